/* Stand-in for the vendor framework's com.hp.ifc.types.AppColor: a color held as 0xRRGGBB. Only the members the client calls. */
package com.hp.ifc.types;

import java.io.Serializable;

public class AppColor implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int rgb;

	public AppColor(int rgb) {
		this.rgb = rgb;
	}

	/**
	 * Red in bits 16-23, green in 8-15, blue in 0-7.
	 */
	public int getRGB() {
		return rgb;
	}

	public String toString() {
		return "AppColor[" + Integer.toHexString(rgb) + "]";
	}
}
