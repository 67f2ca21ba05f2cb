/*
 * Describes one profile: its type, name, search base, filter, DN and a JBRessources collection.
 * The type is a string that the isType helpers compare case-insensitively against the TYPE
 * constants; JBProfiles stamps it when a profile is registered. toString prints every field,
 * including the resources through their own toString.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.Iterator;

public class JBProfile implements java.io.Serializable
{

 public static final String TYPE_DYNAMIC_GROUP ="dynamicgroup";
   public static final String TYPE_STATIC_GROUP ="staticgroup";
   public static final String TYPE_FILTER ="filter";
   public static final String TYPE_USER ="user";
public static final String TYPE_DEFAULT ="default";

   private String type ;

   private String name;
   
   private String base;
   
   private String filter;
   
   private String dn;
   
   /**
    * Starts as an empty collection so resources can be added without a setter call;
    * setJbRessources can replace it, even with null.
    */
   private JBRessources jbRessources = new JBRessources();
   
    public JBProfile()
    {
    }
    
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("type = ");
       buf.append(type);
       buf.append(System.getProperty("line.separator"));

       
    
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator")); 
       
      buf.append("base = ");
      buf.append(base);
      buf.append(System.getProperty("line.separator")); 
    
      buf.append("filter = ");
      buf.append(filter);
      buf.append(System.getProperty("line.separator")); 
    
      buf.append("dn = ");
      buf.append(dn);
      buf.append(System.getProperty("line.separator")); 
         
    
      buf.append("jbRessources = ");
      buf.append(jbRessources);
      buf.append(System.getProperty("line.separator")); 
      return buf.toString();
    }

    public String getBase()
    {
        return base;
    }

    public String getDn()
    {
        return dn;
    }

    public String getFilter()
    {
        return filter;
    }

    public JBRessources getJbRessources()
    {
        return jbRessources;
    }

      public String getName()
    {
        return name;
    }

    
   public String getType()
    {
        return type;
    }

    public void setBase(String abase)
    {
        base = abase;
    }

    public void setDn(String adn)
    {
        dn = adn;
    }

    public void setFilter(String afilter)
    {
        filter = afilter;
    }

        public void setJbRessources(JBRessources ajbRessources)
    {
        jbRessources = ajbRessources;
    }


    public void setName(String aname)
    {
        name = aname;
    }
    
     public void setType(String atype)
    {
        type = atype;
    }
    
    /**
     * getType() must be non-null, because an unset type makes compareToIgnoreCase throw
     * NullPointerException. For example, a type of "DynamicGroup" returns true.
     */
    public boolean isTypeDynamicGroup()
    {
      return ((getType().compareToIgnoreCase(TYPE_DYNAMIC_GROUP)==0)?true:false);
    }
   
    public boolean isTypeStaticGroup()
    {
      return ((getType().compareToIgnoreCase(TYPE_STATIC_GROUP)==0)?true:false);
    }
 
    public boolean isTypeFilter()
    {
      return ((getType().compareToIgnoreCase(TYPE_FILTER)==0)?true:false);
    }
   
    /**
     * No helper exists for TYPE_DEFAULT, so a default profile answers false to all four tests.
     */
    public boolean isTypeUser()
    {
      return ((getType().compareToIgnoreCase(TYPE_USER)==0)?true:false);
    }
    
}
