/*
 * Tests for the XML readers of profiles, reference lists, triggers, views, trombinoscope
 * parameters, menus, operators, requests and ACLs. Each test builds a document in memory with xml
 * and param, reads it through the reader's getInstance().readConfig, and checks the resulting
 * beans, mostly through name lookups that ignore case and surrounding spaces. The last test
 * expects a SAXException for documents the DTD or XML syntax rejects, and a normal read of a good
 * document right after.
 */
package zalvelia.admin.faare.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Test;
import org.xml.sax.SAXException;

import zalvelia.admin.faare.config.javabeans.JBAcl;
import zalvelia.admin.faare.config.javabeans.JBAcls;
import zalvelia.admin.faare.config.javabeans.JBLevel;
import zalvelia.admin.faare.config.javabeans.JBLevelRessource;
import zalvelia.admin.faare.config.javabeans.JBProfile;
import zalvelia.admin.faare.config.javabeans.JBProfiles;
import zalvelia.admin.faare.config.javabeans.JBReferenceMap;
import zalvelia.admin.faare.config.javabeans.JBRessource;
import zalvelia.admin.faare.config.javabeans.JBTriggerProfile;
import zalvelia.admin.faare.config.javabeans.JBTriggers;
import zalvelia.admin.faare.config.javabeans.JBTrombiParams;
import zalvelia.admin.faare.config.javabeans.JBViewDef;
import zalvelia.admin.faare.config.javabeans.JBViewDefs;
import zalvelia.admin.faare.struts.service.MenusConfig;
import zalvelia.admin.faare.struts.service.OperatorsConfig;
import zalvelia.admin.faare.struts.service.RequestsConfig;
import zalvelia.admin.faare.struts.service.beans.JBMenu;
import zalvelia.admin.faare.struts.service.beans.JBMenuElement;
import zalvelia.admin.faare.struts.service.beans.JBMenus;
import zalvelia.admin.faare.struts.service.beans.JBOperators;
import zalvelia.admin.faare.struts.service.beans.JBRequests;

public class ReadersTest {

	/**
	 * Wraps body in a root element preceded by a DOCTYPE with the given public identifier and a
	 * system identifier of x.dtd; the bytes are UTF-8, the encoding XML assumes when the
	 * declaration names none.
	 */
	static InputStream xml(String root, String publicId, String body) throws Exception {
		String text = "<?xml version=\"1.0\"?><!DOCTYPE " + root + " PUBLIC \"" + publicId + "\" \"x.dtd\">"
				+ "<" + root + ">" + body + "</" + root + ">";
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}

	/**
	 * Builds one param element, e.g. param("max", "3") gives
	 * <param><param-name>max</param-name><param-value>3</param-value></param>.
	 */
	static String param(String name, String value) {
		return "<param><param-name>" + name + "</param-name><param-value>" + value + "</param-value></param>";
	}

	/**
	 * Mixes both spellings, ressource and resource, at the top level and inside profiles, so one
	 * text checks that each is accepted. Users is a global resource with an ldap-filter; the admin
	 * profile declares its own users with an object-filter instead.
	 */
	static final String PROFILES =
			"<ressource name='Users' type='a.Person'>" + param("ldap-filter", "(ou=people)") + "</ressource>"
			+ "<resource name='groups' type='a.Group'/>"
			+ "<profile_user name='Admin' base='dc=x'><ressources>"
			+ "<ressource name='users' type='a.Person'>" + param("object-filter", "this.uid=jdoe") + "</ressource>"
			+ "</ressources></profile_user>"
			+ "<profile_default name='Guest'><resources><resource name='other' type='a.X'/></resources></profile_default>"
			+ "<staticgroup base='ou=groups' memberAttr='member'/>";

	@Test
	public void profilesAreReadByBothReadersAndEnrichedWithTheGlobalResources() throws Exception {
		// The same text goes through both ProfilesConfig classes, the one in config and the one in
		// admin, and every assertion below runs on each result.
		JBProfiles[] read = {
				ProfilesConfig.getInstance().readConfig(xml("profiles", ProfilesConfig.PROFILES_CONFIG_DTD_KEY, PROFILES)),
				zalvelia.admin.faare.admin.ProfilesConfig.getInstance().readConfig(
						xml("profiles", ProfilesConfig.PROFILES_CONFIG_DTD_KEY, PROFILES)) };
		for (int i = 0; i < read.length; i++) {
			JBProfiles profiles = read[i];
			// " USERS " finds the resource declared as Users.
			assertEquals("(ou=people)", profiles.findRessourceByName(" USERS ").getLdapFilterParam());
			assertEquals("a.Group", profiles.findRessourceByName("groups").getType());
			JBProfile admin = profiles.findProfileUserByName("admin");
			assertEquals("dc=x", admin.getBase());
			assertTrue(admin.isTypeUser());
			assertNotNull(profiles.getStaticGroup());
			assertEquals("a.X", profiles.findProfileDefaultByName("guest").getJbRessources().findRessourceByName("other").getType());

			// Adds the global resources to each profile; the assertions before this call check the
			// profiles as read, those after it the merged result.
			profiles.enrichProfileResources();
			JBRessource own = admin.getJbRessources().findRessourceByName("users");
			assertEquals("this.uid=jdoe", own.getObjectFilterParam());
			// The profile's own users resource wins over the global one of the same name and gains
			// none of its params.
			assertNull(own.getLdapFilterParam());
			// A global resource the profile lacks is added as the same object, not a clone.
			assertSame(profiles.findRessourceByName("groups"), admin.getJbRessources().findRessourceByName("groups"));
			// guest ends with its own other plus the global users and groups: 1 + 2 = 3.
			assertEquals(3, profiles.findProfileDefaultByName("guest").getJbRessources().getRessourcesMap().size());
			assertTrue(profiles.toString().indexOf("object-filter = this.uid=jdoe") > 0);
		}
	}

	@Test
	public void aCloneOfAResourceHasItsOwnParams() {
		JBRessource ressource = new JBRessource();
		ressource.setName("users");
		ressource.addParam("ldap-base", "ou=people");
		// The copy must not share param storage: overriding ldap-base and adding ldap-scope on it
		// leave the original with ou=people and no scope.
		JBRessource copy = (JBRessource) ressource.clone();
		copy.addParam("ldap-base", "uid=jdoe");
		copy.addParam("ldap-scope", "0");
		assertEquals("ou=people", ressource.getParam("ldap-base"));
		assertNull(ressource.getParam("ldap-scope"));
		assertEquals("uid=jdoe", copy.getParam("ldap-base"));
	}

	@Test
	public void referenceLists() throws Exception {
		JBReferenceMap map = ReferenceListConfig.getInstance().readConfig(xml("references", ReferenceListConfig.REFLIST_CONFIG_DTD_KEY,
				"<base-reference name='Countries' scope='application' dn='ou=c' attr='c' parse='true'/>"
				+ "<base-reference name='towns' dn='ou=t' attr='l'/>"
				+ "<search-reference name='Managers' base='ou=people' filter='(title=manager)' attr='cn'/>"
				+ "<search-reference name='teams' scope='request' base='ou=groups' attr='cn'/>"));
		assertTrue(map.findBaseRefDescByName("countries").isScopeApplication());
		assertTrue(map.findBaseRefDescByName("countries").isToParse());
		// towns names no scope, so session scope is the default when the attribute is absent.
		assertTrue(map.findBaseRefDescByName("towns").isScopeSession());
		assertTrue(map.findSearchRefDescByName("managers").toString().indexOf("filter = (title=manager)") >= 0);
		assertTrue(map.findSearchRefDescByName("teams").toString().indexOf("scope = request") >= 0);
	}

	@Test
	public void triggersOfAProfileAreResolvedIntoPreAndPostTriggers() throws Exception {
		JBTriggers triggers = TriggersConfig.getInstance().readConfig(xml("triggers", TriggersConfig.TRIGGERS_CONFIG_DTD_KEY,
				"<pre-trigger name='check' classname='a.Check'>" + param("max", "3") + "</pre-trigger>"
				+ "<pre-trigger name='lock' classname='a.Lock'/>"
				+ "<post-trigger name='mail' classname='a.Mail'/>"
				+ "<profile name='Admin'><trigger>check</trigger><trigger>MAIL</trigger><trigger>unknown</trigger></profile>"
				+ "<profile name='guest'><trigger>lock</trigger></profile>"));
		// admin names check, MAIL and unknown: check is the single pre-trigger, MAIL resolves
		// case-insensitively to the post-trigger mail, and unknown adds no pre-trigger.
		JBTriggerProfile admin = triggers.findTriggerProfileByName("admin");
		assertEquals(1, admin.getPreTriggers().size());
		// The pre-trigger keeps its param, printed as max = 3.
		assertTrue(admin.getPreTriggers().get(0).toString().indexOf("max = 3") > 0);
		assertEquals("mail", ((zalvelia.admin.faare.config.javabeans.JBTrigger) admin.getPostTriggers().get(0)).getName());
		assertEquals(1, triggers.findTriggerProfileByName("guest").getPreTriggers().size());
		assertTrue(triggers.findTriggerProfileByName("guest").getPostTriggers().isEmpty());
	}

	/**
	 * levelRessource and levelResource, ressourceName and resourceName are both accepted within
	 * one viewdef.
	 */
	@Test
	public void viewsWithBothSpellingsOfLevelResources() throws Exception {
		JBViewDefs views = ViewsConfig.getInstance().readConfig(xml("viewdefs", ViewsConfig.VIEWS_CONFIG_DTD_KEY,
				"<viewdef name='Org' label='Organisation' icon='org.gif' classname='a.Tree'>" + param("p", "v")
				+ "<viewdef_profiles><viewdef_profile name='admin'/><viewdef_profile name='guest'/></viewdef_profiles>"
				+ "<objectview name='people' type='group' ressourceName='users' labelAtt='cn' size='10'>"
				+ "<orgChartAtt name='photo' type='photo'/></objectview>"
				+ "<objectview name='teams' resourceName='groups' labelAtt='cn'/>"
				+ "<level name='one'><levelRessource name='people'><link type='AND' value='this.ou=super.ou'/>"
				+ "<link type='scope_one_level' value='super.dn'/></levelRessource>"
				+ "<levelResource name='teams' depends='people'/></level>"
				+ "<level name='two' type='recursif'/></viewdef>"
				+ "<viewdef name='flat' classname='a.Flat'/>"
				+ "<orgchartparams defaultPhoto='/x.png'><cellColor red='1' green='2' blue='3'/></orgchartparams>"));
		// ORG finds the viewdef named Org.
		JBViewDef org = views.findViewDefByName("ORG");
		assertEquals("a.Tree", org.getClassname());
		assertEquals("groups", org.findObjectViewByName("teams").getRessourceName());
		assertEquals("photo", org.findObjectViewByName("people").findOrgChartAttByName("photo").getName());
		List levels = org.getLevelList();
		assertEquals(2, levels.size());
		List levelRessources = ((JBLevel) levels.get(0)).getLevelRessourceList();
		// The first level resource keeps both of its links.
		assertEquals(2, ((JBLevelRessource) levelRessources.get(0)).getLinkList().size());
		assertEquals("people", ((JBLevelRessource) levelRessources.get(1)).getDepends());
		assertEquals("recursif", ((JBLevel) levels.get(1)).getType());
		// flat has only a classname and no levels, and is still read.
		assertNotNull(views.findViewDefByName("flat"));
		assertTrue(org.toString().indexOf("name = guest") > 0);
	}

	@Test
	public void trombinoscopeParameters() throws Exception {
		JBTrombiParams params = TrombinoscopeConfig.getInstance().readConfig(xml("trombiparams", TrombinoscopeConfig.TROMBI_CONFIG_DTD_KEY,
				"<photoColor red='10' green='20' blue='30'/><textColor red='0' green='0' blue='255'/>"));
		assertEquals(new java.awt.Color(10, 20, 30), params.getPhotoColor().getColor());
		// Components are read as red, green, blue, so 0, 0, 255 equals Color.blue.
		assertEquals(java.awt.Color.blue, params.getTextColor().getColor());
	}

	@Test
	public void menuElementsAreGivenTheFeatureTheyName() throws Exception {
		JBMenus menus = MenusConfig.getInstance().readConfig(xml("menus", MenusConfig.MENU_CONFIG_DTD_KEY,
				"<feature name='Search' url='/search.do'/><feature name='export' url='/export.do'/>"
				+ "<profile name='Admin'><menu name='main'><element label='Find' feature='search'/>"
				+ "<element label='Out' feature='EXPORT'/><element label='Lost' feature='none'/></menu>"
				+ "<menu name='other'/></profile><profile name='guest'/>"));
		JBMenu main = (JBMenu) menus.findProfileMenuByName("admin").getMenuList().get(0);
		// The feature keeps its declared name Search, so the test lower-cases before comparing;
		// the element's lowercase search still matched it.
		assertEquals("search", ((JBMenuElement) main.getElementList().get(0)).getJbFeature().getName().toLowerCase());
		assertEquals("export", ((JBMenuElement) main.getElementList().get(1)).getJbFeature().getName());
		// Lost names feature none, which is not declared, so its feature stays null without
		// failing the read.
		assertNull(((JBMenuElement) main.getElementList().get(2)).getJbFeature());
		// A profile with no menus and a menu with no elements are both allowed.
		assertNotNull(menus.findProfileMenuByName("guest"));
	}

	@Test
	public void operatorsAndRequestsWithBothSpellings() throws Exception {
		JBOperators operators = OperatorsConfig.getInstance().readConfig(xml("operators", OperatorsConfig.OPERATOR_CONFIG_DTD_KEY,
				"<operator name='String'><oplist>equals</oplist><oplist>contains</oplist></operator><operator name='int'/>"));
		// The key is lower-cased but the bean keeps the declared name String, and the operations
		// keep their order.
		assertEquals("name = String, opList = [equals, contains]", operators.findOperatorByName("string").toString());
		assertNotNull(operators.findOperatorByName("INT"));

		// The second resource request uses the resource_request spelling and a formfield with no
		// label and no beanfields.
		JBRequests requests = RequestsConfig.getInstance().readConfig(xml("requests", RequestsConfig.STRUTS_CONFIG_DTD_KEY,
				"<request name='find'><ressource_request name='users'><formfield name='who' label='Name'>"
				+ "<beanfield>cn</beanfield><beanfield>sn</beanfield></formfield></ressource_request>"
				+ "<resource_request name='groups'><formfield name='team'/></resource_request></request>"
				+ "<request name='other'/>"));
		String find = requests.findRequestByName("FIND").toString();
		assertTrue(find, find.indexOf("name = users, formList = [name = who, label = Name, beanFieldList = [cn, sn]]") > 0);
		assertTrue(find, find.indexOf("name = groups, formList = [name = team") > 0);
		assertNotNull(requests.findRequestByName("other"));
	}

	@Test
	public void acls() throws Exception {
		JBAcls acls = AclsConfig.getInstance().readConfig(xml("acls", AclsConfig.ACLS_CONFIG_DTD_KEY,
				"<acl targetname='Users' mayvisualize='true' maymodify='true'><modattr>Mail</modattr>" + param("p", "v") + "</acl>"
				+ "<acl targetname='groups'/>"));
		// The map key is the lower-cased targetname: Users is stored under users.
		JBAcl users = (JBAcl) acls.getAclsMap().get("users");
		assertTrue(users.canVisualize());
		// canModify trims and ignores case, so " mail" matches the declared Mail; cn is not listed
		// and is refused.
		assertTrue(users.canModify(" mail"));
		assertFalse(users.canModify("cn"));
		assertEquals("v", users.getParam().getProperty("p"));
		// An acl without mayvisualize cannot visualize.
		assertFalse(((JBAcl) acls.getAclsMap().get("groups")).canVisualize());
	}

	/**
	 * Public static nested class with an implicit public no-argument constructor;
	 * Plugin.class.getName() yields its binary name, with a $ before Plugin, which is what the
	 * classname attribute carries.
	 */
	public static class Plugin implements zalvelia.admin.faare.service.services.acl.AclPluginInterface {
	}

	@Test
	public void theAclsClassnameInstantiatesItsPlugin() throws Exception {
		JBAcls acls = AclsConfig.getInstance().readConfig(new ByteArrayInputStream(("<?xml version='1.0'?>"
				+ "<!DOCTYPE acls PUBLIC '" + AclsConfig.ACLS_CONFIG_DTD_KEY + "' 'x.dtd'>"
				+ "<acls classname='" + Plugin.class.getName() + "'/>").getBytes("UTF-8")));
		// The classname of an acls element with no acl children yields an instance of that class
		// from getPlugin.
		assertTrue(acls.getPlugin() instanceof Plugin);
	}

	/**
	 * Each reader refuses a document its DTD does not allow, then reads a valid one again.
	 */
	@Test
	public void anInvalidDocumentIsRefusedAndTheNextValidOneRead() throws Exception {
		// Each row holds the root element, the DTD public identifier, a body the DTD rejects and a
		// body it accepts, e.g. a base-reference scope of world, or a photoColor missing green and
		// blue.
		String[][] documents = {
				{ "profiles", ProfilesConfig.PROFILES_CONFIG_DTD_KEY, "<ressource name='x' bad='1'/>", "<ressource name='x'/>" },
				{ "references", ReferenceListConfig.REFLIST_CONFIG_DTD_KEY, "<base-reference name='x' scope='world'/>", "<base-reference name='x'/>" },
				{ "triggers", TriggersConfig.TRIGGERS_CONFIG_DTD_KEY, "<trigger>x</trigger>", "<profile name='x'/>" },
				{ "viewdefs", ViewsConfig.VIEWS_CONFIG_DTD_KEY, "<viewdef name='x'/>", "<viewdef name='x' classname='a'/>" },
				{ "trombiparams", TrombinoscopeConfig.TROMBI_CONFIG_DTD_KEY, "<photoColor red='1'/>", "<photoColor red='1' green='1' blue='1'/>" },
				{ "menus", MenusConfig.MENU_CONFIG_DTD_KEY, "<element feature='x'/>", "<feature name='x'/>" },
				{ "operators", OperatorsConfig.OPERATOR_CONFIG_DTD_KEY, "<oplist>x</oplist>", "<operator name='x'/>" },
				{ "requests", RequestsConfig.STRUTS_CONFIG_DTD_KEY, "<request/>", "<request name='x'/>" },
				{ "acls", AclsConfig.ACLS_CONFIG_DTD_KEY, "<acl targetname='x' mayvisualize='maybe'/>", "<acl targetname='x'/>" } };
		for (int i = 0; i < documents.length; i++) {
			String[] d = documents[i];
			// The toString of a first good read is the baseline each later re-read must match, so
			// a failed parse must leave nothing behind in the next result.
			String valid = read(d[0], xml(d[0], d[1], d[3])).toString();
			// a valid document, then one that is not well-formed, whose parse stops midway
			String[][] bad = { { d[2], "accepted" }, { "<", "accepted a broken document" } };
			// Both the DTD-invalid and the malformed document must raise SAXException; another
			// exception type fails the test, and no exception at all reaches fail.
			for (int j = 0; j < bad.length; j++) {
				try {
					read(d[0], xml(d[0], d[1], bad[j][0]));
					fail(d[0] + " " + bad[j][1]);
				} catch (SAXException expected) {
				}
				assertEquals(d[0], valid, read(d[0], xml(d[0], d[1], d[3])).toString());
			}
		}
		// The admin ProfilesConfig is checked on its own with two bad inputs: a resources element
		// directly under profiles, and a lone <.
		zalvelia.admin.faare.admin.ProfilesConfig admin = zalvelia.admin.faare.admin.ProfilesConfig.getInstance();
		String[] bad = { "<resources/>", "<" };
		for (int j = 0; j < bad.length; j++) {
			try {
				admin.readConfig(xml("profiles", ProfilesConfig.PROFILES_CONFIG_DTD_KEY, bad[j]));
				fail("admin.ProfilesConfig accepted " + bad[j]);
			} catch (SAXException expected) {
			}
			// After each refused document the reader still reads the full profiles text.
			assertNotNull(admin.readConfig(xml("profiles", ProfilesConfig.PROFILES_CONFIG_DTD_KEY, PROFILES)).findRessourceByName("groups"));
		}
	}

	/**
	 * Dispatches on the root element name; any root not listed falls through to the ACL reader.
	 */
	private static Object read(String root, InputStream in) throws Exception {
		if (root.equals("profiles")) return ProfilesConfig.getInstance().readConfig(in);
		if (root.equals("references")) return ReferenceListConfig.getInstance().readConfig(in);
		if (root.equals("triggers")) return TriggersConfig.getInstance().readConfig(in);
		if (root.equals("viewdefs")) return ViewsConfig.getInstance().readConfig(in);
		if (root.equals("trombiparams")) return TrombinoscopeConfig.getInstance().readConfig(in);
		if (root.equals("menus")) return MenusConfig.getInstance().readConfig(in);
		if (root.equals("operators")) return OperatorsConfig.getInstance().readConfig(in);
		if (root.equals("requests")) return RequestsConfig.getInstance().readConfig(in);
		return AclsConfig.getInstance().readConfig(in);
	}
}
