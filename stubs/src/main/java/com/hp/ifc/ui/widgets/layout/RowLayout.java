/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.layout.RowLayout: puts the children one
 * under the other, each as wide as the parent, skipping those whose RowData excludes them.
 * Only the members the client uses. */
package com.hp.ifc.ui.widgets.layout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Layout;

public class RowLayout extends Layout {
	public int marginWidth = 0;
	public int marginHeight = 0;
	public int spacing = 3;

	public RowLayout() {
	}

	protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
		int childWidth = (wHint == SWT.DEFAULT) ? SWT.DEFAULT : Math.max(0, wHint - 2 * marginWidth);
		int width = 0;
		int height = 0;
		int rows = 0;
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (excluded(children[i]))
				continue;
			Point size = children[i].computeSize(childWidth, SWT.DEFAULT, flushCache);
			width = Math.max(width, size.x);
			height += size.y;
			rows++;
		}
		if (rows > 1)
			height += (rows - 1) * spacing;
		width += 2 * marginWidth;
		height += 2 * marginHeight;
		if (wHint != SWT.DEFAULT)
			width = wHint;
		if (hHint != SWT.DEFAULT)
			height = hHint;
		return new Point(width, height);
	}

	protected void layout(Composite composite, boolean flushCache) {
		Rectangle area = composite.getClientArea();
		int x = area.x + marginWidth;
		int y = area.y + marginHeight;
		int width = Math.max(0, area.width - 2 * marginWidth);
		Control[] children = composite.getChildren();
		for (int i = 0; i < children.length; i++) {
			if (excluded(children[i]))
				continue;
			int height = children[i].computeSize(width, SWT.DEFAULT, flushCache).y;
			children[i].setBounds(x, y, width, height);
			y += height + spacing;
		}
	}

	private static boolean excluded(Control control) {
		Object data = control.getLayoutData();
		return (data instanceof RowData) && ((RowData) data).exclude;
	}
}
