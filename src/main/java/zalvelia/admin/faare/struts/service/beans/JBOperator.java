package zalvelia.admin.faare.struts.service.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * One operator: its name and its list of operations, in document order.
 */
public class JBOperator implements java.io.Serializable
{
	private String name;
	private List opList = new ArrayList();

	public JBOperator()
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

	public void addOpList(String anop)
	{
		opList.add(anop);
	}

	public String toString()
	{
		return "name = " + name + ", opList = " + opList;
	}
}
