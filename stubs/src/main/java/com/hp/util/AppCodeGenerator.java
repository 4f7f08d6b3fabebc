/* Stand-in for the vendor framework's com.hp.util.AppCodeGenerator: generates the web API sources of
 * modules into a destination folder and reports its progress. The stand-in repository lists no
 * entities per module, so it makes the package folder and writes no classes. */
package com.hp.util;

import com.hp.ifc.types.AppOID;

import java.io.File;
import java.io.IOException;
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
		int max = modules.length;
		fire(1, "Generating the web API of " + applAcronym, 0, max);
		File dir = new File(destFolder, javaPackage.replace('.', File.separatorChar));
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Cannot create " + dir.getPath());
		for (int i = 0; i < max; i++)
			fire(2, "Module " + modules[i] + ": no entities", i + 1, max);
		fire(3, "Web API generated in " + dir.getPath() + ": no classes written", max, max);
	}

	private void fire(int code, String message, int pos, int max) {
		for (IAppCodeGenProgressListener listener : listeners)
			listener.progress(code, message, pos, max);
	}
}
