package zalvelia.admin.faare.service.services.views;

import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Bloc d'entrees construit par une vue : son nom (1-10...), son rang (value, a partir de 0) et
 * le nombre d'entrees d'un bloc (size)
 */
public class JBGroup extends JBTop
{
   private String name;
   private int value;
   private int size;

    public JBGroup()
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

    public int getValue()
    {
        return value;
    }

    public void setValue(int avalue)
    {
        value = avalue;
    }

    public int getSize()
    {
        return size;
    }

    public void setSize(int asize)
    {
        size = asize;
    }

    public String toString()
    {
       return "name = " + name + ", value = " + value + ", size = " + size;
    }
}
