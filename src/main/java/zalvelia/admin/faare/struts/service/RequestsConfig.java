package zalvelia.admin.faare.struts.service;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.struts.service.beans.JBRequests;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Lit la configuration des requests afin de charger les données dans un JBRequests.
 */
public final class RequestsConfig implements ErrorHandler
{
	private static Logger _logger = Logger.getLogger(RequestsConfig.class.getName());

	public static final String STRUTS_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Struts Requests Configuration 1.0//EN";
	public static final String STRUTS_CONFIG_DTD_URL = "/config/service/struts/requests_conf.dtd";

	private static Digester _digester = null;
	private static RequestsConfig _instance = null;
	private static SAXParseException _saxParseException = null;

	private RequestsConfig()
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
		_digester.register(
			STRUTS_CONFIG_DTD_KEY,
			RequestsConfig.class.getResource(STRUTS_CONFIG_DTD_URL).toString());

		// Initialize the Top object creation
		_digester.addObjectCreate("requests", "zalvelia.admin.faare.struts.service.beans.JBRequests");

		// ---------- the request declarations

		// specify the element to create for the node requests/request
		_digester.addObjectCreate("requests/request", "zalvelia.admin.faare.struts.service.beans.JBRequest");
		//call the addRequest method to add the child
		_digester.addSetNext("requests/request", "addRequest", "zalvelia.admin.faare.struts.service.beans.JBRequest");
		//	retrieve the attributes	
		_digester.addSetProperties("requests/request");

		_digester.addObjectCreate("requests/request/ressource_request", "zalvelia.admin.faare.struts.service.beans.JBRessourceRequest");
		//call the addRessourceRequest method to add the child
		_digester.addSetNext("requests/request/ressource_request", "addRessourceRequest", "zalvelia.admin.faare.struts.service.beans.JBRessourceRequest");
		//	retrieve the attributs	
		_digester.addSetProperties("requests/request/ressource_request");

		// specify the element to create for the node formfield
		_digester.addObjectCreate(
			"requests/request/ressource_request/formfield",
			"zalvelia.admin.faare.struts.service.beans.JBFormField");
		//call the addForm method to add the child
		_digester.addSetNext(
			"requests/request/ressource_request/formfield",
			"addForm",
			"zalvelia.admin.faare.struts.service.beans.JBFormField");
		//	retrieve the attributes	
		_digester.addSetProperties("requests/request/ressource_request/formfield");

		_digester.addCallMethod("requests/request/ressource_request/formfield/beanfield", "addBeanFieldString", 1);
		_digester.addCallParam("requests/request/ressource_request/formfield/beanfield", 0);

		// same rules for the "resource_request" spelling
		_digester.addObjectCreate("requests/request/resource_request", "zalvelia.admin.faare.struts.service.beans.JBRessourceRequest");
		//call the addRessourceRequest method to add the child
		_digester.addSetNext("requests/request/resource_request", "addRessourceRequest", "zalvelia.admin.faare.struts.service.beans.JBRessourceRequest");
		//	retrieve the attributs	
		_digester.addSetProperties("requests/request/resource_request");

		// specify the element to create for the node formfield
		_digester.addObjectCreate( "requests/request/resource_request/formfield", "zalvelia.admin.faare.struts.service.beans.JBFormField");
		//call the addForm method to add the child
		_digester.addSetNext(
			 "requests/request/resource_request/formfield",
			"addForm",
			"zalvelia.admin.faare.struts.service.beans.JBFormField");
		//	retrieve the attributes	
		_digester.addSetProperties("requests/request/resource_request/formfield");

		_digester.addCallMethod("requests/request/resource_request/formfield/beanfield", "addBeanFieldString", 1);
		_digester.addCallParam("requests/request/resource_request/formfield/beanfield", 0);

	}

	public static RequestsConfig getInstance()
	{
		if (_instance == null)
		{
			_instance = new RequestsConfig();
			initProfileDigester();
		}
		return _instance;
	}

	public JBRequests readConfig(InputStream in) throws IOException, SAXException
	{
		JBRequests result = null;
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();
		result = (JBRequests) _digester.parse(in);
		if (_saxParseException != null)
		{
			_logger.debug("Exception : " + _saxParseException.getMessage());
			throw new SAXException(_saxParseException.getMessage());
		}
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
