/* Stand-in for the Nebula PShelf widget: a plain SWT composite that stacks one header button per item
 * and shows the body of the selected item under its header. Only the members the client calls. */
package org.eclipse.nebula.widgets.pshelf;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.ui.widgets.layout.AccordionLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TypedListener;

public class PShelf extends Composite {
	private final List<PShelfItem> items = new ArrayList<PShelfItem>();
	private PShelfItem selection;
	private PaletteShelfRenderer renderer;
	private boolean disposing;

	public PShelf(Composite parent, int style) {
		super(parent, style);
		setLayout(new AccordionLayout() {
			protected Control[][] sections() {
				Control[][] sections = new Control[items.size()][];
				for (int i = 0; i < sections.length; i++)
					sections[i] = new Control[] { items.get(i).getHeader(), items.get(i).getBody(), items.get(i).getBody() };
				return sections;
			}

			protected Control openBody() {
				return selection == null ? null : selection.getBody();
			}
		});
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
}
