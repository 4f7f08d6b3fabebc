/* Stand-in for the vendor framework's com.hp.ifc.rep.AppDictionary: label and message texts by id. No texts are loaded yet, so every text shows its id. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppDictionary {

	private static final AppDictionary instance = new AppDictionary();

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
	 * With no text for the id, the id is shown, followed by the parameters in brackets, e.g.
	 * "4806410245 [jdoe, host, 3]".
	 */
	private String getText(long oid, String[] params) {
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
}
