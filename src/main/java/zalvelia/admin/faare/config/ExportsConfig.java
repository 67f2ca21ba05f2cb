/*
 * Parses the exports XML configuration, validated against its classpath DTD, into a JBExports that
 * keys each JBExport by its profile and name. The Digester rules build one JBExport per export
 * element, attach an optional JBQuotes with its spechar values, and append attribute and value
 * elements to the export's single element list in document order. getInstance creates the shared
 * instance and digester once. readConfig clears the digester, parses, and raises a SAXException
 * when the instance, acting as ErrorHandler, has recorded an error.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBExports;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture de la configuration des exports
 */
public final class ExportsConfig implements ErrorHandler {

	private static Logger _logger = Logger.getLogger (ExportsConfig.class.getName ());
	public static final String EXPORTS_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Exports Service Configuration 1.0//EN";
	public static final String EXPORTS_CONFIG_DTD_URL = "/config/service/exports/exports_conf.dtd";

	private static Digester _digester = null;
	private static ExportsConfig _instance = null;
	/**
	 * Only the last error survives a parse, because each error or fatalError call overwrites this
	 * field.
	 */
	private static SAXParseException _saxParseException = null;

	private ExportsConfig () {
	}

	/**
	 * Initialisation du Digester
	 */
	private static void initProfileDigester () {
		_saxParseException = null;
		_digester = new Digester();
		// The handler must be the instance, so getInstance sets _instance before this method runs.
		_digester.setErrorHandler     (_instance);
		_digester.setValidating       (true);
		_digester.setUseContextClassLoader(true);
		// Resolves the DTD public identifier to the bundled file. A missing resource makes
		// getResource return null and this line throw NullPointerException.
		_digester.register            (EXPORTS_CONFIG_DTD_KEY,ExportsConfig.class.getResource (EXPORTS_CONFIG_DTD_URL).toString () );

		// The root element gets no set-next rule, so the JBExports created here is the object that
		// parse returns.
		_digester.addObjectCreate     ("exports","zalvelia.admin.faare.config.javabeans.JBExports");

		_digester.addObjectCreate     ("exports/export","zalvelia.admin.faare.config.javabeans.JBExport");
		// The set-next rule fires at the end tag, after the properties rule has already set
		// profile and name at the start tag. addExport keys the export on those two values, and a
		// later export with the same profile and name replaces an earlier one.
		_digester.addSetNext          ("exports/export","addExport","zalvelia.admin.faare.config.javabeans.JBExport");
		_digester.addSetProperties    ("exports/export");

		_digester.addObjectCreate     ("exports/export/quotes","zalvelia.admin.faare.config.javabeans.JBQuotes");
		// setQuotes replaces the default JBQuotes that a JBExport starts with, so exports without
		// a quotes element keep that default.
		_digester.addSetNext          ("exports/export/quotes","setQuotes","zalvelia.admin.faare.config.javabeans.JBQuotes");
		_digester.addSetProperties    ("exports/export/quotes");

		_digester.addObjectCreate     ("exports/export/quotes/spechar","zalvelia.admin.faare.config.javabeans.JBValueElement");
		// Each spechar becomes a JBValueElement added to the enclosing JBQuotes, in document
		// order.
		_digester.addSetNext          ("exports/export/quotes/spechar","addSpechars","zalvelia.admin.faare.config.javabeans.JBValueElement");
		_digester.addSetProperties    ("exports/export/quotes/spechar");

		// attribute and value elements are added to one list, in document order
		_digester.addObjectCreate     ("exports/export/attribute","zalvelia.admin.faare.config.javabeans.JBAttribute");
		_digester.addSetNext          ("exports/export/attribute","addAttribute","zalvelia.admin.faare.config.javabeans.JBAttribute");
		_digester.addSetProperties    ("exports/export/attribute");

		_digester.addObjectCreate     ("exports/export/value","zalvelia.admin.faare.config.javabeans.JBValueElement");
		// Value elements go through addValue into the same list as attributes, so a sequence of
		// attribute, value, attribute keeps that order.
		_digester.addSetNext          ("exports/export/value","addValue","zalvelia.admin.faare.config.javabeans.JBValueElement");
		_digester.addSetProperties    ("exports/export/value");
	}

	/**
	 * Retourne le singleton
	 */
	public static ExportsConfig getInstance () {
		if (_instance == null) {
			_instance = new ExportsConfig ();
			initProfileDigester ();
		}
		return _instance;
	}

	/**
	 * Initialisation de la table des exports à partir de son fichier de configuration
	 */
	public JBExports readConfig (InputStream in) throws IOException, SAXException {
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();

		// The cast holds because the root rule always creates a JBExports.
		JBExports result = (JBExports) _digester.parse (in);

		// Validation errors do not stop the parse, so they are only detected here, after parse has
		// returned.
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
		// Only logged; a warning never makes readConfig fail.
		_logger.debug ("warning : " + saxParseException.getMessage ());
	}
}
