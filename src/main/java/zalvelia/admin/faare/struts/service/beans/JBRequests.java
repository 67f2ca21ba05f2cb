/*
 * Serializable name lookup of requests: findRequestByName("FIND") returns a request added as find,
 * and a null name throws from trim.
 */
package zalvelia.admin.faare.struts.service.beans;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds the requests, keyed by trimmed, lower-cased name.
 */
public class JBRequests implements java.io.Serializable
{
	private Map requestsMap = new HashMap();

	public JBRequests()
	{
	}

	public void addRequest(JBRequest ajbRequest)
	{
		// A later request with the same normalized name replaces the earlier one.
		requestsMap.put(ajbRequest.getName().trim().toLowerCase(), ajbRequest);
	}

	public JBRequest findRequestByName(String name)
	{
		String key = name.trim().toLowerCase();
		return (JBRequest) requestsMap.get(key);
	}

	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		Iterator it = null;
		buf.append("Map components of requestsMap = ");
		buf.append(System.getProperty("line.separator"));
		// Iterates HashMap values, so requests print in no set order.
		it = requestsMap.values().iterator();
		while (it.hasNext())
		{
			buf.append("...");
			buf.append(it.next());
			buf.append(System.getProperty("line.separator"));
		}
		return buf.toString();
	}
}
