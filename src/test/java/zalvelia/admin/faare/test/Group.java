package zalvelia.admin.faare.test;

import java.util.ArrayList;
import java.util.List;

import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Group bean of the tests, mapped in /config/test_mapping.xml: its members are Person beans.
 */
public class Group extends JBTop {
	private String cn;
	private List member = new ArrayList();

	public String getCn() { return cn; }
	public void setCn(String v) { cn = v; }
	public List getMember() { return member; }
	public void setMember(List v) { member = v; }
}
