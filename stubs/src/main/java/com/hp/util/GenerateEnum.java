/* Stand-in for the vendor framework's com.hp.util.GenerateEnum: writes the Java enumeration classes of a
 * module (actions, general settings, labels, messages, object model, what's this) into the working
 * folder: one constant a row of the module in the matching table of the server data's designer folder,
 * named after the row's name, whose value is the row's id. The client calls the generate methods by name. */
package com.hp.util;

import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class GenerateEnum {
	public GenerateEnum() {
	}

	public void generateActionsEnum(AppOID module) throws IOException {
		write("ActionsEnum", "actions", module);
	}

	public void generateGeneralSettingsEnum(AppOID module) throws IOException {
		write("GeneralSettingsEnum", "settings", module);
	}

	public void generateLabelsEnum(AppOID module) throws IOException {
		write("LblEnum", "labels", module);
	}

	public void generateMessageEnum(AppOID module) throws IOException {
		write("MsgEnum", "messages", module);
	}

	public void generateObjectModelEnum(AppOID module) throws IOException {
		write("RepEnum", "entities", module);
	}

	public void generateWhatsThisEnum(AppOID module) throws IOException {
		write("WhatsThisEnum", "whatsthis", module);
	}

	/**
	 * Writes <className>.java with a constant such as "long WORK_ORDER_SAVED = 281478384400041L;"
	 * for each row of designer/<table>.txt whose module is the given one.
	 */
	private void write(String className, String table, AppOID module) throws IOException {
		String nl = System.getProperty("line.separator");
		File file = new File(System.getProperty("user.dir"), className + ".java");
		Writer out = new FileWriter(file);
		try {
			out.write("/* Generated for module " + module + " from " + table + ". */" + nl);
			out.write("public interface " + className + " {" + nl);
			for (Map<String, String> row : ServerData.getTable("designer/" + table + ".txt")) {
				if (module.toString().equals(row.get("module")))
					out.write("\tlong " + row.get("name").toUpperCase().replaceAll("[^A-Z0-9]+", "_") + " = " + row.get("oid") + "L;" + nl);
			}
			out.write("}" + nl);
		} finally {
			out.close();
		}
	}
}
