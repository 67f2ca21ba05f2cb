/*
 * Configuration bean for one level resource: five string attributes set through bean setters, plus
 * an ordered list of JBLink entries appended by addLink. toString prints the name and then each
 * link's own toString on an indented line, so the link details nest under the resource.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class JBLevelRessource implements java.io.Serializable
{

   private String name;
   private String value;
   private String depends;
   private String objectview;
   private String type;
   /**
    * Starts empty and keeps insertion order; addLink appends without checking for null or
    * duplicates.
    */
   private List linkList = new ArrayList();
   
   
    public JBLevelRessource()
    {
    }
    
   // methods for element linkList
   public List getLinkList()
   {
      // Returns the live list, so callers that add to it change this object directly.
      return linkList;
   }
   public void addLink(JBLink alink)
   {
      linkList.add(alink);
   }
      
    
    /**
     * Only the name and the links are printed; value, depends, objectview and type are left out.
     */
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       
       buf.append("      value = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
    
      if (linkList != null)
      {
        buf.append("      List components of levelRessourceList = ");
        buf.append(System.getProperty("line.separator"));  
        it = linkList.iterator();
        while (it.hasNext())
        {
           buf.append("      ...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator")); 
           
    
          }
       }
        return buf.toString();
    }
    
    public String getName()
    {
        return name;
    }

        public void setName(String aname)
    {
        name = aname;
    }
    
    public String getValue()
    {
        return value;
    }
   
    public void setValue(String avalue)
    {
       value = avalue;
    }

    public String getDepends()
    {
        return depends;
    }
   
    public void setDepends(String avalue)
    {
       depends = avalue;
    }

    public String getObjectview()
    {
        return objectview;
    }
   
    public void setObjectview(String avalue)
    {
       objectview = avalue;
    }

    public String getType()
    {
        return type;
    }
   
    public void setType(String avalue)
    {
       type = avalue;
    }

}
