package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBTrombiParams;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Configuration of trombinoscope service.
 * Use catalog resolving of jakarta Commons digester.
 */
public final class TrombinoscopeConfig  implements ErrorHandler{

	private static Logger _logger = Logger.getLogger(TrombinoscopeConfig.class.getName());
	////////////////////////////////////////////////////////////////////////////////
	// declare constants for catalog resolving
	////////////////////////////////////////////////////////////////////////////////
	public final static String TROMBI_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Trombinoscope" +
							" Service Configuration 1.0//EN";

	/**
	 * The DTD is loaded from the classpath at this path. If the resource is missing, getResource
	 * returns null and initProfileDigester fails with a NullPointerException.
	 */
	public final static String TROMBI_CONFIG_DTD_URL = "/config/service/trombinoscope/trombinoscope_conf.dtd";

	////////////////////////////////////////////////////////////////////////////////
	// for digester.
	////////////////////////////////////////////////////////////////////////////////
	private static Digester _digester = null;
	
	////////////////////////////////////////////////////////////////////////////////
	// the instance of this singleton object
	////////////////////////////////////////////////////////////////////////////////
	private static TrombinoscopeConfig _instance = null;

	////////////////////////////////////////////////////////////////////////////////
	// declare variables to check errors when reading the config file
	////////////////////////////////////////////////////////////////////////////////
	private static SAXParseException _saxParseException =null;

	/**
	 * Constructor
	 */
	private TrombinoscopeConfig() {
	}


	/**
	 * initialise the jakarta Commons digester entity
	 */
	private static void initProfileDigester(){
		_saxParseException =null;

		// One digester is built here and shared by every readConfig call.
		_digester = new Digester();

		//set the TrombinoscopeConfig object for handling errors
		_digester.setErrorHandler(_instance);

		//set Validation mode on
		_digester.setValidating(true);
		// initialisations pour le mechanisme de loading
		_digester.setUseContextClassLoader(true);

		//catalog mapping
		_digester.register(	TROMBI_CONFIG_DTD_KEY,
	        				TrombinoscopeConfig.class.getResource(TROMBI_CONFIG_DTD_URL).toString());

        // The root element becomes the JBTrombiParams that parse returns. Its XML attributes are
        // copied onto bean properties of the same name.
        _digester.addObjectCreate( "trombiparams",
        						"zalvelia.admin.faare.config.javabeans.JBTrombiParams");
        _digester.addSetProperties ( "trombiparams");

		_digester.addObjectCreate( "trombiparams/photoColor",
							"zalvelia.admin.faare.config.javabeans.JBColor");
		// The set-next call runs at the end of the element, so setPhotoColor receives a JBColor
		// whose attributes are already applied.
		_digester.addSetNext( "trombiparams/photoColor",
							"setPhotoColor", "zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetProperties ( "trombiparams/photoColor");

		// textColor follows the same pattern and hands its JBColor to setTextColor.
		_digester.addObjectCreate( "trombiparams/textColor",
							"zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetNext( "trombiparams/textColor",
							"setTextColor", "zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetProperties ( "trombiparams/textColor");

	}//-- initProfileDigester


	/**
	 * return the single instance of this object
	 * Instantiate the object if isn't already.
	 */
	public static TrombinoscopeConfig getInstance(){
		// The instance is assigned before initProfileDigester runs because the digester takes it
		// as its error handler. Swapping the two lines would pass null as the handler.
		if ( _instance == null ){
			_instance = new TrombinoscopeConfig();
			initProfileDigester();
		}//-- end if
		return _instance;
	}//-- getInstance




	/**
	 * read the config file and return the JBTrombiParams object representing its content
	 * @param      inStr      the InputStream of config file
	 * @return     JBTrombiParams  the content of the xml config file in a JB
	 */
	public JBTrombiParams readConfig(InputStream inStr)
												throws IOException, SAXException {
		JBTrombiParams res = null;

		// Validation errors reach error() below, which records them instead of throwing.
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();
		res = (JBTrombiParams)_digester.parse(inStr);

		// A recorded validation error becomes a SAXException carrying only its message, so the
		// parsed bean is not returned.
		if ( _saxParseException != null ){
			_logger.debug("Exception : "+_saxParseException.getMessage() );
			throw new SAXException(_saxParseException.getMessage());
		}

		return res;
	}//-- readConfig




////////////////////////////////////////////////////////////////////////////
// ErrorHandler management
// to change exception throwing mechanisme on dtd validation error
////////////////////////////////////////////////////////////////////////////
     public void error(SAXParseException exception){
		_logger.debug(" error exception!!!!!!!!!!!!!!!");
        // Recording instead of throwing lets the parser report the error and continue. readConfig
        // checks this field after the parse.
        _saxParseException =exception;
     }

     public void fatalError(SAXParseException exception){
		_logger.debug("fatalError exception!!!!!!!!!!!!!!!");
        _saxParseException =exception;
     }

     public void warning(SAXParseException exception){
		// Warnings are only logged and never make readConfig fail.
		_logger.debug("warning : " + exception.getMessage());
     }

}//-- class
