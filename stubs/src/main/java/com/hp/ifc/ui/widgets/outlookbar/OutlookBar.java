/* Stand-in for the vendor framework's com.hp.ifc.ui.widgets.outlookbar.OutlookBar: a plain SWT composite
 * with one header button per group; the active group's items fill the space the headers leave.
 * Only the members the client calls. */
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
	private boolean disposing;

	public OutlookBar(Composite parent, int style) {
		super(parent, style);
		setLayout(new BarLayout());
		addListener(SWT.MenuDetect, new Listener() {
			public void handleEvent(Event e) {
				if (menuProvider != null)
					showMenu(menuProvider.getMenu(), e);
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				disposing = true;
				clearGroups();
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
		checkWidget();
		return groups.toArray(new OutlookBarGroup[groups.size()]);
	}

	public void removeGroup(OutlookBarGroup group) {
		checkWidget();
		if (group != null && groups.contains(group))
			group.dispose();
	}

	public void clearGroups() {
		OutlookBarGroup[] all = groups.toArray(new OutlookBarGroup[groups.size()]);
		for (int i = 0; i < all.length; i++)
			all[i].dispose();
	}

	public OutlookBarGroup getActiveGroup() {
		checkWidget();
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
		checkWidget();
		return activeItem;
	}

	/**
	 * Marks the item and opens its group; sends no selection event.
	 */
	public void setActiveItem(OutlookBarItem item) {
		checkWidget();
		if (activeItem != null && !activeItem.isDisposed())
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
		e.item = item;
		e.data = item.getData();
		notifyListeners(SWT.Selection, e);
	}

	void groupClicked(OutlookBarGroup group) {
		setActiveGroup(group);
	}

	void groupDisposed(OutlookBarGroup group) {
		groups.remove(group);
		if (activeItem != null && activeItem.getParent() == group)
			activeItem = null;
		if (activeGroup == group) {
			activeGroup = null;
			if (!disposing && !groups.isEmpty())
				setActiveGroup(groups.get(0));
		}
		if (!disposing)
			layout(true);
	}

	void itemDisposed(OutlookBarItem item) {
		if (activeItem == item)
			activeItem = null;
	}

	IPopupMenuProvider getMenuProvider() {
		return menuProvider;
	}

	/**
	 * The provider builds a new menu each time; the one shown before is released then.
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
