/* Stand-in for the vendor framework's com.hp.ifc.ui.AppTreeNode: a tree item with a key, data and a large image for the icon view; the item's data is the node itself. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class AppTreeNode {

	private final TreeItem treeItem;
	private final Object key;
	private final Image largeImage;
	private Object data;

	/**
	 * A top-level node of the tree. Its image serves as large image too.
	 */
	public AppTreeNode(Tree tree, Object key, String text, Image image, Object data) {
		this(new TreeItem(tree, SWT.NONE), key, text, image, image, data);
	}

	/**
	 * A child node of parent.
	 */
	public AppTreeNode(AppTreeNode parent, Object key, String text, Image image, Image largeImage, Object data) {
		this(new TreeItem(parent.getTreeItem(), SWT.NONE), key, text, image, largeImage, data);
	}

	private AppTreeNode(TreeItem item, Object key, String text, Image image, Image largeImage, Object data) {
		this.treeItem = item;
		this.key = key;
		this.largeImage = largeImage;
		this.data = data;
		item.setText(text != null ? text : "");
		item.setImage(image);
		item.setData(this);
	}

	public TreeItem getTreeItem() {
		return treeItem;
	}

	/** What the node stands for, or null for a node that only groups others. */
	public Object getKey() {
		return key;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	/** The image the icon view shows for this node. */
	Image getLargeImage() {
		return largeImage;
	}
}
