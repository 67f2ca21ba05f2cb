package zalvelia.admin.faare.config.javabeans;

/**
 * One profile a view is given to.
 */
public class JBViewDefProfile implements java.io.Serializable
{

   private String name;

    public JBViewDefProfile()
    {
    }

    public void setName(String aname)
    {
        name = aname;
    }

    public String toString()
    {
       return "name = " + name;
    }
}
