package zalvelia.admin.faare.struts.service;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.struts.service.beans.JBOperators;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Lit la configuration des operateurs afin de charger les données dans un JBOperators.
 */
public final class OperatorsConfig implements ErrorHandler
{
	private static Logger _logger = Logger.getLogger(OperatorsConfig.class.getName());

	public static final String OPERATOR_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Struts Operators Configuration 1.0//EN";
	public static final String OPERATOR_CONFIG_DTD_URL = "/config/service/struts/operators_conf.dtd";

	private static Digester _digester = null;
	private static OperatorsConfig _instance = null;
	private static SAXParseException _saxParseException = null;

	private OperatorsConfig()
	{

	}
	/**
	 * It is static because useful only for one instance ! 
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
		_digester.register(OPERATOR_CONFIG_DTD_KEY, OperatorsConfig.class.getResource(OPERATOR_CONFIG_DTD_URL).toString());

		// Initialize the Top object creation
		_digester.addObjectCreate("operators", "zalvelia.admin.faare.struts.service.beans.JBOperators");
		// adds the tag property to Top object

		_digester.addSetProperties("operators");

		// specify the element to create for the node operators/operator
		_digester.addObjectCreate("operators/operator", "zalvelia.admin.faare.struts.service.beans.JBOperator");
		//call the addOperator method to add the child
		_digester.addSetNext("operators/operator", "addOperator", "zalvelia.admin.faare.struts.service.beans.JBOperator");
		// adds the tag property to JBOperator object
		_digester.addSetProperties("operators/operator");

		// ---------------
		_digester.addCallMethod("operators/operator/oplist", "addOpList", 1);
		_digester.addCallParam("operators/operator/oplist", 0);

	}

	public static OperatorsConfig getInstance()
	{
		if (_instance == null)
		{
			_instance = new OperatorsConfig();
			initProfileDigester();
		}
		return _instance;
	}

	public JBOperators readConfig(InputStream in) throws IOException, SAXException
	{
		JBOperators result = null;
		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_digester.clear();
		result = (JBOperators) _digester.parse(in);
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
