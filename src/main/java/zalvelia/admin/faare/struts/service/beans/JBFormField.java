package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One field of a request form: its name, its label and the bean fields it searches.
 */
public class JBFormField implements java.io.Serializable
{
	private String name;
	private String label;
	private List beanFieldList = new ArrayList();

	public JBFormField()
	{
	}

	public void setName(String aname)
	{
		name = aname;
	}

	public void setLabel(String alabel)
	{
		label = alabel;
	}

	public void addBeanFieldString(String abeanField)
	{
		beanFieldList.add(abeanField);
	}

	public String toString()
	{
		return "name = " + name + ", label = " + label + ", beanFieldList = " + beanFieldList;
	}
}
