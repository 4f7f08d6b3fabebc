/* Stand-in for the vendor framework's com.hp.ifc.rep.AppDictionary: label and message texts by id, read once from the stand-in server's labels.txt (see ServerData). A text that is not there shows its id. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.util.AppLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppDictionary {

	private static final AppDictionary instance = new AppDictionary();

	private Map<String, String> texts;

	public static AppDictionary getInstance() {
		return instance;
	}

	public String getLabelText(long oid) {
		return getText(oid, null);
	}

	public String getLabelText(long oid, String... params) {
		return getText(oid, params);
	}

	public String getMessageText(long oid) {
		return getText(oid, null);
	}

	public String getMessageText(long oid, String... params) {
		return getText(oid, params);
	}

	/**
	 * The text with {0}, {1}, ... replaced by the parameters. With no text for the id, the id is
	 * shown, followed by the parameters in brackets, e.g. "4806410245 [jdoe, host, 3]".
	 */
	private String getText(long oid, String[] params) {
		String text = texts().get(String.valueOf(oid));
		if (text != null) {
			for (int i = 0; params != null && i < params.length; i++) {
				text = text.replace("{" + i + "}", String.valueOf(params[i]));
			}
			return text;
		}
		StringBuilder sb = new StringBuilder().append(oid);
		if (params != null && params.length > 0) {
			sb.append(" [");
			for (int i = 0; i < params.length; i++) {
				if (i > 0) {
					sb.append(", ");
				}
				sb.append(params[i]);
			}
			sb.append("]");
		}
		return sb.toString();
	}

	/**
	 * The texts by id. When the file cannot be read, that is logged once and every text shows its
	 * id, so that the messages of a failing start can still be shown.
	 */
	private synchronized Map<String, String> texts() {
		if (texts == null) {
			texts = new HashMap<String, String>();
			try {
				List<Map<String, String>> rows = ServerData.getTable("labels.txt");
				for (Map<String, String> row : rows) {
					texts.put(row.get("oid"), row.get("text"));
				}
			} catch (RuntimeException e) {
				AppLog.log("System", e.getMessage());
			}
		}
		return texts;
	}
}
