/*
 * Runs LDAP searches through JNDI and returns each entry found either as a bean of its mapped
 * class or as its DN alone. Both public search methods delegate to the private search, which opens
 * a fresh context per call and closes it whatever the outcome. toBean fills a bean from the class
 * descriptor held by PropertiesManager and loads referenced entries one level deep.
 */
package zalvelia.admin.faare.persistence;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.SizeLimitExceededException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;
import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapName;

import zalvelia.admin.faare.PropertiesManager;
import zalvelia.admin.faare.SearchResult;
import zalvelia.admin.faare.config.javabeans.JBClassDescriptor;
import zalvelia.admin.faare.config.javabeans.JBFieldDescriptor;
import zalvelia.admin.faare.config.javabeans.JBPersistenceDescriptionMap;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.service.UserContext;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Recherches dans l'annuaire LDAP (JNDI) et passage des entrees aux beans de leur classe mappee
 */
public final class PersistenceLDAP {

	private static Logger _logger = Logger.getLogger(PersistenceLDAP.class);

	private PersistenceLDAP(){}

	/**
	 * Ouvre une connexion avec les parametres de PropertiesManager
	 */
	private static DirContext getContext() throws NamingException {
		PropertiesManager pm = PropertiesManager.getInstance();
		Hashtable env = new Hashtable();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
		env.put(Context.PROVIDER_URL, pm.getLdapUrl());
		// Binds with simple authentication only when a non-blank bind DN is configured; otherwise
		// the context opens without credentials.
		if ((pm.getLdapBindDn() != null) && (pm.getLdapBindDn().trim().length() != 0)) {
			env.put(Context.SECURITY_AUTHENTICATION, "simple");
			env.put(Context.SECURITY_PRINCIPAL, pm.getLdapBindDn());
			env.put(Context.SECURITY_CREDENTIALS, pm.getLdapPassword());
		}
		return new InitialDirContext(env);
	}

	/**
	 * Renvoie les DN des entrees du filtre. base null : la base par defaut ; scope null : subtree
	 */
	public static SearchResult searchDns(String filter, String base, String scope,
			UserContext userContext) throws ServiceException {
		// A null class name makes the private search return DN strings only; neither public method
		// uses userContext.
		return search(filter, base, scope, null);
	}

	/**
	 * Renvoie les entrees du filtre en beans de la classe className
	 */
	public static SearchResult search(String filter, String base, String scope,
			String className, UserContext userContext) throws ServiceException {
		return search(filter, base, scope, className);
	}

	/**
	 * className null : seuls les DN sont lus
	 */
	private static SearchResult search(String filter, String base, String scope,
			String className) throws ServiceException {
		_logger.debug("search base : " + base + " scope : " + scope + " filter : " + filter);
		SearchResult result = new SearchResult();
		PropertiesManager pm = PropertiesManager.getInstance();
		SearchControls controls = new SearchControls();
		// A null scope means subtree. Otherwise the string must hold a SearchControls scope number
		// (0 object, 1 one level, 2 subtree), and a non-numeric value throws
		// NumberFormatException.
		controls.setSearchScope(scope == null ? SearchControls.SUBTREE_SCOPE : Integer.parseInt(scope.trim()));
		controls.setCountLimit(pm.getLdapSizeLimit());
		if (className == null)
			controls.setReturningAttributes(new String[] { "1.1" });
		DirContext ctx = null;
		try {
			ctx = getContext();
			// A null base falls back to the configured default. An invalid DN throws a
			// NamingException, which reaches the caller as a ServiceException.
			NamingEnumeration answer = ctx.search(new LdapName(base == null ? pm.getLdapBase() : base), filter, controls);
			try {
				while (answer.hasMore()) {
					javax.naming.directory.SearchResult sr = (javax.naming.directory.SearchResult) answer.next();
					if (className == null)
						result.getLResults().add(sr.getNameInNamespace());
					else
						result.getLResults().add(toBean(ctx, sr.getNameInNamespace(), sr.getAttributes(), className, true));
				}
			} catch (SizeLimitExceededException e) {
				// Reaching the count limit is not an error: the entries read so far are kept, and
				// the result is flagged.
				_logger.debug("search sizelimit : " + result.getLResults().size());
				result.setSizeLimit(true);
			}
		} catch (NamingException e) {
			_logger.error("search " + filter + " : " + e.getMessage());
			throw new ServiceException("search " + filter + " : " + e.getMessage(), e);
		} finally {
			// Runs on success and on failure, so every search releases its context; a failure to
			// close is only logged.
			close(ctx);
		}
		return result;
	}

	private static void close(DirContext ctx) {
		try {
			if (ctx != null)
				ctx.close();
		} catch (NamingException e) {
			_logger.error(e.getMessage());
		}
	}

	/**
	 * Bean de la classe className pour une entree : le dn et chaque champ mappe depuis son
	 * attribut LDAP (toutes les valeurs pour une collection, la premiere sinon). Un champ dont le
	 * type est une classe mappee recoit les entrees que nomment ses valeurs (un seul niveau).
	 */
	private static Object toBean(DirContext ctx, String dn, Attributes attrs, String className,
			boolean followReferences) throws NamingException {
		JBPersistenceDescriptionMap map = PropertiesManager.getInstance().getPersistenceDescriptionMap();
		JBClassDescriptor classDesc = map.getClassDescriptor(className);
		Object bean = null;
		try {
			// The mapped class needs a public no-argument constructor and a dn property, or the
			// failure surfaces as IllegalArgumentException.
			bean = Class.forName(className).newInstance();
			PropertyUtils.setProperty(bean, "dn", dn);
		} catch (Exception e) {
			throw new IllegalArgumentException(className + " : " + e.getMessage());
		}
		Iterator it = classDesc.getFieldList().iterator();
		while (it.hasNext()) {
			JBFieldDescriptor field = (JBFieldDescriptor) it.next();
			// An attribute missing from the entry leaves the field at its initial value.
			Attribute attr = attrs.get(field.getLdapName());
			if (attr == null)
				continue;
			// A field whose type has its own class descriptor holds references, and its values are
			// DNs of other entries.
			JBClassDescriptor refDesc = map.getClassDescriptor(field.getType());
			List values = new ArrayList();
			NamingEnumeration en = attr.getAll();
			while (en.hasMore()) {
				Object value = en.next();
				if (refDesc == null)
					values.add(value);
				else if (followReferences) {
					try {
						// Referenced entries are built with followReferences false, so their own
						// reference fields get an empty list or stay unset, and references cannot
						// recurse. A reference that cannot be read is logged and skipped.
						values.add(toBean(ctx, value.toString(), ctx.getAttributes(new LdapName(value.toString())), field.getType(), false));
					} catch (NamingException e) {
						_logger.error(className + "." + field.getName() + " " + value + " : " + e.getMessage());
					}
				}
			}
			try {
				// A collection field receives the full list, even when it is empty. A
				// single-valued field receives only the first value and is left alone when no
				// value remains.
				if (field.getCollection() != null)
					PropertyUtils.setProperty(bean, field.getName(), values);
				else if (!values.isEmpty())
					PropertyUtils.setProperty(bean, field.getName(), values.get(0));
			} catch (Exception e) {
				_logger.error(className + "." + field.getName() + " : " + e.getMessage());
			}
		}
		return bean;
	}
}
