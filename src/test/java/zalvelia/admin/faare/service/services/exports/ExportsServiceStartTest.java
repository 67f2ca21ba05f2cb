/*
 * Checks that ExportsService refuses exportMatrix until it is initialized, then exports with the
 * configuration it loads when initialize receives null. It reuses the NL, context and entries
 * helpers of ExportsServiceTest, and expects that no earlier initialize call in the same JVM has
 * already enabled the service.
 */
package zalvelia.admin.faare.service.services.exports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static zalvelia.admin.faare.service.services.exports.ExportsServiceTest.NL;
import static zalvelia.admin.faare.service.services.exports.ExportsServiceTest.context;
import static zalvelia.admin.faare.service.services.exports.ExportsServiceTest.entries;

import java.io.StringWriter;

import org.junit.Test;

import zalvelia.admin.faare.exception.ServiceException;

/**
 * The service before and after its initialization with the shipped configuration.
 */
public class ExportsServiceStartTest {

	@Test
	public void notInitializedIsRefusedThenTheShippedConfigurationExports() throws Exception {
		// One writer is used for both calls; the refused call writes nothing, so the whole buffer
		// is compared at the end.
		StringWriter writer = new StringWriter();
		try {
			ExportsService.exportMatrix("csv", entries(), writer, context("default"));
			fail("export before initialize");
		} catch (ServiceException e) {
			assertEquals("The service ExportsService is not enabled", e.getMessage());
		}
		// A null directory loads the configuration shipped with the service, whose "csv" export
		// writes a header and then one DN line per entry.
		ExportsService.initialize(null);
		ExportsService.exportMatrix("csv", entries(), writer, context("default"));
		assertEquals("DN;Object classes" + NL
				+ "uid=jdoe,ou=people,dc=example,dc=com;" + NL
				+ "uid=asmith,ou=people,dc=example,dc=com;" + NL, writer.toString());
	}
}
