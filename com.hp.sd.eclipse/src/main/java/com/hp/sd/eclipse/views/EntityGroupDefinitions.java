package com.hp.sd.eclipse.views;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The groups of the default shortcut bar: for each group name, in display order, the ids of the
 * entities it offers (work orders, persons and accounts), each with the name of its 32x32 image (null for the entity's own image).
 */
public class EntityGroupDefinitions {

	private static final Map<String, Map<Long, String>> DEFINITIONS = new LinkedHashMap<String, Map<Long, String>>();
	static {
		Map<Long, String> serviceDesk = new LinkedHashMap<Long, String>();
		serviceDesk.put(Long.valueOf(555155500L), "Workorder");
		DEFINITIONS.put("Help Desk", Collections.unmodifiableMap(serviceDesk));

		Map<Long, String> people = new LinkedHashMap<Long, String>();
		people.put(Long.valueOf(555155484L), "Person");
		people.put(Long.valueOf(555155472L), "Account");
		DEFINITIONS.put("People", Collections.unmodifiableMap(people));
	}

	public static Map<String, Map<Long, String>> getEntityGroupDefinitions() {
		return Collections.unmodifiableMap(DEFINITIONS);
	}
}
