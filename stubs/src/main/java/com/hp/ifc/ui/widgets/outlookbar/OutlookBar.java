/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBar: a plain SWT composite
 * with one header button per group; the active group's items fill the space the headers leave. The
 * groups, the active group and the active item stay readable after the widget is disposed, so a
 * view can save them while it is being closed. Only the members the client calls. */
package com.hp.ifc.ui.widgets.outlookbar;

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
		setLayout(new BarLayout());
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

	/**
	 * Headers of the groups from top to bottom; the active group's items take the height the
	 * headers leave, under the active group's header.
	 */
	private class BarLayout extends Layout {
		protected Point computeSize(Composite composite, int wHint, int hHint, boolean flush) {
			int width = 0;
			int height = 0;
			for (OutlookBarGroup group : groups) {
				Point size = group.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT, flush);
				width = Math.max(width, size.x);
				height += size.y;
			}
			if (activeGroup != null) {
				Point size = activeGroup.getContent().computeSize(wHint, SWT.DEFAULT, flush);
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
			for (OutlookBarGroup group : groups)
				headers += group.getControl().computeSize(area.width, SWT.DEFAULT, flush).y;
			int itemsHeight = Math.max(0, area.height - headers);
			int y = area.y;
			for (OutlookBarGroup group : groups) {
				int h = group.getControl().computeSize(area.width, SWT.DEFAULT, flush).y;
				group.getControl().setBounds(area.x, y, area.width, h);
				y += h;
				if (group == activeGroup) {
					group.getScroller().setBounds(area.x, y, area.width, itemsHeight);
					group.getScroller().setVisible(true);
					y += itemsHeight;
				} else {
					group.getScroller().setVisible(false);
				}
			}
		}
	}
}
