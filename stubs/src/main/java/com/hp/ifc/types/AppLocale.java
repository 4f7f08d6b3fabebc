/* Stand-in for the vendor framework's com.hp.ifc.types.AppLocale: a locale given as text such as "en_US" or "de-AT". Only the members the client calls. */
package com.hp.ifc.types;

import java.util.Locale;

public class AppLocale {

	private final String code;

	public AppLocale(String code) {
		this.code = code;
	}

	/**
	 * Language, country and variant separated by '_' or '-'. A null or blank code gives the JVM's
	 * default locale.
	 */
	public Locale getJavaLocale() {
		if (code == null || code.trim().length() == 0) {
			return Locale.getDefault();
		}
		String[] parts = code.trim().split("[_-]", 3);
		if (parts.length == 1) {
			return new Locale(parts[0]);
		}
		if (parts.length == 2) {
			return new Locale(parts[0], parts[1]);
		}
		return new Locale(parts[0], parts[1], parts[2]);
	}

	public String toString() {
		return String.valueOf(code);
	}
}
