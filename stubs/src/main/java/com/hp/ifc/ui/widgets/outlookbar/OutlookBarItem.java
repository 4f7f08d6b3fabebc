/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBarItem: one shortcut of a
 * group, shown as an image with its text; a click makes it the active item and tells the bar's
 * selection listeners. Only the members the client calls. */
package com.hp.ifc.ui.widgets.outlookbar;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

public class OutlookBarItem extends Item {
	private final OutlookBarGroup group;
	private final CLabel label;

	OutlookBarItem(OutlookBarGroup group, Composite content, String text, Image image) {
		super(group, SWT.NONE);
		this.group = group;
		label = new CLabel(content, SWT.CENTER);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		setText(text == null ? "" : text);
		setImage(image);

		label.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event e) {
				if (e.button == 1)
					OutlookBarItem.this.group.getBar().itemClicked(OutlookBarItem.this);
			}
		});
		label.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event e) {
				IPopupMenuProvider provider = OutlookBarItem.this.group.getBar().getMenuProvider();
				if (provider != null)
					OutlookBarItem.this.group.getBar().showMenu(provider.getMenu(OutlookBarItem.this), e);
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				label.dispose();
				OutlookBarItem.this.group.itemDisposed(OutlookBarItem.this);
			}
		});
	}

	public OutlookBarGroup getParent() {
		return group;
	}

	/**
	 * The label that shows the item.
	 */
	public Control getControl() {
		checkWidget();
		return label;
	}

	public void setText(String text) {
		super.setText(text);
		label.setText(text);
		group.contentChanged();
	}

	public void setImage(Image image) {
		super.setImage(image);
		label.setImage(image);
		group.contentChanged();
	}

	/**
	 * The active item is drawn in the selection colours.
	 */
	void setActive(boolean active) {
		if (active) {
			label.setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			label.setForeground(getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			label.setBackground((Color) null);
			label.setForeground(null);
		}
	}

	protected void checkSubclass() {
		// Subclassing Item is how custom widgets add their items.
	}
}
