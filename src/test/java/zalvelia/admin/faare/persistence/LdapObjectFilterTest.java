/*
 * Starts an embedded LDAP test server once and shares one user context across every test, with
 * jdoe as the current user and a CURRENT_ITEM whose uid holds filter metacharacters. The tests
 * check the filter strings that LdapObjectFilter builds from a resource's "ldap-filter" and
 * "object-filter" parameters, including nested paths such as this.manager.uid. Several of those
 * strings are then run through PersistenceLDAP.search or searchDns against the server. Other tests
 * cover how the entries found are mapped to Person and Group beans, the 30-entry size limit, and
 * the ServiceException raised on a bad filter or base.
 */
package zalvelia.admin.faare.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import zalvelia.admin.faare.SearchResult;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.exception.ServiceException;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.test.Group;
import zalvelia.admin.faare.test.LdapTestServer;
import zalvelia.admin.faare.test.Person;

public class LdapObjectFilterTest {

	/**
	 * Suffix appended to a uid to form the DN of an entry under ou=people, as in "uid=jdoe" +
	 * PEOPLE.
	 */
	private static final String PEOPLE = ",ou=people,dc=example,dc=com";

	/**
	 * Filled once in start and read by every test; the $CURRENT_USER.uid$ and $CURRENT_ITEM.uid$
	 * marks are resolved from its user and parameters.
	 */
	private static UserContext userContext;

	@BeforeClass
	public static void start() throws Exception {
		LdapTestServer.start();
		userContext = new UserContext();
		userContext.setJbUser(new Person("jdoe", "John Doe", "Doe"));
		// The uid "as(mith)*" holds "(", ")" and "*" so the object-filter test can show that
		// variable values are escaped to \28, \29 and \2a.
		userContext.getParameters().put("CURRENT_ITEM", new Person("as(mith)*", "Alice Smith", "Smith"));
	}

	/**
	 * Builds a "users" resource of type Person; with a null param it carries no parameter and
	 * yields only the object class filter.
	 */
	private static JBRessource ressource(String param, String value) {
		JBRessource ressource = new JBRessource();
		ressource.setName("users");
		ressource.setType(Person.class.getName());
		if (param != null)
			ressource.addParam(param, value);
		return ressource;
	}

	/**
	 * Runs the filter with a null base and a null third argument and returns the uids of the
	 * Person beans, sorted so the check does not depend on the order the server returns entries
	 * in.
	 */
	private static List uids(String filter) throws ServiceException {
		List uids = new ArrayList();
		List beans = PersistenceLDAP.search(filter, null, null, Person.class.getName(), userContext).getLResults();
		for (int i = 0; i < beans.size(); i++)
			uids.add(((Person) beans.get(i)).getUid());
		java.util.Collections.sort(uids);
		return uids;
	}

	@Test
	public void filtersOfAResourceFindTheirEntries() throws Exception {
		// The class filter and the object filter are wrapped in one (&...);
		// "this.manager.uid=jdoe" becomes an OR of manager=<DN> terms, one per entry whose uid
		// matches, inside an extra pair of parentheses.
		String filter = "(&" + LdapObjectFilter.getLdapFilterFromResource(ressource(null, null), userContext)
				+ LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "this.manager.uid=jdoe"), userContext) + ")";
		assertEquals("(&(objectclass=inetorgperson)((|(manager=uid=jdoe" + PEOPLE + "))))", filter);
		// Only asmith and bmartin have jdoe as manager.
		assertEquals(Arrays.asList("asmith", "bmartin"), uids(filter));
	}

	@Test
	public void ldapFilterParamWithAndWithoutParenthesesAndVariables() {
		assertEquals("(objectclass=inetorgperson)", LdapObjectFilter.getLdapFilterFromResource(ressource(null, null), userContext));
		// An ldap-filter is appended after the object class filter; without outer parentheses it
		// is wrapped in them, and $CURRENT_USER.uid$ becomes jdoe.
		assertEquals("(objectclass=inetorgperson)(sn=Doe)",
				LdapObjectFilter.getLdapFilterFromResource(ressource("ldap-filter", "(sn=Doe)"), userContext));
		assertEquals("(objectclass=inetorgperson)(sn=Doe)",
				LdapObjectFilter.getLdapFilterFromResource(ressource("ldap-filter", "sn=Doe"), userContext));
		assertEquals("(objectclass=inetorgperson)(manager=uid=jdoe" + PEOPLE + ")",
				LdapObjectFilter.getLdapFilterFromResource(ressource("ldap-filter", "manager=uid=$CURRENT_USER.uid$" + PEOPLE), userContext));
	}

	@Test
	public void objectFiltersSimpleNestedVariableAndWildcards() {
		// The "this." prefix is dropped and nested (&...) and (|...) groups are kept as written.
		assertEquals("(sn=Doe)", LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "this.sn=Doe"), userContext));
		assertEquals("(&(sn=Doe)(|(mail=jdoe@example.com)(cn=Alice*)))", LdapObjectFilter.convertObjectToLdapFilter(
				ressource("object-filter", "(&(this.sn=Doe)(|(this.mail=jdoe@example.com)(this.cn=Alice*)))"), userContext));
		// variables are escaped, literal wildcards are kept
		assertEquals("(uid=as\\28mith\\29\\2a)",
				LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "this.uid=$CURRENT_ITEM.uid$"), userContext));
		// A "*" written literally in the filter stays a wildcard.
		assertEquals("(cn=*o*)", LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "this.cn=*o*"), userContext));
		// a value holding "=", such as a DN
		assertEquals("(manager=uid=jdoe" + PEOPLE + ")",
				LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "this.manager=uid=jdoe" + PEOPLE), userContext));
	}

	@Test
	public void nUpletFiltersOnTwoEntriesAndOnNone() throws Exception {
		// Both jdoe and cdurand have an sn starting with D, so the OR holds two manager terms in
		// an order the test does not fix. The length pins the whole string: 3 for "((|", 46 for
		// the jdoe term, 49 for the cdurand term and 2 for "))" make 100.
		String two = LdapObjectFilter.convertObjectToLdapFilter(ressource("object-filter", "(this.manager.sn=D*)"), userContext);
		assertTrue(two, two.startsWith("((|(manager=uid=") && two.endsWith(")))") && two.length() == 100);
		assertTrue(two, two.indexOf("(manager=uid=jdoe" + PEOPLE + ")") > 0 && two.indexOf("(manager=uid=cdurand" + PEOPLE + ")") > 0);
		// asmith and bmartin report to jdoe and dmoreau to cdurand.
		assertEquals(Arrays.asList("asmith", "bmartin", "dmoreau"), uids("(&(objectclass=inetorgperson)" + two + ")"));
		// When no entry matches the nested value, the result is an empty OR, "(|)".
		assertEquals("(|)", LdapObjectFilter.calculateComplexFilter("manager.uid", "nobody", ressource(null, null), userContext));
	}

	@Test
	public void searchDnsAndTheSizeLimit() throws Exception {
		// searchDns returns DN strings rather than beans; they are sorted before comparing.
		SearchResult dns = PersistenceLDAP.searchDns("(sn=D*)", null, null, userContext);
		List sorted = new ArrayList(dns.getLResults());
		java.util.Collections.sort(sorted);
		assertEquals(Arrays.asList("uid=cdurand" + PEOPLE, "uid=jdoe" + PEOPLE), sorted);
		assertFalse(dns.isSizeLimit());

		// 35 entries are added but only 30 come back, with isSizeLimit set to show the result was
		// cut.
		LdapTestServer.addPeople("bulk", 35);
		SearchResult limited = PersistenceLDAP.search("(sn=bulk)", "ou=bulk,dc=example,dc=com", "1", Person.class.getName(), userContext);
		assertTrue(limited.isSizeLimit());
		assertEquals(30, limited.getLResults().size());
		// With "0" as the third argument, only a single DN comes back from the ou=bulk base.
		assertEquals(1, PersistenceLDAP.searchDns("(ou=bulk)", "ou=bulk,dc=example,dc=com", "0", userContext).getLResults().size());
	}

	@Test
	public void entriesAreMappedWithCollectionsAndReferencedEntriesOneLevelDeep() throws Exception {
		List beans = PersistenceLDAP.search("(uid=cdurand)", null, null, Person.class.getName(), userContext).getLResults();
		Person claire = (Person) beans.get(0);
		assertEquals("uid=cdurand" + PEOPLE, claire.getDn());
		assertEquals("Claire Durand", claire.getCn());
		assertTrue(claire.getObjectClass().contains("inetOrgPerson"));
		Person alice = claire.getManager();
		assertEquals("Alice Smith", alice.getCn());
		assertEquals(Arrays.asList("asmith@example.com"), alice.getMail());
		// Claire's manager is mapped as a full Person, but that Person's own manager stays null
		// even though asmith has one: references are resolved one level deep only.
		assertNull(alice.getManager());

		Person john = (Person) PersistenceLDAP.search("(uid=jdoe)", null, null, Person.class.getName(), userContext).getLResults().get(0);
		// A multi-valued attribute keeps its values in a list.
		assertEquals(Arrays.asList("jdoe@example.com", "john.doe@example.com"), john.getMail());

		// Group members are DN references resolved to Person beans.
		Group team = (Group) PersistenceLDAP.search("(cn=team)", "ou=groups,dc=example,dc=com", null, Group.class.getName(), userContext).getLResults().get(0);
		assertEquals(2, team.getMember().size());
		assertEquals("Bob Martin", ((Person) team.getMember().get(1)).getCn());

		// a "/" in a DN, as a search base and in a reference field
		Person kim = (Person) PersistenceLDAP.search("(uid=kwong)", "ou=R/D,dc=example,dc=com", "1", Person.class.getName(), userContext).getLResults().get(0);
		assertEquals("uid=kwong,ou=R/D,dc=example,dc=com", kim.getDn());
		assertEquals("Victor Lee", kim.getManager().getCn());
	}

	@Test
	public void aBadFilterOrBaseIsAServiceException() {
		// A filter missing its closing parenthesis, and a base that does not exist; both must
		// raise ServiceException.
		String[][] bad = { { "(uid=jdoe", null }, { "(uid=jdoe)", "ou=nowhere,dc=example,dc=com" } };
		for (int i = 0; i < bad.length; i++) {
			try {
				PersistenceLDAP.searchDns(bad[i][0], bad[i][1], null, userContext);
				fail(bad[i][0] + " " + bad[i][1]);
			} catch (ServiceException expected) {
			}
		}
	}
}
