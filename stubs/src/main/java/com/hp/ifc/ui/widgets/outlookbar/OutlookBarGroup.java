/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBarGroup: one group of the
 * outlook bar, a header button and a scrolled column of items. Only the members the client calls. */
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
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

public class OutlookBarGroup extends Item {
	private final OutlookBar bar;
	private final Button header;
	private final ScrolledComposite scroller;
	private final Composite content;
	private final List<OutlookBarItem> items = new ArrayList<OutlookBarItem>();

	OutlookBarGroup(OutlookBar bar, String name) {
		super(bar, SWT.NONE);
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
		setText(name == null ? "" : name);

		header.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				OutlookBarGroup.this.bar.groupClicked(OutlookBarGroup.this);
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
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				OutlookBarItem[] all = items.toArray(new OutlookBarItem[items.size()]);
				for (int i = 0; i < all.length; i++)
					all[i].dispose();
				header.dispose();
				scroller.dispose();
				OutlookBarGroup.this.bar.groupDisposed(OutlookBarGroup.this);
			}
		});
	}

	/**
	 * The group's header button.
	 */
	public Control getControl() {
		checkWidget();
		return header;
	}

	public void setText(String text) {
		super.setText(text);
		header.setText(text);
		bar.layout(true);
	}

	/**
	 * Adds an item at the end of the group; data becomes the item's data.
	 */
	public OutlookBarItem addItem(String text, Image image, Object data) {
		checkWidget();
		OutlookBarItem item = new OutlookBarItem(this, content, text, image);
		item.setData(data);
		items.add(item);
		contentChanged();
		return item;
	}

	public void removeItem(OutlookBarItem item) {
		checkWidget();
		if (item != null && items.contains(item))
			item.dispose();
	}

	void itemDisposed(OutlookBarItem item) {
		items.remove(item);
		bar.itemDisposed(item);
		if (!content.isDisposed())
			contentChanged();
	}

	void contentChanged() {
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
		header.setSelection(active);
	}

	protected void checkSubclass() {
		// Subclassing Item is how custom widgets add their items.
	}
}
