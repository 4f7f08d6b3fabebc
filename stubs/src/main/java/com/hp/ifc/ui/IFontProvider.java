/* Stand-in for the vendor framework's com.hp.ifc.ui.IFontProvider: the fonts the client hands to the framework. Only the members the client implements. */
package com.hp.ifc.ui;

import com.hp.ifc.types.AppFont;

import org.eclipse.swt.graphics.Font;

public interface IFontProvider {

	Font getFont(AppFont appFont);
}
