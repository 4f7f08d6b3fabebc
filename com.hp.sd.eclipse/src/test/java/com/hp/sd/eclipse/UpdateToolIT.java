package com.hp.sd.eclipse;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * The update tool lists the features of an update site made for the run, given by -URL or
 * read from the server's general setting with -SDSERVER.
 */
public class UpdateToolIT {

	private final WindowTestSupport support = new WindowTestSupport();
	private final File home = support.getHome();

	public UpdateToolIT() throws Exception {
	}

	/** An update site with one feature, com.example.fix.feature 1.0.0. */
	private File site() throws Exception {
		return support.updateSite("com.example.fix.feature", "1.0.0", "");
	}

	/** Runs ./run.sh UpdateTool with the arguments, as a user does, and gives its output. */
	private String updateTool(String javaOptions, String... arguments) throws Exception {
		List<String> command = new ArrayList<String>();
		command.add(new File(WindowTestSupport.ROOT, "run.sh").getPath());
		command.add("UpdateTool");
		command.addAll(Arrays.asList(arguments));
		ProcessBuilder builder = new ProcessBuilder(command).redirectErrorStream(true);
		builder.environment().put("HOME", home.getPath());
		builder.environment().put("SD_CONFIGURATION", new File(home, "configuration").getPath());
		builder.environment().put("SD_JAVA_OPTS", javaOptions);
		Process process = builder.start();
		String output = new String(process.getInputStream().readAllBytes());
		process.waitFor();
		return output;
	}

	@Test
	public void listsTheFeaturesOfTheSiteGivenByUrl() throws Exception {
		String output = updateTool("", "-URL=" + site().toURI(), "-FEATUREID=com.example.fix.feature");
		assertTrue(output, output.contains("Newer feature found: com.example.fix.feature_1.0.0\n"));
	}

	@Test
	public void readsTheSiteFromTheServerSettings() throws Exception {
		File data = new File(home, "serverdata");
		WindowTestSupport.copy(new File(WindowTestSupport.ROOT, "target/eclipse/serverdata").toPath(), data.toPath());
		WindowTestSupport.edit(new File(data, "settings.txt"), "(?m)^4878827529\\|.*$", "4878827529|" + site().toURI());
		String output = updateTool("-Dsd.server.data=" + data.getPath(), "-SDSERVER=localhost");
		assertTrue(output, output.contains("Newer feature found: com.example.fix.feature_1.0.0\n"));
	}
}
