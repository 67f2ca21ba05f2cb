/*
 * Parses the class-to-LDAP mapping XML, validated against its classpath DTD, into a
 * JBPersistenceDescriptionMap holding one JBClassDescriptor per class element. Each class gets its
 * map-to object classes, its fields in document order and, for each field, the LDAP attribute
 * named by a nested ldap element. getInstance builds the shared instance and digester once.
 * readConfig clears the digester, parses, and throws a SAXException when the instance, acting as
 * the parser's ErrorHandler, has recorded an error. PropertiesManager calls readConfig with the
 * mapping file named in its properties.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBPersistenceDescriptionMap;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture du mapping des classes sur LDAP, au format qu'ecrit
 * zalvelia.admin.faare.admin.XMLWriter
 */
public final class MappingConfig implements ErrorHandler {

	private static Logger _logger = Logger.getLogger (MappingConfig.class.getName ());
	public static final String MAPPING_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD FAARE MAPPING Configuration 1.0//EN";
	public static final String MAPPING_CONFIG_DTD_URL = "/config/core/faare_mapping.dtd";

	private static Digester _digester = null;
	private static MappingConfig _instance = null;
	/**
	 * Holds the last error or fatal error seen during the current parse, or null when there was
	 * none.
	 */
	private static SAXParseException _saxParseException = null;

	private MappingConfig () {
	}

	/**
	 * Initialisation du Digester
	 */
	private static void initProfileDigester () {
		_saxParseException = null;
		_digester = new Digester();
		// The instance is the error handler, so getInstance assigns _instance before calling this
		// method.
		_digester.setErrorHandler     (_instance);
		_digester.setValidating       (true);
		_digester.setUseContextClassLoader(true);
		// The doctype's public identifier resolves to this classpath DTD. If the resource is
		// absent, getResource returns null and this line throws NullPointerException.
		_digester.register            (MAPPING_CONFIG_DTD_KEY,MappingConfig.class.getResource (MAPPING_CONFIG_DTD_URL).toString () );

		// With no set-next rule on the root, this object is what parse returns.
		_digester.addObjectCreate     ("mapping","zalvelia.admin.faare.config.javabeans.JBPersistenceDescriptionMap");

		_digester.addObjectCreate     ("mapping/class","zalvelia.admin.faare.config.javabeans.JBClassDescriptor");
		// The name set by the properties rule at the start tag is in place when addClassDescriptor
		// keys the descriptor on its trimmed name at the end tag. A second class with the same
		// trimmed name replaces the first.
		_digester.addSetNext          ("mapping/class","addClassDescriptor","zalvelia.admin.faare.config.javabeans.JBClassDescriptor");
		_digester.addSetProperties    ("mapping/class");

		// the ldap-oc attribute goes to setLdapoc
		_digester.addObjectCreate     ("mapping/class/map-to","zalvelia.admin.faare.config.javabeans.JBMapTo");
		_digester.addSetNext          ("mapping/class/map-to","setMapTo","zalvelia.admin.faare.config.javabeans.JBMapTo");
		// A hyphenated attribute cannot name a bean property, hence the explicit mapping.
		// Attributes that are not listed here still go to properties of their own name.
		_digester.addSetProperties    ("mapping/class/map-to", "ldap-oc", "ldapoc");

		_digester.addObjectCreate     ("mapping/class/field","zalvelia.admin.faare.config.javabeans.JBFieldDescriptor");
		// Fields are appended in document order. With duplicate names, getFieldDescriptor later
		// returns the first one.
		_digester.addSetNext          ("mapping/class/field","addFieldDescriptor","zalvelia.admin.faare.config.javabeans.JBFieldDescriptor");
		_digester.addSetProperties    ("mapping/class/field");

		// <ldap name="cn"/> calls setLdapName("cn") on the enclosing field
		_digester.addCallMethod       ("mapping/class/field/ldap", "setLdapName", 1);
		// If a field has several ldap elements, each one calls setLdapName and the last one wins.
		_digester.addCallParam        ("mapping/class/field/ldap", 0, "name");
	}

	/**
	 * Retourne le singleton
	 */
	public static MappingConfig getInstance () {
		if (_instance == null) {
			_instance = new MappingConfig ();
			// The instance must exist before the digester so it can be registered as its error
			// handler.
			initProfileDigester ();
		}
		return _instance;
	}

	/**
	 * Lecture du mapping à partir de son fichier de configuration
	 */
	public JBPersistenceDescriptionMap readConfig (InputStream in) throws IOException, SAXException {
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();

		JBPersistenceDescriptionMap result = (JBPersistenceDescriptionMap) _digester.parse (in);

		// Errors recorded by the handler during a parse that returned normally are turned into a
		// failure here.
		if (_saxParseException != null) {
			_logger.debug ("Exception : "+_saxParseException.getMessage ());
			throw new SAXException (_saxParseException.getMessage ());
		}
		return result;
	}

	//	--------------------------------------------------------------- Interfaces

	public void error (SAXParseException saxParseException) {
		_logger.debug (" error exception!!!!!!!!!!!!!!!");
		_saxParseException = saxParseException;
	}

	public void fatalError (SAXParseException saxParseException) {
		_logger.debug ("fatalError exception!!!!!!!!!!!!!!!");
		_saxParseException = saxParseException;
	}

	public void warning (SAXParseException saxParseException) {
		// Warnings are logged only and leave the result valid.
		_logger.debug ("warning : " + saxParseException.getMessage ());
	}
}
