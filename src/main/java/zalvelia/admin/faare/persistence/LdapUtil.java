package zalvelia.admin.faare.persistence;

import zalvelia.admin.faare.PropertiesManager;
import zalvelia.admin.faare.service.UserContext;

/**
 * Outils de passage des noms des beans aux noms LDAP
 */
public final class LdapUtil {

	private LdapUtil(){}

	/**
	 * Nom de l'attribut LDAP d'un champ d'une classe mappee
	 */
	public static String convertJBAttrNameToLdapAttName(String field, String className) {
		return PropertiesManager.getInstance().getPersistenceDescriptionMap()
				.getClassDescriptor(className).getFieldDescriptor(field).getLdapName();
	}

	/**
	 * Remplace les variables $CURRENT_USER.x$ et $CURRENT_ITEM.x$ d'un filtre
	 */
	public static String getObjectFilter(String value, UserContext userContext) {
		return LdapObjectFilter.calculateRightMember(value, userContext);
	}
}
