/*
 * Starts the LDAP test server with extra staff and bulk entries, reads the profiles and views XML
 * from src/test/resources/treeview, and sets up a context with the admin profile, jdoe as the
 * current user and asmith as CURRENT_ITEM. Each test builds a view with
 * ViewGenerator.createTreeView and opens it one level at a time with getChildrenByJBTreeNode,
 * checking labels, levels, icons, URLs, targets and states. The views cover letter nodes, virtual
 * nodes, blocks of ten, the 30-entry size limit, recursive levels and scopes. The last test loads
 * ACLs with AclsService.initialize, after which the team's members are no longer returned.
 */
package zalvelia.admin.faare.service.services.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import zalvelia.admin.faare.config.ProfilesConfig;
import zalvelia.admin.faare.config.ViewsConfig;
import zalvelia.admin.faare.config.javabeans.JBProfiles;
import zalvelia.admin.faare.config.javabeans.JBViewDefs;
import zalvelia.admin.faare.persistence.PersistenceLDAP;
import zalvelia.admin.faare.service.UserContext;
import zalvelia.admin.faare.service.services.acl.AclsService;
import zalvelia.admin.faare.service.services.views.plugins.LogicalTreeView;
import zalvelia.admin.faare.test.Group;
import zalvelia.admin.faare.test.LdapTestServer;
import zalvelia.admin.faare.test.Person;

public class LogicalTreeViewTest {

	private static final String PEOPLE = ",ou=people,dc=example,dc=com";

	private static JBViewDefs views;
	private static UserContext userContext;

	@BeforeClass
	public static void start() throws Exception {
		LdapTestServer.start();
		// 25 staff entries give the blocks 1-10, 11-20 and 21-25, and 35 bulk entries exceed the
		// 30-entry limit.
		LdapTestServer.addPeople("staff", 25);
		LdapTestServer.addPeople("bulk", 35);
		JBProfiles profiles = ProfilesConfig.getInstance().readConfig(new FileInputStream("src/test/resources/treeview/profiles.xml"));
		// The profiles are enriched before the admin profile is picked from them.
		profiles.enrichProfileResources();
		views = ViewsConfig.getInstance().readConfig(new FileInputStream("src/test/resources/treeview/views.xml"));
		userContext = new UserContext();
		userContext.setJbProfile(profiles.findProfileUserByName("admin"));
		// The current user is read from the server with a null context.
		userContext.setJbUser((Person) PersistenceLDAP.search("(uid=jdoe)", null, null, Person.class.getName(), null).getLResults().get(0));
		userContext.getParameters().put("CURRENT_ITEM", new Person("asmith", "Alice Smith", "Smith"));
	}

	private static TreeView tree(String name) {
		return ViewGenerator.createTreeView(views.findViewDefByName(name), userContext);
	}

	private static List labels(List nodes) {
		List labels = new ArrayList();
		for (int i = 0; i < nodes.size(); i++)
			labels.add(((JBTreeNode) nodes.get(i)).getLabel());
		return labels;
	}

	/**
	 * Fails with the labels that were found, so a missing node shows what the level held.
	 */
	private static JBTreeNode find(List nodes, String label) {
		for (int i = 0; i < nodes.size(); i++)
			if (label.equals(((JBTreeNode) nodes.get(i)).getLabel()))
				return (JBTreeNode) nodes.get(i);
		throw new AssertionError(label + " not in " + labels(nodes));
	}

	@Test
	public void theViewGivesItsRootThenTheChildrenLevelByLevel() throws Exception {
		TreeView tree = tree("org");
		assertTrue(tree instanceof LogicalTreeView);
		JBTreeNode root = tree.getRoot();
		assertEquals("Organisation", root.getLabel());
		assertEquals("org.gif", root.getIcon());

		List top = tree.getChildrenByJBTreeNode(root, 0);
		// Count: 2 people, 26 letters A to Z at indexes 2 to 27, then "Every body", board, team,
		// three blocks and Bulk, which makes 35.
		assertEquals(35, top.size());
		List labels = labels(top);
		assertEquals(Arrays.asList("John Doe", "Alice Smith", "A", "B"), labels.subList(0, 4));
		assertEquals(Arrays.asList("Z", "Every body", "board", "team", "1-10", "11-20", "21-25", "Bulk"), labels.subList(27, 35));
		JBTreeNode me = (JBTreeNode) top.get(0);
		assertEquals(1, me.getLevel());
		// The DN in the open URL is URL-encoded, so "=" becomes %3D and "," becomes %2C.
		assertEquals("/show.do?dn=uid%3Djdoe%2Cou%3Dpeople%2Cdc%3Dexample%2Cdc%3Dcom", me.getOpenUrl());
		assertEquals("me.gif", me.getIcon());
		// A node can have no open URL.
		assertNull(find(top, "team").getOpenUrl());
		// a mark naming no property gives nothing, the later marks are still replaced
		assertEquals("/p.do?x=&u=jdoe", ViewGenerator.constructOpenUrl("/p.do?x=$nosuch$&u=$uid$", me.getJbTop()));

		List reports = tree.getChildrenByJBTreeNode(me, 0);
		assertEquals(Arrays.asList("Alice Smith", "Bob Martin"), labels(reports));
		JBTreeNode alice = (JBTreeNode) reports.get(0);
		assertEquals(2, alice.getLevel());
		assertEquals("/show.do?uid=asmith&sn=Smith", alice.getOpenUrl());
		assertEquals("main", alice.getTarget());
		assertEquals(1, alice.getListOrgChartAtt().size());
		// Alice's state is 0, unlike the state 2 of group members.
		assertEquals(0, alice.getState());

		// the last level is recursive
		List below = tree.getChildrenByJBTreeNode(alice, 0);
		assertEquals(Arrays.asList("Claire Durand"), labels(below));
		List further = tree.getChildrenByJBTreeNode((JBTreeNode) below.get(0), 0);
		assertEquals(Arrays.asList("David Moreau"), labels(further));
		assertEquals(4, ((JBTreeNode) further.get(0)).getLevel());
		assertTrue(tree.getChildrenByJBTreeNode((JBTreeNode) further.get(0), 0).isEmpty());
	}

	@Test
	public void alphabetVirtualAndSearchesBuiltFromLinks() throws Exception {
		TreeView tree = tree("org");
		List top = tree.getChildrenByJBTreeNode(tree.getRoot(), 0);
		assertEquals(Arrays.asList("Bob Martin"), labels(tree.getChildrenByJBTreeNode(find(top, "B"), 0)));
		// A letter with no matching entry gives no children.
		assertTrue(tree.getChildrenByJBTreeNode(find(top, "Q"), 0).isEmpty());
		// AND_NOT on the current user within a one level scope, then literal values with wildcards
		assertEquals(Arrays.asList("Alice Smith", "Bob Martin", "Claire Durand", "David Moreau", "Claire Durand", "David Moreau"),
				labels(tree.getChildrenByJBTreeNode(find(top, "Every body"), 0)));
	}

	@Test
	public void blocksOfTenAndTheSizeLimit() throws Exception {
		TreeView tree = tree("org");
		List top = tree.getChildrenByJBTreeNode(tree.getRoot(), 0);
		assertEquals(10, tree.getChildrenByJBTreeNode(find(top, "1-10"), 0).size());
		assertEquals(Arrays.asList("staff u20", "staff v21", "staff w22", "staff x23", "staff y24"),
				labels(tree.getChildrenByJBTreeNode(find(top, "21-25"), 0)));
		JBTreeNode bulk = find(top, "Bulk");
		// The bulk node lists 30 of its 35 entries, and once it has been opened its own label gets
		// " (Partial content)".
		assertEquals(30, tree.getChildrenByJBTreeNode(bulk, 0).size());
		assertEquals("Bulk (Partial content)", bulk.getLabel());
	}

	@Test
	public void aBlockLevelBelowItsMinsizeIsSkipped() throws Exception {
		TreeView tree = tree("small");
		List top = tree.getChildrenByJBTreeNode(tree.getRoot(), 0);
		// With the block level skipped, people come straight below the root, sorted by surname,
		// and still carry level 2.
		assertEquals(Arrays.asList("John Doe", "Claire Durand", "Bob Martin", "David Moreau", "Alice Smith"), labels(top));
		assertEquals(2, ((JBTreeNode) top.get(0)).getLevel());
	}

	@Test
	public void scopesThisDnAndLevelResourceAttributes() throws Exception {
		TreeView tree = tree("scopes");
		// The first child of the root is opened in turn; its children come from several scoped
		// searches.
		JBTreeNode root = (JBTreeNode) tree.getChildrenByJBTreeNode(tree.getRoot(), 0).get(0);
		List scoped = tree.getChildrenByJBTreeNode(root, 0);
		assertEquals(Arrays.asList("John Doe", "board", "team", "Alice Smith", "Bob Martin", "Claire Durand", "David Moreau", "John Doe"),
				labels(scoped));
		assertEquals(Arrays.asList("John Doe"), labels(tree.getChildrenByJBTreeNode((JBTreeNode) scoped.get(0), 0)));
		assertEquals(Arrays.asList("Bob Martin"), labels(tree.getChildrenByJBTreeNode((JBTreeNode) scoped.get(4), 0)));
	}

	@Test
	public void membersAreLeavesFilteredByTheAclsOnceLoaded() throws Exception {
		TreeView tree = tree("org");
		JBTreeNode team = find(tree.getChildrenByJBTreeNode(tree.getRoot(), 0), "team");
		List members = tree.getChildrenByJBTreeNode(team, 0);
		assertEquals(Arrays.asList("Alice Smith", "Bob Martin"), labels(members));
		// Members carry state 2.
		assertEquals(2, ((JBTreeNode) members.get(0)).getState());

		// Once ACLs are loaded from the treeview directory, the same team node yields no members;
		// groups stay visible and persons do not.
		AclsService.initialize(new File("src/test/resources/treeview").getAbsolutePath());
		assertTrue(tree.getChildrenByJBTreeNode(team, 0).isEmpty());
		assertTrue(AclsService.isVisualisationEnabled(new Group(), userContext));
		assertFalse(AclsService.isVisualisationEnabled(new Person(), userContext));
	}
}
