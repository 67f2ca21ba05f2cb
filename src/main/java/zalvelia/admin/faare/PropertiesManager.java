/*
 * Loads the LDAP connection settings from a properties resource, then the LDAP class mapping file
 * that those settings name, and serves both from one lazily built shared instance. getInstance
 * reads persistence.mapping, opens that resource and passes it to MappingConfig's parser. The
 * getters only read the values already loaded. A failure anywhere during loading is logged and
 * rethrown as a RuntimeException, and the instance stays unset, so the next call tries again.
 */
package zalvelia.admin.faare;

import java.io.InputStream;
import java.util.Properties;

import zalvelia.admin.faare.config.MappingConfig;
import zalvelia.admin.faare.config.javabeans.JBPersistenceDescriptionMap;

import org.apache.log4j.Logger;

/**
 * Charge les parametres de connexion LDAP (/config/persistence.properties) et le mapping des
 * classes sur LDAP qu'ils nomment
 */
public final class PropertiesManager
{
	private static Logger _logger = Logger.getLogger(PropertiesManager.class);
	private static PropertiesManager _instance = null;

	private static final String PERSISTENCE_PROPS_FILE = "/config/persistence.properties";

	private Properties properties = new Properties();
	private JBPersistenceDescriptionMap persistenceDescriptionMap;

	private PropertiesManager()
	{
	}

	/**
	 * retourne l'unique instance, chargee au premier appel
	 */
	public static synchronized PropertiesManager getInstance()
	{
		if (_instance == null)
		{
			// Built in a local variable and published only after both files load, so a failed load
			// never leaves a half-filled instance for later callers.
			PropertiesManager manager = new PropertiesManager();
			try
			{
				InputStream in = PropertiesManager.class.getResourceAsStream(PERSISTENCE_PROPS_FILE);
				manager.properties.load(in);
				in.close();
				String mapping = manager.properties.getProperty("persistence.mapping");
				in = PropertiesManager.class.getResourceAsStream(mapping);
				// The mapping stream is read only after the properties, because its resource path
				// comes from them.
				manager.persistenceDescriptionMap = MappingConfig.getInstance().readConfig(in);
				in.close();
				_logger.info(mapping + " succesfully loaded");
			}
			catch (Exception e)
			{
				// The properties path fills {0} even when it was the mapping file that failed to
				// load.
				String message = MessageUtil.formatMessage("MSG_FILE_ERROR", PERSISTENCE_PROPS_FILE);
				_logger.error(message, e);
				throw new RuntimeException(message, e);
			}
			_instance = manager;
		}
		return _instance;
	}

	public JBPersistenceDescriptionMap getPersistenceDescriptionMap()
	{
		return persistenceDescriptionMap;
	}

	public String getLdapUrl()
	{
		return properties.getProperty("ldap.url");
	}

	public String getLdapBindDn()
	{
		return properties.getProperty("ldap.binddn");
	}

	public String getLdapPassword()
	{
		return properties.getProperty("ldap.password");
	}

	public String getLdapBase()
	{
		return properties.getProperty("ldap.base");
	}

	public int getLdapSizeLimit()
	{
		// The trim tolerates surrounding spaces, so " 500 " gives 500. A value that is absent or
		// not a number makes this call throw.
		return Integer.parseInt(properties.getProperty("ldap.sizelimit").trim());
	}
}
