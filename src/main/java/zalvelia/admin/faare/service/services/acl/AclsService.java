package zalvelia.admin.faare.service.services.acl;

import java.io.File;
import java.io.FileInputStream;
import java.util.Iterator;

import zalvelia.admin.faare.config.AclsConfig;
import zalvelia.admin.faare.config.javabeans.JBAcl;
import zalvelia.admin.faare.config.javabeans.JBAcls;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.persistence.javabeans.JBTop;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.service.services.Service;

import org.apache.log4j.Logger;

/**
 * Service des droits : tant qu'aucune configuration d'acls n'est lue, toute entree est visible
 */
public final class AclsService extends Service {
	public static final String ACLS_XML_FILE = "/config/service/acls/acls_conf.xml";

	private static Logger _logger = Logger.getLogger(AclsService.class);

	private static AclsService _instance = new AclsService();

	private static JBAcls _jbAcls;

	private AclsService() {
	}

	/**
	 * A null directory reads the file from the classpath; otherwise the path is appended to it.
	 */
	public static void initialize(String directory) throws ServiceException {
		try {
			if (directory == null) {
				_jbAcls = AclsConfig.getInstance().readConfig(
						AclsService.class.getResourceAsStream(ACLS_XML_FILE));
			} else {
				_jbAcls = AclsConfig.getInstance().readConfig(
						new FileInputStream(new File(directory + ACLS_XML_FILE)));
			}
		} catch (Exception e) {
			_logger.error(e);
			throw new ServiceException(ACLS_XML_FILE + " readConfig PROBLEM", e);
		}
		_instance.setServiceEnabled(true);
		_logger.info(ACLS_XML_FILE + " succesfully loaded");
	}

	public static boolean isServiceEnabled() {
		return _instance.serviceEnabled;
	}

	/**
	 * Visible when an ACL whose target is one of the profile's resources of the entry's class
	 * allows it to be visualized.
	 */
	public static boolean isVisualisationEnabled(JBTop jbTop, UserContext userContext) {
		if (!isServiceEnabled())
			return true;
		Iterator it = userContext.getJbProfile().getJbRessources().getRessourcesMap().values().iterator();
		while (it.hasNext()) {
			JBRessource ressource = (JBRessource) it.next();
			if (jbTop.getClass().getName().equals(ressource.getType())) {
				JBAcl jbAcl = (JBAcl) _jbAcls.getAclsMap().get(ressource.getName().trim().toLowerCase());
				if ((jbAcl != null) && jbAcl.canVisualize())
					return true;
			}
		}
		return false;
	}
}
