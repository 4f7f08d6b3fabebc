/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBarItem: one shortcut of a
 * group, shown as an image with its text. A click, or Return or Space when it has the focus, makes it
 * the active item and tells the bar's selection listeners. Its text and data stay readable after the
 * bar's widgets are gone. Only the members the client calls. */
package com.hp.ifc.ui.widgets.outlookbar;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class OutlookBarItem {
	private final OutlookBarGroup group;
	private final CLabel label;
	private final Map<String, Object> keyedData = new HashMap<String, Object>();
	private String text;
	private Object data;

	OutlookBarItem(OutlookBarGroup group, Composite content, String text, Image image) {
		this.group = group;
		label = new CLabel(content, SWT.CENTER);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		setText(text);
		setImage(image);

		label.addListener(SWT.MouseUp, new Listener() {
			public void handleEvent(Event e) {
				if (e.button == 1)
					click();
			}
		});
		label.addListener(SWT.Traverse, new Listener() {
			public void handleEvent(Event e) {
				// Return activates the item rather than the window's default button; the arrow
				// keys move to the item below or above.
				if (e.detail == SWT.TRAVERSE_RETURN) {
					e.doit = false;
				} else if (e.detail == SWT.TRAVERSE_ARROW_NEXT || e.detail == SWT.TRAVERSE_ARROW_PREVIOUS) {
					e.doit = false;
					focusNeighbour(e.detail == SWT.TRAVERSE_ARROW_NEXT ? 1 : -1);
				}
			}
		});
		label.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				if (e.character == SWT.CR || e.character == ' ')
					click();
			}
		});
		Listener focusListener = new Listener() {
			public void handleEvent(Event e) {
				label.redraw();
			}
		};
		label.addListener(SWT.FocusIn, focusListener);
		label.addListener(SWT.FocusOut, focusListener);
		label.addListener(SWT.Paint, new Listener() {
			public void handleEvent(Event e) {
				if (label.isFocusControl()) {
					Rectangle r = label.getClientArea();
					e.gc.drawFocus(r.x, r.y, r.width, r.height);
				}
			}
		});
		label.addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event e) {
				IPopupMenuProvider provider = OutlookBarItem.this.group.getBar().getMenuProvider();
				if (provider != null)
					OutlookBarItem.this.group.getBar().showMenu(provider.getMenu(OutlookBarItem.this), e);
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
		return label;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (!label.isDisposed()) {
			label.setText(this.text);
			group.contentChanged();
		}
	}

	public void setImage(Image image) {
		if (!label.isDisposed()) {
			label.setImage(image);
			group.contentChanged();
		}
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getData(String key) {
		return keyedData.get(key);
	}

	public void setData(String key, Object value) {
		if (value == null)
			keyedData.remove(key);
		else
			keyedData.put(key, value);
	}

	private void click() {
		group.getBar().itemClicked(this);
	}

	private void focusNeighbour(int step) {
		OutlookBarItem[] items = group.getItems();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == this && i + step >= 0 && i + step < items.length) {
				items[i + step].label.forceFocus();
				return;
			}
		}
	}

	/**
	 * The active item is drawn in the selection colours.
	 */
	void setActive(boolean active) {
		if (label.isDisposed())
			return;
		if (active) {
			label.setBackground(label.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION));
			label.setForeground(label.getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT));
		} else {
			label.setBackground((Color) null);
			label.setForeground(null);
		}
	}

	void disposeControl() {
		label.dispose();
	}
}
