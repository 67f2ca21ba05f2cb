/*
 * Holds display settings for one object view: naming, ordering, label, icon, size limits, target
 * and a map of org-chart attributes. The attributes are stored and looked up under their trimmed,
 * lower-cased name, so "Photo " and "photo" address the same entry. The TYPE constants name the
 * kinds of view, but setType accepts any string.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JBObjectView implements java.io.Serializable
{
public static final String TYPE_ALPHA = "alpha";
public static final String TYPE_GROUP = "group";
public static final String TYPE_VIRTUAL = "virtual";

   private String name;
   private String type;
   private String ressourceName; 
   private String orderBy;
   private String orderSort;
   private String labelAtt;
   private String icon;
   private String labelUrl;
   private String size;
   /**
    * Defaults to "1" while size stays null until set; both are kept as strings, not numbers.
    */
   private String minsize ="1" ;
   private String value;

   /**
    * Keyed by the normalized attribute name; a second attribute with the same name replaces the
    * first.
    */
   private Map orgChartAttMap = new HashMap();
   private String target;

   /**
    * Returns the live map, so entries put through it skip the key normalization that
    * addOrgChartAtt applies.
    */
   public Map getOrgChartAttMap()
   {
      return orgChartAttMap;
   }
   
   public void addOrgChartAtt(JBOrgChartAtt anorgChartAtt)
   {
      // A null attribute or attribute name throws NullPointerException here, before anything is
      // stored.
      orgChartAttMap.put(anorgChartAtt.getName().trim().toLowerCase(),anorgChartAtt);
   }
   
   public JBOrgChartAtt findOrgChartAttByName(String aname)
   {
      // Normalizes the same way as addOrgChartAtt, so lookups ignore case and surrounding spaces;
      // a missing name gives null and a null argument throws.
      String key = aname.trim().toLowerCase();
      return (JBOrgChartAtt)orgChartAttMap.get(key);
   }
   
   
    public JBObjectView()
    {
    }
    
    public String getIcon()
    {
        return icon;
    }

    public String getLabelAtt()
    {
        return labelAtt;
    }

    public String getLabelUrl()
    {
        return labelUrl;
    }

    public String getName()
    {
        return name;
    }


    public String getOrderBy()
    {
        return orderBy;
    }

    public String getOrderSort()
    {
        return orderSort;
    }

    public String getRessourceName()
    {
        return ressourceName;
    }

    public void setIcon(String aicon)
    {
        icon = aicon;
    }

    public void setLabelAtt(String alabelAtt)
    {
        labelAtt = alabelAtt;
    }

    public void setLabelUrl(String alabelUrl)
    {
        labelUrl = alabelUrl;
    }

    public void setName(String aname)
    {
        name = aname;
    }


    public void setOrderBy(String aorderBy)
    {
        orderBy = aorderBy;
    }

    public void setOrderSort(String aorderSort)
    {
        orderSort = aorderSort;
    }

    public void setRessourceName(String aressourceName)
    {
        ressourceName = aressourceName;
    }

        /**
         * Second spelling of setRessourceName that writes the same field, so either property name
         * fills ressourceName.
         */
        public void setResourceName(String aressourceName)
    {
        ressourceName = aressourceName;
    }
    
    /**
     * Prints name, ressourceName, ordering, label, icon and target; type, size, minsize, value and
     * the org-chart attributes are left out.
     */
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("      name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("      ressourceName = ");
       buf.append(ressourceName);
       buf.append(System.getProperty("line.separator")); 
    
    
       buf.append("       orderBy = ");
       buf.append(orderBy);
       buf.append(System.getProperty("line.separator")); 
    
       buf.append("       orderSort = ");
       buf.append(orderSort);
       buf.append(System.getProperty("line.separator"));
 
    
    buf.append("      labelAtt = ");
    buf.append(labelAtt);
    buf.append(System.getProperty("line.separator")); 
    buf.append("      icon = ");
    buf.append(icon);
    buf.append(System.getProperty("line.separator")); 
    buf.append("      labelUrl = ");
    buf.append(labelUrl);
    buf.append(System.getProperty("line.separator"));
    buf.append("      target = ");
    buf.append(target);
    buf.append(System.getProperty("line.separator"));
    
  return buf.toString();
    }
    

    public String getType()
    {
        return type;
    }
    
    public void setType(String atype)
    {
       type = atype;
    }

    public String getSize()
    {
        return size;
    }
    
    public void setSize(String asize)
    {
       size = asize;
    } 

    public String getMinsize()
    {
        return minsize;
    }
    
    public void setMinsize(String asize)
    {
       minsize = asize;
    } 
    
    public String getValue()
    {
        return value;
    }
    
    public void setValue(String avalue)
    {
       value = avalue;
    }  
    
    public String getTarget()
    {
        return target;
    }
    
    public void setTarget(String target)
    {
        this.target = target;
    }  
}
