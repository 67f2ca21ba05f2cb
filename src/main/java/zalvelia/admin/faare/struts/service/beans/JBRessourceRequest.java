package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The form of a request on one resource: the resource's name and its fields, in document order.
 */
public class JBRessourceRequest implements java.io.Serializable
{
	private String name;
	private List formList = new ArrayList();

	public JBRessourceRequest()
	{
	}

	public void setName(String aname)
	{
		name = aname;
	}

	public void addForm(JBFormField ajbFormField)
	{
		formList.add(ajbFormField);
	}

	public String toString()
	{
		return "name = " + name + ", formList = " + formList;
	}
}
