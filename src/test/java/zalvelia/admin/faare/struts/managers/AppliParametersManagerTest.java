/*
 * Checks the singleton order: getInstance throws a RuntimeException naming initialize() until
 * initialize runs, then it serves the application properties. The first half only holds if nothing
 * else in the same JVM has called initialize before.
 */
package zalvelia.admin.faare.struts.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class AppliParametersManagerTest {

	@Test
	public void getInstanceThrowsBeforeInitializeThenGivesTheProperties() {
		try {
			AppliParametersManager.getInstance();
			fail("getInstance before initialize");
		} catch (RuntimeException e) {
			// The result must be greater than 0, so "initialize()" must appear in the message but
			// not at its start.
			assertTrue(e.getMessage().indexOf("initialize()") > 0);
		}
		AppliParametersManager.initialize();
		AppliParametersManager manager = AppliParametersManager.getInstance();
		assertEquals(3, manager.getMaxLogonTrial());
		assertTrue(manager.hasLogonTrialLimit());
		assertEquals("4096000", manager.getAppliProperty("upload.photo.maxsize"));
	}
}
