/*
 * Runs UpdateTool.launch with standard output sent to a buffer and checks what it printed. Every
 * run must return 0, including those that stop for missing arguments or a missing update site. The
 * last test builds a minimal server data folder with one component mapping and a settings table
 * whose single row has an empty value.
 */
package com.hp.sd.eclipse.applications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The update tool's rules: option parsing, help, and the missing update site. Each of these ends before a
 * window would be needed.
 */
public class UpdateToolTest {

	/**
	 * The auto-flushing stream leaves no output in a buffer, and restoring System.out in finally
	 * keeps a failed launch from capturing later tests' output.
	 */
	private static String run(String... arguments) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true));
		try {
			assertEquals(0, new UpdateTool().launch(null, arguments));
		} finally {
			System.setOut(out);
		}
		return buffer.toString();
	}

	@Test
	public void helpIsPrintedForHelp() throws Exception {
		assertTrue(run("-help").startsWith("Usage: UpdateTool [options]"));
	}

	@Test
	public void aSiteOrServerIsRequired() throws Exception {
		// A feature list and an empty log file are given but no site or server, so the usage text
		// follows the message.
		String output = run("-install", "-FEATUREID=a,b", "-LOGFILE=");
		assertTrue(output, output.startsWith("Not enough arguments.\nUsage: UpdateTool"));
	}

	@Test
	public void aServerWithoutUpdateSiteSettingReportsTheMissingUrl() throws Exception {
		File data = Files.createTempDirectory("sd-data").toFile();
		Files.write(new File(data, "components.properties").toPath(),
				"com.hp.ifc.bus.ps.IAppSrvDispatch=com.hp.ifc.bus.ps.AppSrvDispatch\n".getBytes());
		// The settings row has an empty value column, which is what leads to the null update site
		// message.
		Files.write(new File(data, "settings.txt").toPath(), "oid|value\n4878827529|\n".getBytes());
		System.setProperty("sd.server.data", data.getPath());
		try {
			// Launch prints only this line, with no usage text after it.
			assertEquals("Update site url can not be null\n", run("-sdserver=localhost"));
		} finally {
			System.clearProperty("sd.server.data");
		}
	}
}
