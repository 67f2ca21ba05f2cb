/*
 * Holds one class's mapping as MappingConfig's digester fills it: name and identity come from
 * attributes, the map-to bean arrives through setMapTo, and field descriptors are appended through
 * addFieldDescriptor. getFieldDescriptor finds a field by name with a linear scan, and toString
 * renders the whole description for logging.
 */
package zalvelia.admin.faare.config.javabeans;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The mapping of one class: its name, its identity field, its LDAP object classes (map-to) and
 * its fields in document order.
 */
public class JBClassDescriptor implements java.io.Serializable
{

   private String name;
   private String identity;
   private JBMapTo mapTo;
   /**
    * getFieldList returns this list itself, not a copy, so a caller's changes alter the
    * descriptor.
    */
   private List fieldList = new ArrayList();

    public JBClassDescriptor()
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

    public void setIdentity(String aidentity)
    {
        identity = aidentity;
    }

    public JBMapTo getMapTo()
    {
        return mapTo;
    }

    public void setMapTo(JBMapTo amapTo)
    {
        mapTo = amapTo;
    }

    public void addFieldDescriptor(JBFieldDescriptor ajbFieldDescriptor)
    {
        fieldList.add(ajbFieldDescriptor);
    }

    public List getFieldList()
    {
        return fieldList;
    }

    /**
     * Returns null when the class has no field of that name.
     */
    public JBFieldDescriptor getFieldDescriptor(String fieldName)
    {
        // The first field with an equal name wins, compared with case. For example, "Mail" does
        // not find a field named "mail", and the method returns null.
        Iterator it = fieldList.iterator();
        while (it.hasNext())
        {
            JBFieldDescriptor field = (JBFieldDescriptor)it.next();
            if (field.getName().equals(fieldName))
                return field;
        }
        return null;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       Iterator it = null;
       buf.append("name = ");
       buf.append(name);
       buf.append(System.getProperty("line.separator"));
       buf.append("identity = ");
       buf.append(identity);
       buf.append(System.getProperty("line.separator"));
       buf.append("mapTo = ");
       buf.append(mapTo);
       // The first field follows the mapTo text on the same line; each later field starts after
       // the previous field's line separator.
       it = fieldList.iterator();
       while (it.hasNext())
       {
           buf.append("...");
           buf.append(it.next());
           buf.append(System.getProperty("line.separator"));
       }
       return buf.toString();
    }
}
