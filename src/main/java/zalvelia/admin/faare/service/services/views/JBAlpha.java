package zalvelia.admin.faare.service.services.views;

import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Entree construite par une vue (une lettre d'un niveau alphabetique) : un nom
 */
public class JBAlpha extends JBTop
{
   private String name;

    public JBAlpha()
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
       return "name = " + name;
    }
}
