package com.hp.sd.eclipse.components;

import com.hp.ifc.types.AppColor;
import com.hp.ifc.ui.IColorProvider;
import com.hp.sd.eclipse.Activator;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public class ColorProviderImpl implements IColorProvider {

	/**
	 * Retrieve a Color from the shared ColorRegistry using AppColor
	 * */
	public Color getColor(AppColor color) {
		int value = color.getRGB();
		// Bits 16-23 are red, 8-15 green and 0-7 blue, and the top byte is ignored. For example,
		// 0x336699 gives r=51, g=102, b=153.
		int r = (value & 0x00ff0000) >> 16;
		int g = (value & 0x0000ff00) >> 8;
		int b = value & 0x000000ff;
		return getColor(r, g, b);
	}



	/**
	 * Retrieve a Color using RGB value.
	 * */
	public Color getColor(RGB rgb) {
		return getColor(rgb.red, rgb.green, rgb.blue);
	}



	/**
	 * Retrieve a Color using RGB value.
	 * */
	public Color getColor(int r, int g, int b) {
		// The key is "r:g:b", for example "51:102:153". The separators keep triples such as 1,23,4
		// and 12,3,4 apart, so each triple maps to one shared Color.
		String key = new StringBuilder().append(r).append(":").append(g).append(":").append(b).toString();
		Color color = Activator.getDefault().getColorRegistry().get(key);
		if (color == null) {
			// The color is created with a null device and stored under its key, so later calls
			// reuse it instead of allocating another.
			color = new Color(null, r, g, b);
			Activator.getDefault().getColorRegistry().put(key, color);
		}
		return color;
	}
}
