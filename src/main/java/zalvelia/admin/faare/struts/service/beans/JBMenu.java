/*
 * Serializable bean for one menu, built by adding elements one at a time.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One menu: its name and its elements, in document order.
 */
public class JBMenu implements java.io.Serializable
{
	private String name;
	private List elementList = new ArrayList();

	public JBMenu()
	{
	}

	public void setName(String aname)
	{
		name = aname;
	}

	public void addElement(JBMenuElement ajbMenuElement)
	{
		elementList.add(ajbMenuElement);
	}

	/**
	 * Returns the live list; JBMenus.compute walks it to attach each element's feature.
	 */
	public List getElementList()
	{
		return elementList;
	}

	public String toString()
	{
		return "name = " + name + ", elementList = " + elementList;
	}
}
