/*
 * Serializable bean for one profile's menus, filled by addMenu and walked through getMenuList by
 * JBMenus.compute.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The menus of one profile, in document order.
 */
public class JBProfileMenu implements java.io.Serializable
{
	private String name;
	private List menuList = new ArrayList();

	public JBProfileMenu()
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

	public void addMenu(JBMenu ajbMenu)
	{
		menuList.add(ajbMenu);
	}

	public List getMenuList()
	{
		// Returns the field itself, so menus added later still appear in it.
		return menuList;
	}

	public String toString()
	{
		// Name and menu list go on separate lines; each menu prints through its own toString.
		StringBuffer buf = new StringBuffer();
		buf.append("name = ");
		buf.append(name);
		buf.append(System.getProperty("line.separator"));
		buf.append("menuList = ");
		buf.append(menuList);
		buf.append(System.getProperty("line.separator"));
		return buf.toString();
	}
}
