/* Stand-in for the vendor framework's com.hp.util.AppCodeGenerator: generates the web API sources into a
 * destination folder and reports its progress: one Java interface per entity of the object model, with a
 * getter per attribute (custom fields only when asked). The stand-in object model is not divided into
 * modules, so every entity belongs to the API whichever modules are asked. */
package com.hp.util;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class AppCodeGenerator {
	private final List<IAppCodeGenProgressListener> listeners = new ArrayList<IAppCodeGenProgressListener>();
	private String destFolder;

	public AppCodeGenerator() {
	}

	public void addProgressListener(IAppCodeGenProgressListener listener) {
		listeners.add(listener);
	}

	public void setDestFolder(String destFolder) {
		this.destFolder = destFolder;
	}

	public void generateApi(String applAcronym, String javaPackage, boolean includeCustomFields, AppOID[] modules)
			throws IOException {
		if (destFolder == null)
			throw new IOException("No destination folder");
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		int max = entities.length;
		fire(1, "Generating the web API of " + applAcronym, 0, max);
		File dir = new File(destFolder, javaPackage.replace('.', File.separatorChar));
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Cannot create " + dir.getPath());
		String nl = System.getProperty("line.separator");
		for (int i = 0; i < max; i++) {
			String name = "I" + javaName(entities[i].getName());
			StringBuilder source = new StringBuilder("package " + javaPackage + ";" + nl + nl);
			source.append("/** The ").append(entities[i].getText()).append(" records of the ").append(applAcronym).append(" web API. */").append(nl);
			source.append("public interface ").append(name).append(" {").append(nl);
			AppAttributeInfo[] attributes = entities[i].getAttributes();
			for (int a = 0; a < attributes.length; a++)
				if (includeCustomFields || !attributes[a].isCustomField())
					source.append("\tString get").append(javaName(attributes[a].toString())).append("();").append(nl);
			source.append("}").append(nl);
			Files.write(new File(dir, name + ".java").toPath(), source.toString().getBytes("UTF-8"));
			fire(2, "Wrote " + name + ".java", i + 1, max);
		}
		fire(3, "Web API generated in " + dir.getPath() + ": " + max + " classes written", max, max);
	}

	/**
	 * The name with its first letter in upper case and only the letters and digits kept.
	 */
	private static String javaName(String name) {
		String kept = name.replaceAll("[^A-Za-z0-9]", "");
		return kept.length() == 0 ? "_" : Character.toUpperCase(kept.charAt(0)) + kept.substring(1);
	}

	private void fire(int code, String message, int pos, int max) {
		for (IAppCodeGenProgressListener listener : listeners)
			listener.progress(code, message, pos, max);
	}
}
