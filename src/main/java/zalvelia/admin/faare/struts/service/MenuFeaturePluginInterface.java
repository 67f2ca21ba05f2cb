package zalvelia.admin.faare.struts.service;

import zalvelia.admin.faare.persistence.javabeans.JBTop;
import zalvelia.admin.faare.service.UserContext;

/**
 * Tells whether a menu feature is active, given a context (User...)
 */
public interface MenuFeaturePluginInterface
{
	/**
	 * @param objectName is the name of the object for a jsp menu
	 * @param jbTop the bean
	 * @param uc the user context
	 */
	public boolean isActive(String objectName, JBTop jbTop, UserContext uc);
}
