package zalvelia.admin.faare.service.services.views;

import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Entree construite par une vue (le noeud unique d'un niveau virtuel) : un nom
 */
public class JBVirtual extends JBTop
{
   private String name;

    public JBVirtual()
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
