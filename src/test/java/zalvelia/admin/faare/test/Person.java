/*
 * A JavaBean entry whose constructor derives the DN from the uid under ou=people.
 */
package zalvelia.admin.faare.test;

import java.util.ArrayList;
import java.util.List;

import zalvelia.admin.faare.persistence.javabeans.JBTop;

/**
 * Entry bean of the tests, mapped in /config/test_mapping.xml.
 */
public class Person extends JBTop {
	private String uid;
	private String cn;
	private String sn;
	/**
	 * Starts as an empty list, so getMail().add works without a setter call.
	 */
	private List mail = new ArrayList();
	private Person manager;
	/**
	 * Typed Object so that it can hold either the uploaded byte[] or a List of them, as the upload
	 * tests require.
	 */
	private Object photo;

	public Person() {
	}

	public Person(String uid, String cn, String sn) {
		this.uid = uid;
		this.cn = cn;
		this.sn = sn;
		// For uid "jdoe", this gives "uid=jdoe,ou=people,dc=example,dc=com".
		setDn("uid=" + uid + ",ou=people,dc=example,dc=com");
	}

	public String getUid() { return uid; }
	public void setUid(String v) { uid = v; }
	public String getCn() { return cn; }
	public void setCn(String v) { cn = v; }
	public String getSn() { return sn; }
	public void setSn(String v) { sn = v; }
	public List getMail() { return mail; }
	public void setMail(List v) { mail = v; }
	public Person getManager() { return manager; }
	public void setManager(Person v) { manager = v; }
	public Object getPhoto() { return photo; }
	public void setPhoto(Object v) { photo = v; }
}
