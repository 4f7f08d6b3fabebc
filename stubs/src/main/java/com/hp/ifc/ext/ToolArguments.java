/* Part of the stand-ins, not a class of the vendor framework: the arguments of the stand-in command-line tools (Extractor, ImportXmlCim, ITSMArchive, RefreshAnalyzedData, SupportToolClient), options -name=value or /name=value with names matched ignoring case. A wrong argument is an IllegalArgumentException whose message ends with the tool's usage text. */
package com.hp.ifc.ext;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.ServerData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ToolArguments {

	private final String usage;
	private final Map<String, List<String>> values = new HashMap<String, List<String>>();

	/**
	 * Reads the arguments; the names are the tool's options in lower case. The client's own /DEBUG
	 * and /LOG= are passed over; any other argument that is not one of the options is an error.
	 */
	public ToolArguments(String[] args, String usage, String... names) {
		this.usage = usage;
		for (String arg : args == null ? new String[0] : args) {
			if (arg.equalsIgnoreCase("/DEBUG") || arg.toLowerCase().startsWith("/log=")) {
				continue;
			}
			int equals = arg.indexOf('=');
			String name = equals > 1 && (arg.charAt(0) == '-' || arg.charAt(0) == '/') ? arg.substring(1, equals).toLowerCase() : null;
			if (name == null || !Arrays.asList(names).contains(name)) {
				throw error("Unknown argument: " + arg);
			}
			if (!values.containsKey(name)) {
				values.put(name, new ArrayList<String>());
			}
			values.get(name).add(arg.substring(equals + 1));
		}
	}

	/**
	 * The values given for the option, in order; none when it is absent.
	 */
	public List<String> getAll(String name) {
		List<String> all = values.get(name);
		return all == null ? new ArrayList<String>() : all;
	}

	/**
	 * The last value given for the option, or null.
	 */
	public String get(String name) {
		List<String> all = getAll(name);
		return all.isEmpty() ? null : all.get(all.size() - 1);
	}

	/**
	 * The option's value; an error when it is absent or empty.
	 */
	public String require(String name) {
		String value = get(name);
		if (value == null || value.trim().length() == 0) {
			throw error("Missing -" + name + "=");
		}
		return value;
	}

	/**
	 * The entity the -entity= option names; an error (listing the entities) when there is none.
	 */
	public AppEntityInfo requireEntity() {
		String name = require("entity");
		AppEntityInfo entity = ServerData.findEntity(name);
		if (entity == null) {
			List<String> names = new ArrayList<String>();
			AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
			for (int i = 0; i < entities.length; i++) {
				names.add(entities[i].getName());
			}
			throw error("No entity " + name + "; the entities are " + names);
		}
		return entity;
	}

	/**
	 * The error to throw for a wrong argument: the problem, then the usage text.
	 */
	public IllegalArgumentException error(String problem) {
		return new IllegalArgumentException(problem + "\n\n" + usage);
	}
}
