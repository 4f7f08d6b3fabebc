/* Stand-in for the vendor framework's com.hp.ifc.rep.AppObjectModel: the lookup of entity descriptions, built once from the stand-in server's entities.properties (see ServerData). Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AppObjectModel {

	/** The system type the client reads as a link to a record of another entity. */
	private static final long LINK_TYPE = 372965377L;

	private static Map<AppOID, AppEntityInfo> entities;

	/**
	 * The entity with that id, or null when the object model has none.
	 */
	public static AppEntityInfo getEntityInfo(AppOID entityID) {
		return getEntities().get(entityID);
	}

	public static AppEntityInfo getEntityInfo(long entityID) {
		return getEntityInfo(new AppOID(entityID));
	}

	/**
	 * Every entity, in the order of the model's list.
	 */
	public static AppEntityInfo[] getEntityInfos() {
		Map<AppOID, AppEntityInfo> all = getEntities();
		return all.values().toArray(new AppEntityInfo[all.size()]);
	}

	private static synchronized Map<AppOID, AppEntityInfo> getEntities() {
		if (entities == null) {
			Properties model = ServerData.getModel();
			Map<AppOID, AppEntityInfo> read = new LinkedHashMap<AppOID, AppEntityInfo>();
			String[] ids = words(model.getProperty("entities"));
			for (int i = 0; i < ids.length; i++) {
				AppEntityInfo ei = readEntity(model, ids[i]);
				read.put(ei.getID(), ei);
			}
			entities = read;
		}
		return entities;
	}

	private static AppEntityInfo readEntity(Properties model, String id) {
		String p = "entity." + id + ".";
		String name = model.getProperty(p + "name");
		if (name == null) {
			throw new IllegalStateException("The server data names no entity." + id + ".name");
		}
		AppEntityInfo ei = new AppEntityInfo(new AppOID(id), name);
		ei.text = model.getProperty(p + "text", name);
		ei.iconName = model.getProperty(p + "icon");
		ei.file = model.getProperty(p + "file");
		ei.userAccess = Boolean.parseBoolean(model.getProperty(p + "userAccess"));
		ei.inheritedFromID = oid(model.getProperty(p + "inherits"));
		List<String> flags = Arrays.asList(words(model.getProperty(p + "flags")));
		ei.code = flags.contains("code");
		ei.onlyDetail = flags.contains("onlyDetail");
		ei.cached = flags.contains("cached");
		ei.ordered = flags.contains("ordered");

		List<String> hidden = Arrays.asList(words(model.getProperty(p + "hidden")));
		String[] specs = words(model.getProperty(p + "attributes"));
		List<AppAttributeInfo> attributes = new ArrayList<AppAttributeInfo>();
		for (int i = 0; i < specs.length; i++) {
			int colon = specs[i].indexOf(':');
			if (colon < 0) {
				throw new IllegalStateException("The attribute \"" + specs[i] + "\" of entity " + id + " is not <name>:<id>");
			}
			AppAttributeInfo ai = new AppAttributeInfo(new AppOID(specs[i].substring(colon + 1)), specs[i].substring(0, colon));
			ai.showInFieldSelector = !hidden.contains(ai.name);
			ai.entityToID = oid(model.getProperty(p + "refers." + ai.name));
			if (ai.entityToID != null) {
				ai.systemType = LINK_TYPE;
			}
			attributes.add(ai);
		}
		ei.attributes = attributes.toArray(new AppAttributeInfo[attributes.size()]);
		ei.primaryKeyID = attributeID(ei, model.getProperty(p + "key"));
		ei.defaultShowAttributeID = attributeID(ei, model.getProperty(p + "show"));
		ei.functionalIDAttributeID = attributeID(ei, model.getProperty(p + "functionalID"));
		ei.parentAttributeID = attributeID(ei, model.getProperty(p + "parentAttribute"));
		ei.orderingAttributeID = attributeID(ei, model.getProperty(p + "orderAttribute"));
		return ei;
	}

	/**
	 * The id of the entity's attribute with that name; null for no name.
	 */
	private static AppOID attributeID(AppEntityInfo ei, String name) {
		if (name == null) {
			return null;
		}
		for (int i = 0; i < ei.attributes.length; i++) {
			if (ei.attributes[i].name.equals(name.trim())) {
				return ei.attributes[i].id;
			}
		}
		throw new IllegalStateException("The entity " + ei.name + " has no attribute " + name);
	}

	private static AppOID oid(String text) {
		return text == null || text.trim().length() == 0 ? null : new AppOID(text);
	}

	/**
	 * The words of a list separated by blanks or commas; none for null.
	 */
	private static String[] words(String list) {
		return list == null || list.trim().length() == 0 ? new String[0] : list.trim().split("[\\s,]+");
	}
}
