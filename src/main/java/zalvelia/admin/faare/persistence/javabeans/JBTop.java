package zalvelia.admin.faare.persistence.javabeans;

import java.util.ArrayList;
import java.util.List;

/**
 * Base bean of every LDAP entry: its dn and its object classes, the two fields every mapped class
 * has.
 */
public class JBTop implements java.io.Serializable
{

   private String dn;
   private List objectClass = new ArrayList();

    public JBTop()
    {
    }

    public String getDn()
    {
        return dn;
    }

    public void setDn(String adn)
    {
        dn = adn;
    }

    public List getObjectClass()
    {
        return objectClass;
    }

    public void setObjectClass(List aobjectClass)
    {
        objectClass = aobjectClass;
    }

    public String toString()
    {
       StringBuffer buf = new StringBuffer();
       buf.append("dn = ");
       buf.append(dn);
       buf.append(System.getProperty("line.separator"));
       buf.append("objectClass = ");
       buf.append(objectClass);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
