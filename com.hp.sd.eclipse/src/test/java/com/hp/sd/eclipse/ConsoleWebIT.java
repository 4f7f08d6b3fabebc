package com.hp.sd.eclipse;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

/**
 * SdDataForm posts a form to the running Console's local web server, which opens
 * it. Help > Update... installs a newer client feature from the site of the server's setting
 * into a copy of the installation. Both programs share one home folder, where the Console
 * records its current port.
 */
public class ConsoleWebIT {

	private final WindowTestSupport support;
	private final List<Process> processes = new ArrayList<Process>();
	/** The installation the Console starts from: the built one when null. */
	private File installation;

	public ConsoleWebIT() throws Exception {
		support = new WindowTestSupport();
	}

	@After
	public void tearDown() throws Exception {
		for (Process process : processes) {
			process.destroy();
			process.waitFor();
		}
	}

	/** Starts ./run.sh with the arguments, with a configuration area of its own. */
	private Process start(String configuration, String... arguments) throws Exception {
		File home = support.getHome();
		List<String> command = new ArrayList<String>();
		command.add(new File(WindowTestSupport.ROOT, "run.sh").getPath());
		command.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("HOME", home.getPath());
		builder.environment().put("SD_CONFIGURATION", new File(home, configuration).getPath());
		builder.redirectOutput(new File(home, configuration + ".log"));
		if (installation != null)
			builder.environment().put("SD_HOME", installation.getPath());
		Process process = builder.start();
		processes.add(0, process);
		return process;
	}

	private Process startConsole() throws Exception {
		Process console = start("console", "Console", "/USERNAME=admin", "/PASSWORD=admin", "/SERVER=localhost", "/PROFILE=web");
		assertFalse("workbench window", support.waitForWindow(console, "^Web - Help Desk", 90).isEmpty());
		Thread.sleep(3000);
		return console;
	}

	@Test
	public void sdDataFormOpensTheFormInTheRunningClient() throws Exception {
		Process console = startConsole();
		Process form = start("form", "SdDataForm", "Workorder", "id=42");
		assertTrue("SdDataForm ended", form.waitFor(60, TimeUnit.SECONDS));
		assertFalse("form window", support.waitForWindow(console, "^Workorder", 30).isEmpty());
	}

	@Test
	public void helpUpdateInstallsTheNewerFeatureOfTheConfiguredSite() throws Exception {
		File site = support.updateSite("com.hp.sd.eclipse", "1.0.1",
				"<license>Terms</license><plugin id=\"com.hp.sd.eclipse\" version=\"1.0.0\"/>");
		installation = new File(support.getHome(), "installation");
		installation.mkdirs();
		for (String folder : new String[] { "plugins", "features", "repository", "serverdata" })
			WindowTestSupport.copy(new File(WindowTestSupport.ROOT, "target/eclipse/" + folder).toPath(), new File(installation, folder).toPath());
		WindowTestSupport.edit(new File(installation, "serverdata/settings.txt"), "(?m)^4878827529\\|.*$", "4878827529|" + site.toURI());
		Process console = startConsole();
		keys(console, "^Web - Help Desk", "alt+h", "u");
		// the found update, its license accepted, installed though unsigned
		keys(console, "^Updates", "alt+n", "alt+a", "alt+n", "alt+f");
		keys(console, "^Verification", "alt+i");
		assertFalse("restart question", support.waitForWindow(console, "^Install/Update", 60).isEmpty());
		assertTrue(new File(installation, "features/com.hp.sd.eclipse_1.0.1").isDirectory());
	}

	private void keys(Process process, String title, String... keys) throws Exception {
		List<String> ids = support.waitForWindow(process, title, 60);
		assertFalse(title, ids.isEmpty());
		support.xdotool("windowfocus", "--sync", ids.get(ids.size() - 1));
		for (String key : keys) {
			support.xdotool("key", key);
			Thread.sleep(1000);
		}
	}
}
