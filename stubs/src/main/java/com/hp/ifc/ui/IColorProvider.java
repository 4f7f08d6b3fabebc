/* Stand-in for the vendor framework's com.hp.ifc.ui.IColorProvider: the colours the client hands to the framework. Only the members the client implements. */
package com.hp.ifc.ui;

import com.hp.ifc.types.AppColor;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

public interface IColorProvider {

	Color getColor(AppColor color);

	Color getColor(RGB rgb);

	Color getColor(int r, int g, int b);
}
