/* Stand-in for the vendor framework's com.hp.util.GenerateEnum: writes the Java enumeration classes of a
 * module (actions, general settings, labels, messages, object model, what's this) into the working
 * folder. The stand-in repository lists no entries per module, so the classes hold no constants.
 * The client calls the generate methods by name. */
package com.hp.util;

import com.hp.ifc.types.AppOID;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class GenerateEnum {
	public GenerateEnum() {
	}

	public void generateActionsEnum(AppOID module) throws IOException {
		write("ActionsEnum", module);
	}

	public void generateGeneralSettingsEnum(AppOID module) throws IOException {
		write("GeneralSettingsEnum", module);
	}

	public void generateLabelsEnum(AppOID module) throws IOException {
		write("LblEnum", module);
	}

	public void generateMessageEnum(AppOID module) throws IOException {
		write("MsgEnum", module);
	}

	public void generateObjectModelEnum(AppOID module) throws IOException {
		write("RepEnum", module);
	}

	public void generateWhatsThisEnum(AppOID module) throws IOException {
		write("WhatsThisEnum", module);
	}

	private void write(String className, AppOID module) throws IOException {
		String nl = System.getProperty("line.separator");
		File file = new File(System.getProperty("user.dir"), className + ".java");
		Writer out = new FileWriter(file);
		try {
			out.write("/* Generated for module " + module + ": no entries. */" + nl);
			out.write("public interface " + className + " {" + nl + "}" + nl);
		} finally {
			out.close();
		}
	}
}
