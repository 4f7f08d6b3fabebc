/* Stand-in for the vendor framework's com.hp.ifc.util.AppBase64: standard Base64 through java.util.Base64. A null input gives null. Only the members the client calls. */
package com.hp.ifc.util;

import java.util.Base64;

public class AppBase64 {

	public static String encode(byte[] data) {
		if (data == null)
			return null;
		return Base64.getEncoder().encodeToString(data);
	}

	/**
	 * Throws IllegalArgumentException when the text is not valid Base64.
	 */
	public static byte[] decode(String text) {
		if (text == null)
			return null;
		return Base64.getDecoder().decode(text);
	}
}
