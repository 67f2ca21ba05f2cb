package zalvelia.admin.faare.config.javabeans;

/**
 * The mapping of one field: its name, its type (string, or the name of a mapped class whose
 * entries the field's DN values name), whether it holds a collection, and its LDAP attribute.
 */
public class JBFieldDescriptor implements java.io.Serializable
{

   private String name;
   private String type;
   private String collection;
   private String lazy;
   private String ldapName;

    public JBFieldDescriptor()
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

    public String getType()
    {
        return type;
    }

    public void setType(String atype)
    {
        type = atype;
    }

    public void setCollection(String acollection)
    {
        collection = acollection;
    }

    /**
     * Any value marks a collection field; null a single value.
     */
    public String getCollection()
    {
        return collection;
    }

    public void setLazy(String alazy)
    {
        lazy = alazy;
    }

    public String getLdapName()
    {
        return ldapName;
    }

    public void setLdapName(String aldapName)
    {
        ldapName = aldapName;
    }

    public String toString()
    {
       return "name = " + name + ", type = " + type + ", collection = " + collection
           + ", lazy = " + lazy + ", ldap = " + ldapName;
    }
}
