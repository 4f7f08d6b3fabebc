/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBar: a plain SWT composite
 * with one header button per group; the active group's items fill the space the headers leave. The
 * groups, the active group and the active item stay readable after the widget is disposed, so a
 * view can save them while it is being closed. Only the members the client calls. */
package com.hp.ifc.ui.widgets.outlookbar;

import java.util.ArrayList;
import java.util.List;

import com.hp.ifc.ui.widgets.layout.AccordionLayout;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TypedListener;

public class OutlookBar extends Composite {
	private final List<OutlookBarGroup> groups = new ArrayList<OutlookBarGroup>();
	private OutlookBarGroup activeGroup;
	private OutlookBarItem activeItem;
	private IPopupMenuProvider menuProvider;
	private Menu shownMenu;

	public OutlookBar(Composite parent, int style) {
		super(parent, style);
		setLayout(new AccordionLayout() {
			protected Control[][] sections() {
				Control[][] sections = new Control[groups.size()][];
				for (int i = 0; i < sections.length; i++)
					sections[i] = new Control[] { groups.get(i).getControl(), groups.get(i).getScroller(), groups.get(i).getContent() };
				return sections;
			}

			protected Control openBody() {
				return activeGroup == null ? null : activeGroup.getScroller();
			}
		});
		addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event e) {
				if (menuProvider != null)
					showMenu(menuProvider.getMenu(), e);
			}
		});
	}

	public void setPopupMenuProvider(IPopupMenuProvider provider) {
		checkWidget();
		this.menuProvider = provider;
	}

	/**
	 * Listeners hear of item clicks; the event's data is the item's data.
	 */
	public void addSelectionListener(SelectionListener listener) {
		checkWidget();
		if (listener == null)
			SWT.error(SWT.ERROR_NULL_ARGUMENT);
		addListener(SWT.Selection, new TypedListener(listener));
	}

	/**
	 * Adds a group at the end; the first group becomes the active one.
	 */
	public OutlookBarGroup addGroup(String name) {
		checkWidget();
		OutlookBarGroup group = new OutlookBarGroup(this, name);
		groups.add(group);
		if (activeGroup == null)
			setActiveGroup(group);
		else
			layout(true);
		return group;
	}

	public OutlookBarGroup[] getGroups() {
		return groups.toArray(new OutlookBarGroup[groups.size()]);
	}

	public void removeGroup(OutlookBarGroup group) {
		checkWidget();
		if (!groups.remove(group))
			return;
		if (activeItem != null && activeItem.getParent() == group)
			activeItem = null;
		group.disposeControls();
		if (activeGroup == group)
			setActiveGroup(groups.isEmpty() ? null : groups.get(0));
		else
			layout(true);
	}

	public void clearGroups() {
		checkWidget();
		OutlookBarGroup[] all = getGroups();
		for (int i = 0; i < all.length; i++)
			removeGroup(all[i]);
	}

	public OutlookBarGroup getActiveGroup() {
		return activeGroup;
	}

	public void setActiveGroup(OutlookBarGroup group) {
		checkWidget();
		if (group != null && !groups.contains(group))
			return;
		activeGroup = group;
		for (OutlookBarGroup each : groups)
			each.setActive(each == activeGroup);
		layout(true);
	}

	public OutlookBarItem getActiveItem() {
		return activeItem;
	}

	/**
	 * Marks the item and opens its group; sends no selection event.
	 */
	public void setActiveItem(OutlookBarItem item) {
		checkWidget();
		if (activeItem != null)
			activeItem.setActive(false);
		activeItem = item;
		if (item != null) {
			item.setActive(true);
			if (item.getParent() != activeGroup)
				setActiveGroup(item.getParent());
		}
	}

	void itemClicked(OutlookBarItem item) {
		setActiveItem(item);
		Event e = new Event();
		e.data = item.getData();
		notifyListeners(SWT.Selection, e);
	}

	void itemRemoved(OutlookBarItem item) {
		if (activeItem == item)
			activeItem = null;
	}

	IPopupMenuProvider getMenuProvider() {
		return menuProvider;
	}

	/**
	 * The provider builds a new menu each time; the one shown before is released then. A menu
	 * asked for from the keyboard opens at the pointer.
	 */
	void showMenu(Menu menu, Event e) {
		if (shownMenu != null && shownMenu != menu && !shownMenu.isDisposed())
			shownMenu.dispose();
		shownMenu = menu;
		if (menu == null)
			return;
		menu.setLocation(e.x, e.y);
		menu.setVisible(true);
	}
}
