/*
 * Parses an access-control XML file, validated against a DTD found on the classpath, into a JBAcls
 * that holds one JBAcl per acl element. getInstance builds the one shared instance and its Commons
 * Digester on the first call. readConfig resets that digester, parses, and turns any error the
 * instance recorded, acting as the parser's ErrorHandler, into a SAXException. The digester and
 * the recorded error are static, so every parse shares them.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBAcls;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture de la configuration des acls
 */
public final class AclsConfig implements ErrorHandler {

	private static Logger _logger = Logger.getLogger (AclsConfig.class.getName ());
	public static final String ACLS_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Acls Service Configuration 1.0//EN";
	public static final String ACLS_CONFIG_DTD_URL = "/config/service/acls/acls_conf.dtd";

	private static Digester _digester = null;
	private static AclsConfig _instance = null;
	/**
	 * Set by error and fatalError during a parse and read by readConfig afterwards; warnings leave
	 * it untouched.
	 */
	private static SAXParseException _saxParseException = null;

	private AclsConfig () {
	}

	/**
	 * Initialisation du Digester
	 */
	private static void initProfileDigester () {
		_saxParseException = null;
		_digester = new Digester();
		// The handler is the instance itself, which is why getInstance assigns _instance before
		// calling this method.
		_digester.setErrorHandler     (_instance);
		_digester.setValidating       (true);
		_digester.setUseContextClassLoader(true);
		// Maps the DTD's public identifier to the DTD file on the classpath, so validation
		// resolves the doctype from there. If that resource is missing, getResource returns null
		// and this line throws NullPointerException.
		_digester.register            (ACLS_CONFIG_DTD_KEY,AclsConfig.class.getResource (ACLS_CONFIG_DTD_URL).toString () );

		// the classname attribute of the root instantiates its plugin
		_digester.addObjectCreate     ("acls","zalvelia.admin.faare.config.javabeans.JBAcls");
		_digester.addSetProperties    ("acls");

		_digester.addObjectCreate     ("acls/acl","zalvelia.admin.faare.config.javabeans.JBAcl");
		// The set-next rule fires at the end tag, so addAcl on the parent JBAcls receives the
		// JBAcl with its attributes, modattr calls and params already applied.
		_digester.addSetNext          ("acls/acl","addAcl","zalvelia.admin.faare.config.javabeans.JBAcl");
		_digester.addSetProperties    ("acls/acl");

		// <modattr>cn</modattr> calls addModAttr("cn") on the enclosing JBAcl
		_digester.addCallMethod       ("acls/acl/modattr", "addModAttr", 1);
		_digester.addCallParam        ("acls/acl/modattr", 0);

		// Each param element calls addParam on the enclosing JBAcl when its end tag is read, with
		// the text of param-name as the first argument and the text of param-value as the second.
		_digester.addCallMethod       ("acls/acl/param", "addParam", 2);
		_digester.addCallParam        ("acls/acl/param/param-name", 0);
		_digester.addCallParam        ("acls/acl/param/param-value", 1);
	}

	/**
	 * Retourne le singleton
	 */
	public static AclsConfig getInstance () {
		if (_instance == null) {
			// Created before the digester because initProfileDigester registers this instance as
			// the error handler.
			_instance = new AclsConfig ();
			initProfileDigester ();
		}
		return _instance;
	}

	/**
	 * Initialisation de la table des acls à partir de son fichier de configuration
	 */
	public JBAcls readConfig (InputStream in) throws IOException, SAXException {
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();

		JBAcls result = (JBAcls) _digester.parse (in);

		// A validation error only records the exception and lets the parse return a result. This
		// check therefore rejects a document that breaks the DTD, reporting only the last recorded
		// message, since each call overwrites the previous one.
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
		// Warnings are only logged; they never fail the read.
		_logger.debug ("warning : " + saxParseException.getMessage ());
	}
}
