/* Stand-in for the vendor framework's com.hp.ifc.ui.AppIconViewPane: shows the children of a tree node as large icons; a double click hands the child's tree item to the listener given with the node. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class AppIconViewPane extends Composite {

	/**
	 * What the pane shows: a tree node, and who hears double clicks on its children.
	 */
	public static class IconViewData {

		private final AppTreeNode node;
		private final MouseListener listener;

		public IconViewData(AppTreeNode node, MouseListener listener) {
			this.node = node;
			this.listener = listener;
		}

		public AppTreeNode getNode() {
			return node;
		}
	}

	private Listener statusListener;

	public AppIconViewPane(Composite parent) {
		super(parent, SWT.NONE);
		RowLayout layout = new RowLayout(SWT.HORIZONTAL);
		layout.wrap = true;
		layout.spacing = 10;
		setLayout(layout);
		setBackground(getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
	}

	/**
	 * The listener is told the status text (event.data) after each setView.
	 */
	public void setOnStatusTextChanged(Listener listener) {
		this.statusListener = listener;
	}

	/**
	 * Shows one icon per child of the node.
	 */
	public void setView(IconViewData viewData) {
		Control[] old = getChildren();
		for (int i = 0; i < old.length; i++)
			old[i].dispose();

		TreeItem[] items = viewData.getNode().getTreeItem().getItems();
		for (int i = 0; i < items.length; i++)
			addIcon(items[i], viewData.listener);
		layout(true);

		if (statusListener != null) {
			Event event = new Event();
			event.widget = this;
			event.display = getDisplay();
			event.data = items.length + (items.length == 1 ? " item" : " items");
			statusListener.handleEvent(event);
		}
	}

	private void addIcon(final TreeItem item, final MouseListener listener) {
		Composite icon = new Composite(this, SWT.NONE);
		icon.setBackground(getBackground());
		icon.setLayout(new GridLayout(1, false));

		Label image = new Label(icon, SWT.CENTER);
		image.setBackground(getBackground());
		image.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, true, false));
		Object node = item.getData();
		image.setImage(node instanceof AppTreeNode ? ((AppTreeNode) node).getLargeImage() : item.getImage());

		Label text = new Label(icon, SWT.CENTER | SWT.WRAP);
		text.setBackground(getBackground());
		text.setLayoutData(new GridData(SWT.CENTER, SWT.TOP, true, false));
		text.setText(item.getText());

		if (listener != null) {
			MouseAdapter forward = new MouseAdapter() {
				public void mouseDoubleClick(MouseEvent e) {
					Event event = new Event();
					event.widget = item;
					event.display = item.getDisplay();
					event.button = e.button;
					event.stateMask = e.stateMask;
					event.time = e.time;
					listener.mouseDoubleClick(new MouseEvent(event));
				}
			};
			image.addMouseListener(forward);
			text.addMouseListener(forward);
		}
	}
}
