/*
 * Runs one LDAP search per SearchArgument and merges all results, in argument order, into one
 * SearchResult. Each search ANDs the resource's filter with the criteria filter and uses the
 * resource's base, scope and mapped class.
 */
package zalvelia.admin.faare.service.services;

import java.util.Iterator;
import java.util.List;

import zalvelia.admin.faare.SearchResult;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.persistence.LdapObjectFilter;
import zalvelia.admin.faare.persistence.LdapUtil;
import zalvelia.admin.faare.persistence.PersistenceLDAP;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.service.javabeans.Criteria;
import zalvelia.admin.faare.service.javabeans.SearchArgument;

import org.apache.log4j.Logger;

/**
 * Recherches sur les ressources d'un profil
 */
public final class StandardService {

	private static Logger _logger = Logger.getLogger(StandardService.class);

	private StandardService() {
	}

	/**
	 * Une recherche par argument, sur la base (ldap-base) et la portee (ldap-scope) de sa
	 * ressource, avec le filtre de la ressource et ses criteres ; tous les resultats ensemble
	 */
	public static SearchResult search(List args, UserContext userContext) throws ServiceException {
		SearchResult result = new SearchResult();
		Iterator it = args.iterator();
		while (it.hasNext()) {
			SearchArgument arg = (SearchArgument) it.next();
			JBRessource ressource = arg.getRessource();
			// Example: for a resource filter F, no criteria give (&F), and one AND criterion gives
			// (&F(&(attr=value))).
			String filter = "(&" + LdapObjectFilter.getLdapFilterFromResource(ressource, userContext)
					+ toLdapFilter(arg.getCriteria(), ressource.getType()) + ")";
			SearchResult res = PersistenceLDAP.search(filter, ressource.getParam(JBRessource.PARAM_LDAP_BASE),
					ressource.getParam(JBRessource.PARAM_LDAP_SCOPE), ressource.getType(), userContext);
			result.getLResults().addAll(res.getLResults());
			// The merged result is flagged as truncated if any single search hit the size limit.
			result.setSizeLimit(result.isSizeLimit() || res.isSizeLimit());
		}
		return result;
	}

	/**
	 * Filtre LDAP des criteres, vide sans critere
	 */
	private static String toLdapFilter(Criteria criteria, String className) {
		if ((criteria == null) || criteria.getCriteriaList().isEmpty())
			return "";
		// Example: OR criteria contains(cn, "ab") and notEqualsTo(sn, "c") give
		// (|(L1=*ab*)(!(L2=c))), where L1 and L2 are the mapped LDAP names of cn and sn.
		StringBuffer buf = new StringBuffer("(" + criteria.getType());
		Iterator it = criteria.getCriteriaList().iterator();
		while (it.hasNext()) {
			String[] criterion = (String[]) it.next();
			String operator = criterion[0];
			boolean not = operator.startsWith(Criteria.NOT);
			if (not)
				operator = operator.substring(Criteria.NOT.length());
			// Escaping happens before the wildcards are added, so the added * characters are never
			// escaped.
			String value = LdapObjectFilter.escapeFilterValue(criterion[2]);
			if (operator.equals(Criteria.BEGINS_WITH))
				value = value + "*";
			else if (operator.equals(Criteria.CONTAINS))
				value = "*" + value + "*";
			else if (operator.equals(Criteria.ENDS_WITH))
				value = "*" + value;
			String test = "(" + LdapUtil.convertJBAttrNameToLdapAttName(criterion[1], className) + "=" + value + ")";
			buf.append(not ? "(!" + test + ")" : test);
		}
		buf.append(")");
		_logger.debug("toLdapFilter : " + buf);
		return buf.toString();
	}
}
