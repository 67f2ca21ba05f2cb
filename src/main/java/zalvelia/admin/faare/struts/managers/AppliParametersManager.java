package zalvelia.admin.faare.struts.managers;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import zalvelia.admin.faare.MessageUtil;

import org.apache.log4j.Logger;

/**
 * loads the file application.properties in /config
 */
public final class AppliParametersManager
{
	private static Logger _logger = Logger.getLogger(AppliParametersManager.class);
	private static AppliParametersManager _instance = null;

	private static final String APPLICATION_PROPS_FILE = "/config/application.properties";

	private Properties appliProperties;
	
	/**
	 * Properties parameters 
	 */

	private static final String maxLogonTrial_param = "param.maxlogontrial";

	private int maxLogonTrial = 0;

	/**
	 * Constructeur prive, utilisant la technique du singleton pour
	 * etre sur qu'il n'est instancie qu'une seule fois
	 */
	private AppliParametersManager()
	{
		appliProperties = new Properties();
	}

	/**
	 * Cree le singleton et charge les proprietes
	 */
	public static void initialize()
	{
		// initialise une fois le singleton
		_instance = new AppliParametersManager();

		try
		{
			// load the config/application.properties file
			InputStream in = _instance.getClass().getResourceAsStream(APPLICATION_PROPS_FILE);
			_instance.appliProperties.load(in);
			in.close();
			_logger.info(APPLICATION_PROPS_FILE + " succesfully loaded");
		}
		catch (IOException ioe)
		{
			_logger.error(MessageUtil.formatMessage("MSG_FILE_ERROR", APPLICATION_PROPS_FILE));
		}

		/*
		 *	recupere la valeur (de type String)  que l'on converti en int
		 */

		String maxLogonTrialStr = _instance.appliProperties.getProperty(maxLogonTrial_param);

		try
		{
			_instance.maxLogonTrial = Integer.parseInt(maxLogonTrialStr);
		}
		catch (NumberFormatException nfe)
		{
			// missing or invalid value: maxLogonTrial stays 0
			_logger.error(nfe);
		}

		_logger.debug("***** maxLogonTrial = " + _instance.maxLogonTrial);

		_logger.info(".. AppliParametersManager.initialize() <end>");
	}

	/**
	 * retourne l'unique instance
	 */
	public static AppliParametersManager getInstance()
	{

		if (_instance == null)
		{
			_logger.error("Should call AppliParametersManager.initialize() first !");
			throw new RuntimeException("Should call AppliParametersManager.initialize() first !");
		}

		return _instance;
	}

	/**
	 * Methode qui retourne la liste de proprietes
	 */
	public Properties getAppliProperties()
	{
		return appliProperties;
	}

	/**
	 * Methode qui retourne la valeur d'une propriete
	 */
	public String getAppliProperty(String key)
	{
		return appliProperties.getProperty(key);
	}

	public int getMaxLogonTrial()
	{
		return maxLogonTrial;
	}
	
	public boolean hasLogonTrialLimit()
	{
		return maxLogonTrial > 0;			// else logon trial authorized without limit
	}

}
