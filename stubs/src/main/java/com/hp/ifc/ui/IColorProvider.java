/* Stand-in for the vendor framework's com.hp.ifc.ui.IColorProvider: the colours the client hands to the framework. Only the member the framework calls. */
package com.hp.ifc.ui;

import com.hp.ifc.types.AppColor;

import org.eclipse.swt.graphics.Color;

public interface IColorProvider {

	Color getColor(AppColor color);
}
