/* Stand-in for the vendor framework's com.hp.ifc.types.AppOID: an object id wrapping a long. Only the members the client calls. */
package com.hp.ifc.types;

import java.io.Serializable;

public class AppOID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long value;

	public AppOID(long value) {
		this.value = value;
	}

	/**
	 * Reads back the text toString() writes (the decimal value).
	 */
	public AppOID(String text) {
		this(Long.parseLong(text.trim()));
	}

	public long longValue() {
		return value;
	}

	public boolean equals(Object obj) {
		return (obj instanceof AppOID) && ((AppOID) obj).value == value;
	}

	public int hashCode() {
		return (int) (value ^ (value >>> 32));
	}

	public String toString() {
		return Long.toString(value);
	}
}
