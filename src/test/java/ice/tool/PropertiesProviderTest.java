/*
 * Checks loading one properties file from the classpath and from a working-directory path,
 * lookups, key listing, missing files, and main's output.
 */
package ice.tool;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class PropertiesProviderTest {

	@Test
	public void loadsFromClassPathAndUserDir() {
		PropertiesProvider cp = PropertiesProvider.loadFromClassPath("/test.properties");
		assertTrue(cp.isSuccessLoaded());
		assertEquals("TEST.QM", cp.getValue("ibm_mq_manager"));
		assertNull(cp.getValue("missing"));
		assertEquals(new HashSet<>(Arrays.asList("ibm_mq_manager", "ibm_mq_port")),
				new HashSet<>(Collections.list(cp.keyNames())));

		// The user-dir path is relative to the directory the tests run in, and points at the same
		// resource file.
		PropertiesProvider ud = PropertiesProvider.loadFromUserDir("src/test/resources/test.properties");
		assertTrue(ud.isSuccessLoaded());
		assertEquals("1414", ud.getValue("ibm_mq_port"));
	}

	@Test
	public void unreadableFileIsNotLoaded() {
		assertFalse(PropertiesProvider.getInstance("/missing.properties").isSuccessLoaded());
		// A provider that failed to load yields null from keyNames rather than an empty
		// enumeration.
		assertNull(PropertiesProvider.loadFromClassPath("/missing.properties").keyNames());
		assertFalse(PropertiesProvider.loadFromUserDir("missing.properties").isSuccessLoaded());
	}

	@Test
	public void mainPrintsTheManager() {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Swaps a buffer in for System.out, restored in finally, so main's printed line can be
		// compared.
		System.setOut(new PrintStream(buf, true));
		try {
			PropertiesProvider.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("QM1", buf.toString().trim());
	}
}
