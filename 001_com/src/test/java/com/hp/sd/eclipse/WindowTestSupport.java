package com.hp.sd.eclipse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

/**
 * Starts an application of the installation with run.sh, as a user does, under the display of
 * the build (Xvfb in CI), and finds its windows by title with xdotool.
 */
public class WindowTestSupport {

	public static final File ROOT = new File(System.getProperty("user.dir")).getParentFile();

	private final List<Process> processes = new ArrayList<Process>();

	private final File home;

	public WindowTestSupport() throws Exception {
		home = Files.createTempDirectory("sd-home").toFile();
	}

	/** Starts ./run.sh with the arguments, in a home folder of its own. */
	public Process start(String... arguments) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(ROOT, "run.sh").getPath());
		command.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.environment().put("HOME", home.getPath());
		builder.environment().put("SD_CONFIGURATION", new File(home, "configuration").getPath());
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(home, "output.log"));
		Process process = builder.start();
		processes.add(process);
		return process;
	}

	public File getHome() {
		return home;
	}

	/**
	 * The ids of the visible windows of the process (or its children) whose title matches the
	 * pattern, waiting up to the timeout.
	 */
	public List<String> waitForWindow(Process process, String titlePattern, int seconds) throws Exception {
		long end = System.currentTimeMillis() + seconds * 1000L;
		do {
			// run.sh starts java as its child
			List<String> ids = new ArrayList<String>();
			for (ProcessHandle handle : (Iterable<ProcessHandle>) Stream.concat(Stream.of(process.toHandle()), process.descendants())::iterator)
				ids.addAll(xdotool("search", "--all", "--onlyvisible", "--pid", String.valueOf(handle.pid()), "--name", titlePattern));
			if (!ids.isEmpty())
				return ids;
			Thread.sleep(500);
		} while (System.currentTimeMillis() < end);
		return new ArrayList<String>();
	}

	/** The window ids that xdotool prints; its other output is dropped. */
	public List<String> xdotool(String... arguments) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add("xdotool");
		command.addAll(Arrays.asList(arguments));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
		String output = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		List<String> lines = new ArrayList<String>();
		for (String line : output.split("\n"))
			if (line.trim().matches("[0-9]+"))
				lines.add(line.trim());
		return lines;
	}

	/** Ends every process started. */
	public void stop() throws Exception {
		for (Process process : processes) {
			process.descendants().forEach(ProcessHandle::destroy);
			process.destroy();
			process.waitFor();
		}
	}
}
