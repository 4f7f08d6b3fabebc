/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBarGroup: one group of the
 * outlook bar, shown as a header button over a scrolled column of items. The group's text, data and
 * items stay readable after the bar's widgets are gone. Only the members the client calls. */
package com.hp.ifc.ui.widgets.outlookbar;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class OutlookBarGroup {
	private final OutlookBar bar;
	private final Button header;
	private final ScrolledComposite scroller;
	private final Composite content;
	private final List<OutlookBarItem> items = new ArrayList<OutlookBarItem>();
	private String text;
	private Object data;

	OutlookBarGroup(OutlookBar bar, String name) {
		this.bar = bar;
		header = new Button(bar, SWT.TOGGLE);
		scroller = new ScrolledComposite(bar, SWT.V_SCROLL);
		content = new Composite(scroller, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.verticalSpacing = 8;
		content.setLayout(layout);
		scroller.setContent(content);
		scroller.setExpandHorizontal(true);
		scroller.setExpandVertical(true);
		setText(name);

		header.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OutlookBarGroup.this.bar.setActiveGroup(OutlookBarGroup.this);
			}
		});
		Listener menuListener = new Listener() {
			public void handleEvent(Event e) {
				IPopupMenuProvider provider = OutlookBarGroup.this.bar.getMenuProvider();
				if (provider != null)
					OutlookBarGroup.this.bar.showMenu(provider.getMenu(OutlookBarGroup.this), e);
			}
		};
		header.addListener(SWT.MenuDetect, menuListener);
		content.addListener(SWT.MenuDetect, menuListener);
	}

	/**
	 * The group's header button.
	 */
	public Control getControl() {
		return header;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text == null ? "" : text;
		if (!header.isDisposed()) {
			header.setText(this.text);
			bar.layout(true);
		}
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/**
	 * Adds an item at the end of the group; data becomes the item's data.
	 */
	public OutlookBarItem addItem(String text, Image image, Object data) {
		OutlookBarItem item = new OutlookBarItem(this, content, text, image);
		item.setData(data);
		items.add(item);
		contentChanged();
		return item;
	}

	public void removeItem(OutlookBarItem item) {
		if (items.remove(item)) {
			bar.itemRemoved(item);
			item.disposeControl();
			contentChanged();
		}
	}

	OutlookBarItem[] getItems() {
		return items.toArray(new OutlookBarItem[items.size()]);
	}

	void contentChanged() {
		if (content.isDisposed())
			return;
		content.layout(true);
		scroller.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	}

	OutlookBar getBar() {
		return bar;
	}

	ScrolledComposite getScroller() {
		return scroller;
	}

	Composite getContent() {
		return content;
	}

	void setActive(boolean active) {
		if (!header.isDisposed())
			header.setSelection(active);
	}

	void disposeControls() {
		header.dispose();
		scroller.dispose();
	}
}
