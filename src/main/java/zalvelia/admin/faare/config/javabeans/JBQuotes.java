/*
 * Holds a quote setting: a value, a type string that may equal SPECIAL_TYPE, and an ordered list
 * of JBValueElement entries added one at a time.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.List;

public class JBQuotes implements java.io.Serializable
{

   private String value = null;
   private String type = null;
   private List spechars = new ArrayList();   
   public static final String SPECIAL_TYPE = "special";
   
    public JBQuotes()
    {
    }
    
        public String getValue()
    {
        return value;
    }

        public void setValue(String aval)
    {
        value = aval;
    }
    
        public String getType()
    {
        return type;
    }
    
    public void setType(String atype)
    {
        type = atype;
    }
    
    // methods for element spechars
   public void addSpechars(JBValueElement aval)
   {
      // Appends in call order; duplicates and nulls are kept.
      spechars.add(aval);
   }

    /**
     * Returns the live list, so callers can change it.
     */
    public List getSpechars()
   {
   return spechars; 
   }  
      
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       
    
       buf.append("value = ");
       buf.append(value);
       buf.append(System.getProperty("line.separator"));
       buf.append("type = ");
       buf.append(type);
       buf.append(System.getProperty("line.separator"));
       // Each special-character entry goes on its own line through its own toString, after value
       // and type.
       for (int i = 0; i < spechars.size();i++)
       {
           buf.append(spechars.get(i));
           buf.append(System.getProperty("line.separator")); 
        } 
        return buf.toString();
    }
     
}
