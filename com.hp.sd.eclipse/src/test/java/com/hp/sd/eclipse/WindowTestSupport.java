package com.hp.sd.eclipse;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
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

	/** Copies the folder with all it holds to a new folder. */
	public static void copy(Path from, Path to) throws Exception {
		for (Path file : Files.walk(from).toArray(Path[]::new))
			Files.copy(file, to.resolve(from.relativize(file)));
	}

	/** Replaces each match of the regular expression in the UTF-8 file. */
	public static void edit(File file, String regex, String replacement) throws Exception {
		Path path = file.toPath();
		Files.write(path, new String(Files.readAllBytes(path), "UTF-8").replaceAll(regex, replacement).getBytes("UTF-8"));
	}

	/**
	 * Makes an update site in the folder "site" of the home folder with one feature, whose
	 * feature.xml holds the entries, and gives the site.
	 */
	public File updateSite(String id, String version, String entries) throws Exception {
		File site = new File(home, "site");
		new File(site, "features").mkdirs();
		String jarName = "features/" + id + "_" + version + ".jar";
		JarOutputStream jar = new JarOutputStream(Files.newOutputStream(new File(site, jarName).toPath()));
		jar.putNextEntry(new JarEntry("feature.xml"));
		jar.write(("<feature id=\"" + id + "\" version=\"" + version + "\">" + entries + "</feature>\n").getBytes());
		jar.close();
		Files.write(new File(site, "site.xml").toPath(),
				("<site><feature url=\"" + jarName + "\" id=\"" + id + "\" version=\"" + version + "\"/></site>\n").getBytes());
		return site;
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
