/* Stand-in for the Nebula PShelf widget: a plain SWT composite that stacks one header button per item
 * and shows the body of the selected item under its header. Only the members the client calls. */
package org.eclipse.nebula.widgets.pshelf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

public class PShelf extends Composite {
	private final List<PShelfItem> items = new ArrayList<PShelfItem>();
	private PShelfItem selection;
	private PaletteShelfRenderer renderer;
	private boolean disposing;

	public PShelf(Composite parent, int style) {
		super(parent, style);
		setLayout(new ShelfLayout());
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				disposing = true;
				PShelfItem[] all = getItems();
				for (int i = 0; i < all.length; i++)
					all[i].dispose();
			}
		});
	}

	/**
	 * The headers are plain buttons, so the renderer is only kept.
	 */
	public void setRenderer(PaletteShelfRenderer renderer) {
		checkWidget();
		this.renderer = renderer;
	}

	public PShelfItem[] getItems() {
		checkWidget();
		return items.toArray(new PShelfItem[items.size()]);
	}

	public PShelfItem getSelection() {
		checkWidget();
		return selection;
	}

	/**
	 * Shows the item's body; like the original widget this sends no selection event.
	 */
	public void setSelection(PShelfItem item) {
		checkWidget();
		select(item, false);
	}

	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		addListener(SWT.Selection, new TypedListener(listener));
	}

	void addItem(PShelfItem item) {
		items.add(item);
		// The first item starts out open.
		if (selection == null)
			selection = item;
		item.setSelected(selection == item);
		layout(true);
	}

	void removeItem(PShelfItem item) {
		items.remove(item);
		if (selection == item)
			selection = items.isEmpty() ? null : items.get(0);
		if (selection != null)
			selection.setSelected(true);
		if (!disposing)
			layout(true);
	}

	void select(PShelfItem item, boolean notify) {
		if (item != null && !items.contains(item))
			return;
		selection = item;
		for (PShelfItem each : items)
			each.setSelected(each == selection);
		layout(true);
		if (notify && item != null) {
			Event e = new Event();
			e.item = item;
			notifyListeners(SWT.Selection, e);
		}
	}

	/**
	 * Headers from top to bottom; the selected item's body takes the height the headers leave.
	 */
	private class ShelfLayout extends Layout {
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flush) {
			int width = 0;
			int height = 0;
			for (PShelfItem item : items) {
				Point size = item.getHeader().computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
				width = Math.max(width, size.x);
				height += size.y;
			}
			if (selection != null) {
				Point size = selection.getBody().computeSize(wHint, SWT.DEFAULT, flush);
				width = Math.max(width, size.x);
				height += size.y;
			}
			if (wHint != SWT.DEFAULT)
				width = wHint;
			if (hHint != SWT.DEFAULT)
				height = hHint;
			return new Point(width, height);
		}

		protected void layout(Composite composite, boolean flush) {
			Rectangle area = composite.getClientArea();
			int headers = 0;
			for (PShelfItem item : items)
				headers += item.getHeader().computeSize(area.width, SWT.DEFAULT, flush).y;
			int bodyHeight = Math.max(0, area.height - headers);
			int y = area.y;
			for (PShelfItem item : items) {
				int h = item.getHeader().computeSize(area.width, SWT.DEFAULT, flush).y;
				item.getHeader().setBounds(area.x, y, area.width, h);
				y += h;
				if (item == selection) {
					item.getBody().setBounds(area.x, y, area.width, bodyHeight);
					item.getBody().setVisible(true);
					y += bodyHeight;
				} else {
					item.getBody().setVisible(false);
				}
			}
		}
	}
}
