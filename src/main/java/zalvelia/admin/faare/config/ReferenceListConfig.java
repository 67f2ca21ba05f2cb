/*
 * Builds a JBReferenceMap from a DTD-validated XML references configuration, using a singleton
 * commons-digester. getInstance creates the instance first and then builds the digester, because
 * the instance serves as its error handler. readConfig clears the recorded error and the digester
 * stack, parses, and then fails if error or fatalError stored an exception during the parse. Both
 * base and search reference descriptors are built from element attributes alone.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBReferenceMap;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture de la configuration des
 * références
 *
 */ 

public final class ReferenceListConfig implements ErrorHandler {
    //	------------------------------------------------------------------ Class
    
	//	---------------------------------------------------------------- Private

	private static Logger _logger = Logger.getLogger (ReferenceListConfig.class.getName ());
	public static final String REFLIST_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Reference List Service Configuration 1.0//EN";
	/**
	 * Classpath location of the DTD that the public identifier above is mapped to during
	 * validation.
	 */
	public static final String REFLIST_CONFIG_DTD_URL = "/config/service/references/references_conf.dtd";

	//	---------------------------------------------------------------- Private

	private static Digester _digester = null;

	//	---------------------------------------------------------------- Private

	private static ReferenceListConfig _instance = null;

	//	---------------------------------------------------------------- Private

	private static SAXParseException _saxParseException = null;

	//	------------------------------------------------------------ Constructor

	/**
	 * Constructeur.
	 */

	private ReferenceListConfig () {	
	}
    //	------------------------------------------------------------ Public Methods
    
	/**
	 * Initialisation du Digester
	 */

	private static void initProfileDigester () {

        _saxParseException = null;
		_digester = new Digester();
        
		// _instance is already assigned by getInstance when this runs, so validation callbacks
		// reach this object.
		_digester.setErrorHandler     (_instance);
		_digester.setValidating       (true);
		_digester.setUseContextClassLoader(true);
		// Makes the parser read the DTD for this public identifier from the classpath resource.
		_digester.register            (REFLIST_CONFIG_DTD_KEY,ReferenceListConfig.class.getResource (REFLIST_CONFIG_DTD_URL).toString () );

		// The root references element pushes the JBReferenceMap that parse returns.
		_digester.addObjectCreate     ("references", "zalvelia.admin.faare.config.javabeans.JBReferenceMap");

		_digester.addObjectCreate     ("references/base-reference",
									"zalvelia.admin.faare.config.javabeans.JBBaseReferenceListDescriptor");
		// Each base-reference descriptor is handed to addBaseReferenceDesc on the map when the
		// element closes, after its attributes were copied on opening.
		_digester.addSetNext          ("references/base-reference","addBaseReferenceDesc",
									"zalvelia.admin.faare.config.javabeans.JBBaseReferenceListDescriptor");
		_digester.addSetProperties    ("references/base-reference");

		_digester.addObjectCreate     ("references/search-reference",
									"zalvelia.admin.faare.config.javabeans.JBSearchReferenceListDescriptor");
		// Search references build a different descriptor class, added through
		// addSearchReferenceDesc.
		_digester.addSetNext          ("references/search-reference","addSearchReferenceDesc",
									"zalvelia.admin.faare.config.javabeans.JBSearchReferenceListDescriptor");
		_digester.addSetProperties    ("references/search-reference");

	}
    
	/**
	 * Retourne le singleton
	 */

	public static ReferenceListConfig getInstance () {
		// The digester is built only on the first call, right after the instance exists.
		if (_instance == null) {
			_instance = new ReferenceListConfig ();
			initProfileDigester ();
		}
		return _instance;
	}
    
    /**
     * Initialisation de la table de références à partir de son fichier de configuration
     */ 
    
    public JBReferenceMap readConfig (InputStream in)
    throws    IOException,
			SAXException {

			// oublie l'erreur d'une lecture précédente
			_saxParseException = null;
			// et la pile qu'une lecture interrompue a laissee au digester
			_digester.clear();

			JBReferenceMap result = null;


			// The cast holds because the root object always comes from the references rule.
			result = (JBReferenceMap) _digester.parse (in);

			// Validation errors were only recorded during the parse; the last recorded one becomes
			// the thrown SAXException.
			if (_saxParseException != null) {
				_logger.debug ("Exception : "+_saxParseException.getMessage ());
				throw new SAXException (_saxParseException.getMessage ());
			}

			return  result;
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
		// Warnings are logged and never cause readConfig to throw.
		_logger.debug ("warning : " + saxParseException.getMessage ());
	}
}
