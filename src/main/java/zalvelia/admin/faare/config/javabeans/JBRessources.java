/*
 * Stores a profile's resources in a map keyed by each resource name, trimmed and lower-cased.
 * Because addRessource and findRessourceByName normalise names the same way, lookups ignore case
 * and surrounding spaces.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the resources of a profile, keyed by the trimmed, lower-cased name.
 */
public class JBRessources implements java.io.Serializable
{

   private Map ressourcesMap = new HashMap();

    public JBRessources()
    {
    }

    public void addRessource(JBRessource newjbRessource)
    {
       // A resource whose normalised name matches an earlier one replaces it, and a null name
       // throws.
       ressourcesMap.put(newjbRessource.getName().trim().toLowerCase(),newjbRessource);
    }

    public JBRessource findRessourceByName(String name)
    {
       // Example: " Users " finds the resource added as "users". An unknown name returns null, and
       // a null name throws.
       String key = name.trim().toLowerCase();
       return (JBRessource)ressourcesMap.get(key);
    }

    public Map getRessourcesMap()
    {
        return ressourcesMap;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("Map components of ressourcesMap = ");
       buf.append(System.getProperty("line.separator"));
       it = ressourcesMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
