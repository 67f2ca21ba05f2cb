/*
 * Serializable name lookup of operators: findOperatorByName("INT") returns an operator added as
 * int, and a null name throws from trim.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the operators, keyed by trimmed, lower-cased name.
 */
public class JBOperators implements java.io.Serializable
{
	private Map operatorsMap = new HashMap();

	public JBOperators()
	{
	}

	public void addOperator(JBOperator ajbOperator)
	{
		// A second operator with the same normalized name replaces the first.
		operatorsMap.put(ajbOperator.getName().trim().toLowerCase(), ajbOperator);
	}

	public JBOperator findOperatorByName(String name)
	{
		String key = name.trim().toLowerCase();
		return (JBOperator) operatorsMap.get(key);
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		Iterator it = null;
		buf.append("Map components of operatorsMap = ");
		buf.append(System.getProperty("line.separator"));
		// Iterates HashMap values, so operators print in no set order.
		it = operatorsMap.values().iterator();
		while (it.hasNext())
		{
			buf.append("...");
			buf.append(it.next());
			buf.append(System.getProperty("line.separator"));
		}
		return buf.toString();
	}
}
