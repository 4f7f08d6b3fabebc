/* Not a vendor class: the layout that the stand-ins OutlookBar and PShelf share. Headers from top to
 * bottom; the open section's body takes the height the headers leave, under its header. */
package com.hp.ifc.ui.widgets.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public abstract class AccordionLayout extends Layout {

	/**
	 * Each section from top to bottom: its header, its body, and the control whose size the body
	 * wants.
	 */
	protected abstract Control[][] sections();

	/**
	 * The body of the open section, or null.
	 */
	protected abstract Control openBody();

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flush) {
		int width = 0;
		int height = 0;
		Control open = openBody();
		for (Control[] section : sections()) {
			Point size = section[0].computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
			width = Math.max(width, size.x);
			height += size.y;
			if (section[1] == open) {
				size = section[2].computeSize(wHint, SWT.DEFAULT, flush);
				width = Math.max(width, size.x);
				height += size.y;
			}
		}
		if (wHint != SWT.DEFAULT)
			width = wHint;
		if (hHint != SWT.DEFAULT)
			height = hHint;
		return new Point(width, height);
	}

	protected void layout(Composite composite, boolean flush) {
		Rectangle area = composite.getClientArea();
		Control[][] sections = sections();
		Control open = openBody();
		int headers = 0;
		for (Control[] section : sections)
			headers += section[0].computeSize(area.width, SWT.DEFAULT, flush).y;
		int bodyHeight = Math.max(0, area.height - headers);
		int y = area.y;
		for (Control[] section : sections) {
			int h = section[0].computeSize(area.width, SWT.DEFAULT, flush).y;
			section[0].setBounds(area.x, y, area.width, h);
			y += h;
			if (section[1] == open) {
				section[1].setBounds(area.x, y, area.width, bodyHeight);
				y += bodyHeight;
			}
			section[1].setVisible(section[1] == open);
		}
	}
}
