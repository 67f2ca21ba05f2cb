package zalvelia.admin.faare.struts.service;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.struts.service.beans.JBMenus;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Lit la configuration des menus afin de charger les données dans un JBMenus.
 */
public final class MenusConfig implements ErrorHandler
{
	private static Logger _logger = Logger.getLogger(MenusConfig.class.getName());

	public static final String MENU_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Struts Menu Configuration 1.0//EN";
	public static final String MENU_CONFIG_DTD_URL = "/config/service/struts/menus_conf.dtd";

	private static Digester _digester = null;
	private static MenusConfig _instance = null;
	private static SAXParseException _saxParseException = null;

	private MenusConfig()
	{

	}

	/**
	 * inits the Digester parser which is a wrapper around a SAX XML parser
	 * it is static because useful only for one instance ! 
	 */
	private static void initProfileDigester()
	{
		_saxParseException = null;
		_digester = new Digester();
		// Error handler of myown
		_digester.setErrorHandler(_instance);
		_digester.setValidating(true);

		_digester.setUseContextClassLoader(true);

		// register xml dtd
		_digester.register(MENU_CONFIG_DTD_KEY, OperatorsConfig.class.getResource(MENU_CONFIG_DTD_URL).toString());

		// Initialize the Top object creation
		_digester.addObjectCreate("menus", "zalvelia.admin.faare.struts.service.beans.JBMenus");

		// ----------- the Features declarations

		// specify the element to create for the node menus/feature
		_digester.addObjectCreate("menus/feature", "zalvelia.admin.faare.struts.service.beans.JBFeature");
		//call the addFeature method to add the child
		_digester.addSetNext("menus/feature", "addFeature", "zalvelia.admin.faare.struts.service.beans.JBFeature");
		//	retrieve the attributs	
		_digester.addSetProperties("menus/feature");

		// ---------- the ProfileMenus declarations

		// specify the element to create for the node menus/profile
		_digester.addObjectCreate("menus/profile", "zalvelia.admin.faare.struts.service.beans.JBProfileMenu");
		//call the addProfileMenu method to add the child
		_digester.addSetNext("menus/profile", "addProfileMenu", "zalvelia.admin.faare.struts.service.beans.JBProfileMenu");
		//	retrieve the attributes	
		_digester.addSetProperties("menus/profile");

		_digester.addObjectCreate("menus/profile/menu", "zalvelia.admin.faare.struts.service.beans.JBMenu");
		//call the addMenu method to add the child
		_digester.addSetNext("menus/profile/menu", "addMenu", "zalvelia.admin.faare.struts.service.beans.JBMenu");
		//	retrieve the attributes	
		_digester.addSetProperties("menus/profile/menu");

		// specify the element to create for the node menus/profile/menu/element
		_digester.addObjectCreate("menus/profile/menu/element", "zalvelia.admin.faare.struts.service.beans.JBMenuElement");
		//call the addElement method to add the child
		_digester.addSetNext(
			"menus/profile/menu/element",
			"addElement",
			"zalvelia.admin.faare.struts.service.beans.JBMenuElement");
		//	retrieve the attributes	
		_digester.addSetProperties("menus/profile/menu/element");

	}

	public static MenusConfig getInstance()
	{
		if (_instance == null)
		{
			_instance = new MenusConfig();
			initProfileDigester();
		}
		return _instance;
	}

	public JBMenus readConfig(InputStream in) throws IOException, SAXException
	{
		JBMenus result = null;
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();
		result = (JBMenus) _digester.parse(in);
		if (_saxParseException != null)
		{
			_logger.debug("Exception : " + _saxParseException.getMessage());
			throw new SAXException(_saxParseException.getMessage());
		}
		result.compute();
		return result;
	}

	public void error(SAXParseException saxParseException)
	{
		_logger.debug(" error exception!!!!!!!!!!!!!!!");
		_saxParseException = saxParseException;
	}

	public void fatalError(SAXParseException saxParseException)
	{
		_logger.debug("fatalError exception!!!!!!!!!!!!!!!");
		_saxParseException = saxParseException;
	}

	public void warning(SAXParseException saxParseException)
	{
		_logger.debug("warning : " + saxParseException.getMessage());
	}
}
