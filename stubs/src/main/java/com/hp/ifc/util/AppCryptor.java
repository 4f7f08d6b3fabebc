/* Stand-in for the vendor framework's com.hp.ifc.util.AppCryptor: a symmetric cipher of its own, a keyed XOR stream built from SHA-256. Only the members the client calls. */
package com.hp.ifc.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppCryptor {

	/**
	 * XORs data with a stream whose blocks are SHA-256(text bytes || block counter), with text
	 * taken as UTF-8. The same call with the same text undoes itself, so
	 * transform(t, transform(t, d)) equals d. A null data gives null.
	 */
	public static byte[] transform(String text, byte[] data) {
		if (data == null)
			return null;
		byte[] key = text.getBytes(StandardCharsets.UTF_8);
		MessageDigest sha;
		try {
			sha = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		byte[] result = new byte[data.length];
		byte[] block = null;
		int counter = 0;
		for (int i = 0; i < data.length; i++) {
			int pos = i % 32;
			if (pos == 0) {
				sha.reset();
				sha.update(key);
				sha.update(new byte[] { (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter });
				block = sha.digest();
				counter++;
			}
			result[i] = (byte) (data[i] ^ block[pos]);
		}
		return result;
	}
}
