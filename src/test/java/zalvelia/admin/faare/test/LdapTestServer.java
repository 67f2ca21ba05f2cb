/*
 * Starts one UnboundID in-memory LDAP server, shared by every test in the JVM, and adds generated
 * people under a new organizational unit.
 */
package zalvelia.admin.faare.test;

import java.io.File;
import java.net.InetAddress;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

/**
 * The tests' LDAP server: an UnboundID in-memory server on localhost, at the port of the test
 * persistence.properties, loaded with test.ldif.
 */
public final class LdapTestServer {
	private static InMemoryDirectoryServer server;

	private LdapTestServer() {
	}

	/**
	 * Creates the server on the first call and returns the same instance afterwards. It is
	 * synchronized so that two callers cannot both build it. The true flag clears the entries
	 * before test.ldif is loaded.
	 */
	public static synchronized InMemoryDirectoryServer start() throws Exception {
		if (server == null) {
			InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
			config.addAdditionalBindCredentials("cn=admin", "secret");
			config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("default", InetAddress.getLoopbackAddress(), 33389, null));
			server = new InMemoryDirectoryServer(config);
			server.importFromLDIF(true, new File("src/test/resources/test.ldif"));
			server.startListening();
		}
		return server;
	}

	/**
	 * Adds count people under ou=name, named name0, name1...
	 */
	public static void addPeople(String name, int count) throws Exception {
		// Adds the unit first, so that the people can be placed under it; adding an existing name
		// again fails.
		start().add("dn: ou=" + name + ",dc=example,dc=com", "objectClass: organizationalUnit", "ou: " + name);
		for (int i = 0; i < count; i++) {
			start().add("dn: uid=" + name + i + ",ou=" + name + ",dc=example,dc=com", "objectClass: inetOrgPerson",
					"uid: " + name + i, "cn: " + name + " " + (char) ('a' + i % 26) + i, "sn: " + name);
		}
	}
}
