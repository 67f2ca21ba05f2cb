/*
 * Registry of declared features and of the menus of each profile. Features and profile menus are
 * added first, then compute links every menu element to its feature by name. Lookups normalize
 * their argument the same way as the keys, so " Admin " finds a profile declared as admin, and a
 * null name throws from trim.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Holds the features and the menus of each profile, keyed by trimmed, lower-cased name.
 */
public class JBMenus implements java.io.Serializable
{
	private static Logger _logger = Logger.getLogger(JBMenus.class);

	private Map featuresMap = new HashMap();
	private Map profileMenusMap = new HashMap();

	public JBMenus()
	{
	}

	public void addFeature(JBFeature ajbFeature)
	{
		// A later feature with the same normalized name replaces the earlier one; a null name
		// throws from trim.
		featuresMap.put(ajbFeature.getName().trim().toLowerCase(), ajbFeature);
	}

	public void addProfileMenu(JBProfileMenu ajbProfileMenu)
	{
		profileMenusMap.put(ajbProfileMenu.getName().trim().toLowerCase(), ajbProfileMenu);
	}

	public JBProfileMenu findProfileMenuByName(String name)
	{
		String key = name.trim().toLowerCase();
		return (JBProfileMenu) profileMenusMap.get(key);
	}

	/**
	 * gives each menu element the feature it names; an unknown feature is logged as an error
	 */
	public void compute()
	{
		Iterator itProf = profileMenusMap.values().iterator();
		while (itProf.hasNext())
		{
			Iterator itMenu = ((JBProfileMenu) itProf.next()).getMenuList().iterator();
			while (itMenu.hasNext())
			{
				Iterator itElem = ((JBMenu) itMenu.next()).getElementList().iterator();
				while (itElem.hasNext())
				{
					JBMenuElement element = (JBMenuElement) itElem.next();
					// The element's feature name is normalized like the keys, so EXPORT matches a
					// feature declared as export. An element with a null feature name throws here.
					JBFeature feature = (JBFeature) featuresMap.get(element.getFeature().trim().toLowerCase());
					if (feature == null)
						_logger.error("feature " + element.getFeature() + " is not declared");
					// Runs even when the lookup failed, so an unknown feature leaves the element
					// with null and overwrites any feature it held from an earlier compute.
					element.setJbFeature(feature);
				}
			}
		}
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		Iterator it = null;
		buf.append("Map components of featuresMap = ");
		buf.append(System.getProperty("line.separator"));
		it = featuresMap.values().iterator();
		while (it.hasNext())
		{
			buf.append("...");
			buf.append(it.next());
			buf.append(System.getProperty("line.separator"));
		}
		buf.append("Map components of profileMenusMap = ");
		buf.append(System.getProperty("line.separator"));
		it = profileMenusMap.values().iterator();
		while (it.hasNext())
		{
			buf.append("...");
			buf.append(it.next());
			buf.append(System.getProperty("line.separator"));
		}
		return buf.toString();
	}
}
