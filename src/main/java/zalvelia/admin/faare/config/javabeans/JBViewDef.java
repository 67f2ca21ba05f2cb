/*
 * Describes one view as the configuration sets it: label, icon, plugin class name, free params,
 * the profiles it is given to, its object views and its levels. Object views are keyed by trimmed,
 * lower-cased name, so findObjectViewByName ignores case and outer spaces. Levels keep the order
 * of the addLevel calls. getObjectviewMap and getLevelList return the view's own collections, so
 * changes made through them change this view.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Configuration bean for one view: its label and icon, the class of its TreeView plugin, its
 * params, its profiles, its object views by name and its ordered levels.
 */
public class JBViewDef implements java.io.Serializable
{

   private String name;
   private String label;
   private String icon;
   private String classname;
   /**
    * A repeated param name keeps the last value, and toString shows the params in no set order.
    */
   private Map params = new HashMap();
   /**
    * Stays null until setJbViewDefProfiles is called, and toString then prints null.
    */
   private JBViewDefProfiles jbViewDefProfiles;
   private Map objectviewMap = new HashMap();
   private List levelList = new ArrayList();

    public JBViewDef()
    {
    }

    public String getName()
    {
        return name;
    }

    public void setName(String aname)
    {
        name = aname;
    }

    public String getLabel()
    {
        return label;
    }

    public void setLabel(String alabel)
    {
        label = alabel;
    }

    public String getIcon()
    {
        return icon;
    }

    public void setIcon(String aicon)
    {
        icon = aicon;
    }

    public String getClassname()
    {
        return classname;
    }

    public void setClassname(String aclassname)
    {
        classname = aclassname;
    }

    public void addParam(String paramName, String paramValue)
    {
        params.put(paramName, paramValue);
    }

    public void setJbViewDefProfiles(JBViewDefProfiles ajbViewDefProfiles)
    {
        jbViewDefProfiles = ajbViewDefProfiles;
    }

    public void addObjectView(JBObjectView ajbObjectView)
    {
        // An object view whose normalised name matches an earlier one replaces it, and a null name
        // throws.
        objectviewMap.put(ajbObjectView.getName().trim().toLowerCase(),ajbObjectView);
    }

    public JBObjectView findObjectViewByName(String aname)
    {
        // Returns null for an unknown name and throws on a null one.
        String key = aname.trim().toLowerCase();
        return (JBObjectView)objectviewMap.get(key);
    }

    public Map getObjectviewMap()
    {
        return objectviewMap;
    }

    public void addLevel(JBLevel ajbLevel)
    {
        levelList.add(ajbLevel);
    }

    public List getLevelList()
    {
        return levelList;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("label = ");
       buf.append(label);
       buf.append(System.getProperty("line.separator"));
       buf.append("icon = ");
       buf.append(icon);
       buf.append(System.getProperty("line.separator"));
       buf.append("classname = ");
       buf.append(classname);
       buf.append(System.getProperty("line.separator"));
       buf.append("params = ");
       buf.append(params);
       buf.append(System.getProperty("line.separator"));
       buf.append("jbViewDefProfiles = ");
       buf.append(jbViewDefProfiles);
       buf.append(System.getProperty("line.separator"));
       buf.append("Map components of objectviewMap = ");
       buf.append(System.getProperty("line.separator"));
       // Object views print in hash order, while levels below print in the order they were added.
       it = objectviewMap.values().iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       buf.append("List components of levelList = ");
       buf.append(System.getProperty("line.separator"));
       it = levelList.iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
