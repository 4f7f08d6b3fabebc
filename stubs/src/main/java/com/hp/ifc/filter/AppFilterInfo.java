/* Stand-in for the vendor framework's saved Advanced Find query (AppFilterInfo): the entity queried and its conditions, read from a plain properties file of its own format. Only the members the single sign-on part calls. */
package com.hp.ifc.filter;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * A query file holds the line entity=&lt;entity id&gt; and a line where.&lt;attribute
 * name&gt;=&lt;value&gt; for each condition; the conditions are all to hold. Other keys are
 * refused.
 */
public class AppFilterInfo {

	private static final String ENTITY = "entity";
	private static final String WHERE = "where.";

	private final Long entityID;
	private final Map<String, String> conditions;

	private AppFilterInfo(Long entityID, Map<String, String> conditions) {
		this.entityID = entityID;
		this.conditions = conditions;
	}

	public static AppFilterInfo load(File file) throws IOException {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		String entity = p.getProperty(ENTITY);
		Long entityID;
		try {
			entityID = Long.valueOf(entity == null ? "" : entity.trim());
		} catch (NumberFormatException e) {
			throw new IOException(file + ": no entity id in the line " + ENTITY + "=");
		}
		Map<String, String> conditions = new TreeMap<String, String>();
		for (Iterator<Object> i = p.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith(WHERE) && key.length() > WHERE.length())
				conditions.put(key.substring(WHERE.length()), p.getProperty(key).trim());
			else if (!key.equals(ENTITY))
				throw new IOException(file + ": unknown key " + key);
		}
		return new AppFilterInfo(entityID, conditions);
	}

	public Long getEntityID() {
		return entityID;
	}

	/**
	 * Attribute name to value, as saved (a copy).
	 */
	public Map<String, String> getConditions() {
		return new TreeMap<String, String>(conditions);
	}
}
