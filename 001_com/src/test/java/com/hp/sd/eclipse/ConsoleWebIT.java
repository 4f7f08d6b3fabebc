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
 * it. Help > Update... runs the Update Manager's search. Both programs share one home
 * folder, where the Console records its current port.
 */
public class ConsoleWebIT {

	private final WindowTestSupport support;
	private final List<Process> processes = new ArrayList<Process>();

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
	public void helpUpdateRunsTheUpdateSearch() throws Exception {
		Process console = startConsole();
		// Help is the last menu of the menu bar, Update... its fifth entry (keys do not reach
		// the menu bar without a window manager).
		support.xdotool("mousemove", "265", "12", "click", "1");
		Thread.sleep(1000);
		support.xdotool("mousemove", "302", "146", "click", "1");
		assertFalse("search result", support.waitForWindow(console, "^No updates", 60).isEmpty());
	}
}
