/* Stand-in for the vendor framework's com.hp.support.common.SupportToolClient: the command-line tool that collects support information into a report file: versions, settings and the files of the user folder. */
package com.hp.support.common;

import com.hp.ifc.ext.ToolArguments;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppVersionInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

public class SupportToolClient {

	private static final String USAGE = "Usage: SupportToolClient -file=<path>\n"
			+ "Writes a support report to the file: the versions of the product, Java and the operating "
			+ "system, the client's folders, the server's general settings and the files of the user folder.";

	/**
	 * Writes the report; a wrong argument is an IllegalArgumentException with the usage text.
	 */
	public static void main(String[] args) {
		ToolArguments arguments = new ToolArguments(args, USAGE, "file");
		File file = new File(arguments.require("file"));
		AppVersionInfo version = AppSystem.getVersionInfo();
		StringBuilder text = new StringBuilder();
		text.append("Support report of ").append(new Date()).append("\n\n");
		text.append("Versions\n");
		text.append("  Product: ").append(version.getProductName()).append(' ').append(version.toLongVersionStringHelpAbout()).append('\n');
		text.append("  Java: ").append(System.getProperty("java.version")).append(' ').append(System.getProperty("java.vendor")).append('\n');
		text.append("  Operating system: ").append(System.getProperty("os.name")).append(' ').append(System.getProperty("os.version"))
				.append(' ').append(System.getProperty("os.arch")).append("\n\n");
		text.append("Settings\n");
		text.append("  Root folder: ").append(AppSystem.getRootFolder()).append('\n');
		text.append("  User folder: ").append(AppSystem.getUserFolder()).append('\n');
		for (Map<String, String> setting : ServerData.getTable("settings.txt")) {
			String value = setting.get("value");
			text.append("  General setting ").append(setting.get("oid")).append(": ").append(value == null ? "" : value).append('\n');
		}
		text.append("\nUser folder files\n");
		listFiles(new File(AppSystem.getUserFolder()), "  ", text);
		try {
			Files.write(file.toPath(), text.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file + ": " + e.getMessage(), e);
		}
		System.out.println("Wrote the support report to " + file);
	}

	/**
	 * One line a file (name and size) or folder (name and '/', then its files indented), by name.
	 */
	private static void listFiles(File folder, String indent, StringBuilder text) {
		File[] files = folder.listFiles();
		if (files == null) {
			text.append(indent).append("(none)\n");
			return;
		}
		Arrays.sort(files);
		for (int i = 0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				text.append(indent).append(files[i].getName()).append("/\n");
				listFiles(files[i], indent + "  ", text);
			} else {
				text.append(indent).append(files[i].getName()).append("  ").append(files[i].length()).append(" bytes\n");
			}
		}
	}
}
