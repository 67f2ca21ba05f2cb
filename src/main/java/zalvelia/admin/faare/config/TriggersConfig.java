/*
 * Builds a JBTriggers bean tree from a DTD-validated XML triggers configuration, using a singleton
 * commons-digester, then calls compute on it before returning. getInstance creates the instance
 * and then the digester, which uses that instance as its error handler. readConfig clears the
 * recorded error and the digester stack, parses, and rejects the result if error or fatalError
 * stored an exception. Pre and post triggers share one bean class, and trigger profiles collect
 * trigger names as text.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBTriggers;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture de la configuration des triggers
 * d'administration
 *
 */ 

public final class TriggersConfig implements ErrorHandler {
    //	------------------------------------------------------------------ Class
    
	//	---------------------------------------------------------------- Private

	private static Logger _logger = Logger.getLogger (TriggersConfig.class.getName ());
	public static final String TRIGGERS_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Triggers Service Configuration 1.0//EN";
	/**
	 * Classpath location of the DTD that the public identifier above is mapped to.
	 */
	public static final String TRIGGERS_CONFIG_DTD_URL = "/config/service/triggers/triggers_conf.dtd";

	//	---------------------------------------------------------------- Private

	private static Digester _digester = null;

	//	---------------------------------------------------------------- Private

	private static TriggersConfig _instance = null;

	//	---------------------------------------------------------------- Private

	private static SAXParseException _saxParseException = null;

	//	------------------------------------------------------------ Constructor

	/**
	 * Constructeur.
	 */

	private TriggersConfig () {	
	}
    //	------------------------------------------------------------ Public Methods
    
	/**
	 * Initialisation du Digester
	 */

	private static void initProfileDigester () {

        _saxParseException = null;
		_digester = new Digester();
        
		_digester.setErrorHandler     (_instance);
		_digester.setValidating       (true);
		_digester.setUseContextClassLoader(true);
		// Makes the parser read the DTD for this public identifier from the classpath resource,
		// not from the system identifier written in the document.
		_digester.register            (TRIGGERS_CONFIG_DTD_KEY,TriggersConfig.class.getResource (TRIGGERS_CONFIG_DTD_URL).toString () );

		// The root triggers element pushes the JBTriggers object that parse returns.
		_digester.addObjectCreate     ("triggers","zalvelia.admin.faare.config.javabeans.JBTriggers");
        
		// les triggers
		_digester.addObjectCreate     ("triggers/pre-trigger","zalvelia.admin.faare.config.javabeans.JBTrigger");
		// Pre and post triggers both create a JBTrigger; only the adder, addPreTrigger or
		// addPostTrigger, tells them apart.
		_digester.addSetNext          ("triggers/pre-trigger","addPreTrigger","zalvelia.admin.faare.config.javabeans.JBTrigger");
		_digester.addSetProperties    ("triggers/pre-trigger");

		// When a param closes, addParam receives the param-name text, then the param-value text;
		// for example, name a and value b give addParam("a", "b").
		_digester.addCallMethod       ("triggers/pre-trigger/param", "addParam", 2);
		_digester.addCallParam        ("triggers/pre-trigger/param/param-name", 0);
		_digester.addCallParam        ("triggers/pre-trigger/param/param-value", 1);

		_digester.addObjectCreate     ("triggers/post-trigger","zalvelia.admin.faare.config.javabeans.JBTrigger");
		_digester.addSetNext          ("triggers/post-trigger","addPostTrigger","zalvelia.admin.faare.config.javabeans.JBTrigger");
		_digester.addSetProperties    ("triggers/post-trigger");

		_digester.addCallMethod       ("triggers/post-trigger/param", "addParam", 2);
		_digester.addCallParam        ("triggers/post-trigger/param/param-name", 0);
		_digester.addCallParam        ("triggers/post-trigger/param/param-value", 1);

        
		// profile de trigger
		_digester.addObjectCreate ("triggers/profile","zalvelia.admin.faare.config.javabeans.JBTriggerProfile");
		// A trigger profile is added with addTriggerProfile when it closes, so all its trigger
		// entries are already collected.
		_digester.addSetNext      ("triggers/profile","addTriggerProfile","zalvelia.admin.faare.config.javabeans.JBTriggerProfile");
		_digester.addSetProperties("triggers/profile");

		// For each trigger child, addTrigger is called with one argument on the JBTriggerProfile
		// on top of the stack.
		_digester.addCallMethod   ("triggers/profile/trigger", "addTrigger", 1);
		// The argument is the trigger element's own body text, since the param rule uses the same
		// pattern as the call.
		_digester.addCallParam    ("triggers/profile/trigger", 0);        
        
	}
    
	/**
	 * Retourne le singleton
	 */

	public static TriggersConfig getInstance () {
		if (_instance == null) {
			_instance = new TriggersConfig ();
			initProfileDigester ();
		}
		return _instance;
	}
    
    /**
     * Initialisation de la table des triggers à partir de son fichier de configuration
     */ 
    
    public JBTriggers readConfig (InputStream in)
    throws    IOException,
			SAXException {

			// oublie l'erreur d'une lecture précédente
			_saxParseException = null;
			// et la pile qu'une lecture interrompue a laissee au digester
			_digester.clear();

			JBTriggers result = null;


			// parse returns the root JBTriggers created by the triggers rule; stream and parser
			// exceptions propagate unchanged.
			result = (JBTriggers) _digester.parse (in);

			// Only the last recorded error's message is carried into the thrown SAXException.
			if (_saxParseException != null) {
				_logger.debug ("Exception : "+_saxParseException.getMessage ());
				throw new SAXException (_saxParseException.getMessage ());
			}
            
            // compute runs only after the error check, so it only sees trees from a parse that
            // recorded no error.
            result.compute();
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
		// Warnings are only logged and never make readConfig fail.
		_logger.debug ("warning : " + saxParseException.getMessage ());
	}
}
