/*
 * Holds the base, filter and member attribute set from configuration for a kind of group. The
 * class has no getters, so toString is the only place these three values are read.
 */
package zalvelia.admin.faare.config.javabeans;

/**
 * Definition of the static or dynamic groups: where they are and how they are recognised.
 */
public class JBGroupDef implements java.io.Serializable
{

   private String base;
   private String filter;
   private String memberAttr;

    public JBGroupDef()
    {
    }

    public void setBase(String abase)
    {
        base = abase;
    }

    public void setFilter(String afilter)
    {
        filter = afilter;
    }

    public void setMemberAttr(String amemberAttr)
    {
        memberAttr = amemberAttr;
    }

    public String toString()
    {
       // Writes one "label = value" line per setting, each ending with the platform line
       // separator; unset values print as null.
       StringBuffer buf = new StringBuffer();
       buf.append("base = ");
       buf.append(base);
       buf.append(System.getProperty("line.separator"));
       buf.append("filter = ");
       buf.append(filter);
       buf.append(System.getProperty("line.separator"));
       buf.append("memberAttr = ");
       buf.append(memberAttr);
       buf.append(System.getProperty("line.separator"));
       return buf.toString();
    }
}
