/* Stand-in for the vendor framework's com.hp.ifc.util.AppUtilities: small text, byte and serialization helpers. Only the members the client calls. */
package com.hp.ifc.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;

public class AppUtilities {

	/**
	 * Bytes to text as UTF-8; null gives null.
	 */
	public static String toString(byte[] data) {
		if (data == null)
			return null;
		return new String(data, StandardCharsets.UTF_8);
	}

	/**
	 * Text to bytes as UTF-8; null gives null.
	 */
	public static byte[] toByteArray(String text) {
		if (text == null)
			return null;
		return text.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Upper-cases the first character.
	 */
	public static String capitalize(String text) {
		if (text == null || text.length() == 0)
			return text;
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}

	/**
	 * Upper-cases the first letter of every word (words are separated by white space).
	 */
	public static String capitalizeAllWords(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		boolean wordStart = true;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			sb.append(wordStart ? Character.toUpperCase(c) : c);
			wordStart = Character.isWhitespace(c);
		}
		return sb.toString();
	}

	/**
	 * Drops the mnemonic markers of a caption: a single '&' is removed, "&&" becomes "&".
	 */
	public static String toCaptionWithoutAmpersand(String text) {
		if (text == null)
			return null;
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '&') {
				if (i + 1 < text.length() && text.charAt(i + 1) == '&') {
					sb.append('&');
					i++;
				}
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Replaces find by replacement in text: every occurrence when all is true, else only the first.
	 */
	public static String replace(String text, String find, String replacement, boolean all) {
		if (text == null || find == null || find.length() == 0)
			return text;
		StringBuilder sb = new StringBuilder();
		int from = 0;
		int at;
		while ((at = text.indexOf(find, from)) >= 0) {
			sb.append(text, from, at).append(replacement);
			from = at + find.length();
			if (!all)
				break;
		}
		sb.append(text.substring(from));
		return sb.toString();
	}

	/**
	 * Java serialization of the object, as Base64 text.
	 */
	public static String objectToSerializedString(Object object) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(object);
		out.close();
		return AppBase64.encode(bytes.toByteArray());
	}

	/**
	 * Reads back what objectToSerializedString wrote. Classes are looked up through the thread's
	 * context class loader first, so classes of the calling bundle are found too.
	 */
	public static Object serializedStringToObject(String text) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ContextObjectInputStream(new ByteArrayInputStream(AppBase64.decode(text)));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
