/*
 * Turns a views XML configuration into a tree of beans rooted at JBViewDefs, using a validating
 * Commons Digester whose rules are built only once. getInstance creates the single instance and
 * then the digester, which takes that instance as its SAX error handler. readConfig clears the
 * recorded error and the digester stack, parses the stream, and rethrows any recorded error as a
 * SAXException. The digester and the last error live in static fields shared by every call, so
 * each parse starts by resetting both. Warnings are only logged and never make a read fail.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBViewDefs;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Configuration of views.
 * Use catalog resolving of jakarta Commons digester.
 */
public final class ViewsConfig  implements ErrorHandler{

	private static Logger _logger = Logger.getLogger(ViewsConfig.class.getName());
	////////////////////////////////////////////////////////////////////////////////
	// declare constants for catalog resolving
	////////////////////////////////////////////////////////////////////////////////
	public final static String VIEWS_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Views" +
							" Service Configuration 1.0//EN";

	/**
	 * Classpath location of the local DTD copy; register() maps the public identifier above to it
	 * so validation can resolve the DTD locally, and the file must be on the classpath, because
	 * getResource returns null when it is absent and the toString call in initProfileDigester then
	 * throws a NullPointerException.
	 */
	public final static String VIEWS_CONFIG_DTD_URL = "/config/service/views/views_conf.dtd";

	////////////////////////////////////////////////////////////////////////////////
	// for digester.
	////////////////////////////////////////////////////////////////////////////////
	private static Digester _digester = null;
	
	////////////////////////////////////////////////////////////////////////////////
	// the instance of this singleton object
	////////////////////////////////////////////////////////////////////////////////
	private static ViewsConfig _instance = null;

	////////////////////////////////////////////////////////////////////////////////
	// declare variables to check errors when reading the config file
	////////////////////////////////////////////////////////////////////////////////
	private static SAXParseException _saxParseException =null;

	/**
	 * Constructor
	 */
	private ViewsConfig() {
	}


	/**
	 * initialise the jakarta Commons digester entity
	 */
	private static void initProfileDigester(){
		// Clears any error recorded before the digester is rebuilt.
		_saxParseException =null;

		_digester = new Digester();

		//set the ViewsConfig object for handling errors
		_digester.setErrorHandler(_instance);

		//set Validation mode on
		_digester.setValidating(true);
		// initialisations pour le mechanisme de loading
		_digester.setUseContextClassLoader(true);
		_digester.setUseContextClassLoader(true);

		//catalog mapping
		_digester.register(	VIEWS_CONFIG_DTD_KEY,
	        				ViewsConfig.class.getResource(VIEWS_CONFIG_DTD_URL).toString());

			// Root declaration
		_digester.addObjectCreate(  "viewdefs",
									"zalvelia.admin.faare.config.javabeans.JBViewDefs");
		// Copies each XML attribute of viewdefs onto the JBViewDefs property with the same name.
		_digester.addSetProperties( "viewdefs");

		// Each viewdef creates a JBViewDef that stays on top of the digester stack until the
		// element closes, so the nested rules below attach their beans to it.
		_digester.addObjectCreate(  "viewdefs/viewdef",
									"zalvelia.admin.faare.config.javabeans.JBViewDef");
		// When viewdef closes, its JBViewDef is passed to addViewDef on the JBViewDefs beneath it
		// on the stack.
		_digester.addSetNext(       "viewdefs/viewdef",
									"addViewDef",
									"zalvelia.admin.faare.config.javabeans.JBViewDef");
		_digester.addSetProperties( "viewdefs/viewdef");

			//call addParam with the texts of the param-name and param-value elements
		_digester.addCallMethod(  	"viewdefs/viewdef/param",
									"addParam",
									2);
		// The body of param-name becomes argument 0 and the body of param-value becomes argument
		// 1; for example, param-name depth with param-value 3 gives addParam("depth", "3") on the
		// enclosing JBViewDef when param closes.
		_digester.addCallParam( 	"viewdefs/viewdef/param/param-name",
									0);
		_digester.addCallParam( 	"viewdefs/viewdef/param/param-value",
									1);

		// No addSetProperties rule is registered for viewdef_profiles, so its XML attributes are
		// not copied; only its child profiles fill the JBViewDefProfiles bean.
		_digester.addObjectCreate(  "viewdefs/viewdef/viewdef_profiles",
									"zalvelia.admin.faare.config.javabeans.JBViewDefProfiles");

		_digester.addSetNext( "viewdefs/viewdef/viewdef_profiles",
							"setJbViewDefProfiles", "zalvelia.admin.faare.config.javabeans.JBViewDefProfiles");

		// Each viewdef_profile is created, filled from its attributes and added to the enclosing
		// JBViewDefProfiles.
		_digester.addObjectCreate(  "viewdefs/viewdef/viewdef_profiles/viewdef_profile",
									"zalvelia.admin.faare.config.javabeans.JBViewDefProfile");
		_digester.addSetNext( 		"viewdefs/viewdef/viewdef_profiles/viewdef_profile",
									"addViewDefProfile", "zalvelia.admin.faare.config.javabeans.JBViewDefProfile");
		_digester.addSetProperties( "viewdefs/viewdef/viewdef_profiles/viewdef_profile");

		// objectview beans attach to their JBViewDef through addObjectView, and nested orgChartAtt
		// elements then attach to that JBObjectView.
		_digester.addObjectCreate(  "viewdefs/viewdef/objectview",
									"zalvelia.admin.faare.config.javabeans.JBObjectView");
		_digester.addSetNext( "viewdefs/viewdef/objectview",
							"addObjectView", "zalvelia.admin.faare.config.javabeans.JBObjectView");
		_digester.addSetProperties( "viewdefs/viewdef/objectview");

		_digester.addObjectCreate(  "viewdefs/viewdef/objectview/orgChartAtt",
									"zalvelia.admin.faare.config.javabeans.JBOrgChartAtt");
		_digester.addSetNext( 		"viewdefs/viewdef/objectview/orgChartAtt",
									"addOrgChartAtt", "zalvelia.admin.faare.config.javabeans.JBOrgChartAtt");
		_digester.addSetProperties( "viewdefs/viewdef/objectview/orgChartAtt");

		// level, levelRessource and link form a three-deep chain in which each child is added to
		// the bean just below it on the stack, so a link ends up in the JBLevelRessource that
		// encloses it.
		_digester.addObjectCreate(	"viewdefs/viewdef/level",
									"zalvelia.admin.faare.config.javabeans.JBLevel");
		_digester.addSetNext( 		"viewdefs/viewdef/level",
									"addLevel", "zalvelia.admin.faare.config.javabeans.JBLevel");
		_digester.addSetProperties( "viewdefs/viewdef/level");

		_digester.addObjectCreate(  "viewdefs/viewdef/level/levelRessource",
									"zalvelia.admin.faare.config.javabeans.JBLevelRessource");
		_digester.addSetNext( 		"viewdefs/viewdef/level/levelRessource",
									"addLevelRessource", "zalvelia.admin.faare.config.javabeans.JBLevelRessource");
		_digester.addSetProperties( "viewdefs/viewdef/level/levelRessource");

		_digester.addObjectCreate( 	"viewdefs/viewdef/level/levelRessource/link",
									"zalvelia.admin.faare.config.javabeans.JBLink");
		_digester.addSetNext( 		"viewdefs/viewdef/level/levelRessource/link",
									"addLink", "zalvelia.admin.faare.config.javabeans.JBLink");
		_digester.addSetProperties( "viewdefs/viewdef/level/levelRessource/link");

		// orgchartparams sits directly under viewdefs, so setOrgChartParams is called on
		// JBViewDefs; its two color children both use the JBColor bean and differ only in the
		// setter that receives them.
		_digester.addObjectCreate( 	"viewdefs/orgchartparams",
									"zalvelia.admin.faare.config.javabeans.JBOrgChartParams");
		_digester.addSetNext( 		"viewdefs/orgchartparams",
									"setOrgChartParams", "zalvelia.admin.faare.config.javabeans.JBOrgChartParams");
		_digester.addSetProperties( "viewdefs/orgchartparams");

		_digester.addObjectCreate( 	"viewdefs/orgchartparams/cellColor",
									"zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetNext( 		"viewdefs/orgchartparams/cellColor",
									"setCellColor", "zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetProperties( "viewdefs/orgchartparams/cellColor");

		_digester.addObjectCreate( 	"viewdefs/orgchartparams/backgroundColor",
									"zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetNext( 		"viewdefs/orgchartparams/backgroundColor",
									"setBackgroundColor", "zalvelia.admin.faare.config.javabeans.JBColor");
		_digester.addSetProperties( "viewdefs/orgchartparams/backgroundColor");

		// levelResource is accepted as an alternative spelling of levelRessource
		_digester.addObjectCreate(	"viewdefs/viewdef/level/levelResource",
									"zalvelia.admin.faare.config.javabeans.JBLevelRessource");
		_digester.addSetNext( 		"viewdefs/viewdef/level/levelResource",
									"addLevelRessource", "zalvelia.admin.faare.config.javabeans.JBLevelRessource");
		_digester.addSetProperties( "viewdefs/viewdef/level/levelResource");

		// Links under the alternate spelling are handled the same way, so both spellings build the
		// same JBLevelRessource tree.
		_digester.addObjectCreate( 	"viewdefs/viewdef/level/levelResource/link",
									"zalvelia.admin.faare.config.javabeans.JBLink");
		_digester.addSetNext( 		"viewdefs/viewdef/level/levelResource/link",
									"addLink", "zalvelia.admin.faare.config.javabeans.JBLink");
		_digester.addSetProperties( "viewdefs/viewdef/level/levelResource/link");

	}//-- initProfileDigester


	/**
	 * return the single instance of this object
	 * Instantiate the object if isn't already.
	 */
	public static ViewsConfig getInstance(){
		// The instance is assigned before initProfileDigester runs because that method passes
		// _instance to setErrorHandler, and building the digester only on this first call means
		// its rules are registered once.
		if ( _instance == null ){
			_instance = new ViewsConfig();
			initProfileDigester();
		}//-- end if
		return _instance;
	}//-- getInstance




	/**
	 * read the config file and return the JBViewDefs object representing its content
	 * @param      inStr      the InputStream of config file
	 * @return     JBViewDefs  the content of the xml config file in a JB
	 */
	public JBViewDefs readConfig(InputStream inStr)
												throws IOException, SAXException {
		JBViewDefs res = null;

		_digester.setUseContextClassLoader(true);

		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();
		// parse returns the bottom object of the stack, which is the JBViewDefs created for
		// viewdefs; DTD validation errors go to error() below.
		res = (JBViewDefs)_digester.parse(inStr);

		// Only the last error reported during this parse is kept, because each handler call
		// overwrites the field, and rethrowing it means a document that fails validation never
		// reaches the caller as a bean tree.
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
		// Records the recoverable error and returns, so parsing goes on and readConfig decides
		// after parse returns.
		_logger.debug(" error exception!!!!!!!!!!!!!!!");
        _saxParseException =exception;
     }

     /**
      * Records the error in the same field used by error().
      */
     public void fatalError(SAXParseException exception){
		_logger.debug("fatalError exception!!!!!!!!!!!!!!!");
        _saxParseException =exception;
     }

     public void warning(SAXParseException exception){
		// Logged only and not recorded, so a warning never makes readConfig throw.
		_logger.debug("warning : " + exception.getMessage());
     }

}//-- class
