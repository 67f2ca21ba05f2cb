/*
 * Describes one link as a type string and a raw value, with the constants giving the recognised
 * operators and link types. The two split helpers cut the value at its first "=", so a value such
 * as "ou = people" yields "ou" before and "people" after, both trimmed.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.Iterator;

public class JBLink implements java.io.Serializable
{
   public static final String OP_THIS = "this";
   public static final String OP_SUPER = "super";
   
   public static final String TYPE_MEMBER = "member";
   public static final String TYPE_AND = "AND";
   public static final String TYPE_AND_NOT = "AND_NOT";
   public static final String TYPE_SCOPE_BASE = "scope_base";
   public static final String TYPE_SCOPE_ONE_LEVEL = "scope_one_level";
   public static final String TYPE_SCOPE_SUBTREE = "scope_subtree";


   private String type;
   private String value;
   
   
   
    public JBLink()
    {
    }
    
   
    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("            type = ");
       buf.append(type);
       buf.append(System.getProperty("line.separator"));
    
    
       buf.append("         value = ");
       buf.append(value);
       buf.append(System.getProperty("line.separator")); 
        
        return buf.toString();
    }
    
    public String getType()
    {
        return type;
    }

    public String getValue()
    {
        return value;
    }
 

    public void setType(String atype)
    {
        type = atype;
    }
    
    public void setValue(String avalue)
    {
       value = avalue;
    }
    // Returns the trimmed text before the first "=", or null if there is none
    public String getValueBeforeEqual()
    {
      try
      {
         // With no "=", indexOf gives -1 and substring(0,-1) throws, which the catch turns into
         // null; a null value also ends in null.
         int equal = value.indexOf("=");
         return value.substring(0,equal).trim(); 
      }
      catch (Exception e) {return null;}
    }

    // Returns the trimmed text after the first "=" (the whole value if there is none)
    public String getValueAfterEqual()
    {
      try
      {
         // An indexOf of -1 makes the start index 0, so a value without "=" comes back whole; for
         // "a=b=c" the result is "b=c", since only the first "=" splits.
         int equal = value.indexOf("=");
         return value.substring(equal + 1).trim(); 
      }
      catch (Exception e) {return null;}
    }
  
      

}
