/* Stand-in for the vendor framework's com.hp.ifc.ui.util.SWTUtils: measures text with SWT.
 * Only the members the client calls. */
package com.hp.ifc.ui.util;

import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Control;

public class SWTUtils {
	private SWTUtils() {
	}

	/**
	 * Size of the text in the GC's current font.
	 */
	public static Point getTextSize(GC gc, String text) {
		return gc.textExtent(text);
	}

	/**
	 * Size of the text in the control's font.
	 */
	public static Point getTextSize(Control control, String text) {
		GC gc = new GC(control);
		try {
			gc.setFont(control.getFont());
			return gc.textExtent(text);
		} finally {
			gc.dispose();
		}
	}
}
