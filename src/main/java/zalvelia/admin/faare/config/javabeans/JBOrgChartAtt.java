/*
 * Names one attribute shown in an org chart and tags it as a photo or a display name through its
 * type string.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.Iterator;

public class JBOrgChartAtt implements java.io.Serializable
{
public static final String TYPE_PHOTO = "photo";
public static final String TYPE_NAME = "name";

   private String name;
   
   private String type; // photo/name
   
    public JBOrgChartAtt()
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
    
    
    
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("   name = ");
       buf.append(name);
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
    
    /**
     * Compares ignoring case, so "PHOTO" counts; a null or any other type gives false.
     */
    public boolean isPhoto()
    {
       if (type == null) return false;
       if(type.compareToIgnoreCase(TYPE_PHOTO)==0) return true;
       return false;
    }
    
    
    /**
     * Same test as isPhoto against "name"; an attribute whose type is unset is neither photo nor
     * name.
     */
    public boolean isDisplayName()
    {
       if (type == null) return false;
       if(type.compareToIgnoreCase(TYPE_NAME)==0) return true;
       return false;
    }

      

}
