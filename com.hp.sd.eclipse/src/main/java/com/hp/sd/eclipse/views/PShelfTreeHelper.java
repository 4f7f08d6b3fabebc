/*
 * Saves and restores, per shelf item, which nodes of that item's tree are expanded and which node
 * is selected, using an Eclipse memento. saveUIState walks each shelf item's tree into two
 * parallel lists, one entry per item in shelf order, serializes them to strings and stores them
 * with the active item's text. The constructor reads those strings back, and loadUIState replays
 * the lists onto a shelf in the same order. Restoring empties the lists as it reads them, so one
 * save or construction feeds one load.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.util.AppUtilities;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IMemento;

public class PShelfTreeHelper {
	private static final String ACTIVE_ITEM_KEY = "activeItem";
	private static final String EXPANDEDITEM_KEY = "items";
	private static final String SELECTION_KEY = "selection";
	
	/**
	 * One root-to-node text path per shelf item, in shelf order; an empty path means nothing was
	 * selected in that tree.
	 */
	private List<List<String>> selectedItems = new ArrayList<List<String>>();
	/**
	 * One encoded expansion list per shelf item, in shelf order: an index enters an expanded child
	 * and -1 leaves it, so expanded root 0 holding expanded child 2 is [0, 2, -1, -1].
	 */
	private List<List<Integer>> expandedItems = new ArrayList<List<Integer>>();

	private String currentItem;

	public PShelfTreeHelper(IMemento memento) {
		// Without a memento the lists stay empty and the active item stays null, so loadUIState
		// changes nothing.
		if (memento == null) return;

		currentItem = memento.getString(ACTIVE_ITEM_KEY);
		
		String itemsStr = memento.getString(EXPANDEDITEM_KEY);
		// A blank or unreadable stored string leaves the empty default list in place.
		if(itemsStr != null && itemsStr.trim().length()!=0) {
			try {
				expandedItems = (List<List<Integer>>) AppUtilities.serializedStringToObject(itemsStr);
			} catch (Throwable t) {
				// noop
			}
		}
		

		String selectionStr = memento.getString(SELECTION_KEY);
		if(selectionStr !=null && selectionStr.trim().length()!=0) {
			try {
				selectedItems = (List<List<String>>) AppUtilities.serializedStringToObject(selectionStr);
			} catch (Throwable t) {
				// noop
			}
		}
	}

	public String getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(String currentItem) {
		this.currentItem = currentItem;
	}

	/**
	 * Stops at whichever is shorter, the saved lists or the shelf's items, so extra entries on
	 * either side are skipped.
	 */
	void loadUIState(PShelf shelf) {		
		for(int i=0; i < expandedItems.size() && i < shelf.getItems().length; i++) {
			List<Integer> list = expandedItems.get(i);
			setExpand(shelf.getItems()[i], list);
		}
		
		for(int i=0; i < selectedItems.size() && i < shelf.getItems().length; i++) {
			List<String> list = selectedItems.get(i);
			setSelection(shelf.getItems()[i], list);
		}
	}

	void saveUIState(PShelf shelf, IMemento memento) {		
		//1. selected shelfitem
		memento.putString(ACTIVE_ITEM_KEY, shelf.getSelection().getText());
		
		//2. selected items and expanded trees
		expandedItems.clear();
		// Both lists are rebuilt from scratch so their positions line up with the current shelf
		// items.
		selectedItems.clear();
		for(PShelfItem shelfItem : shelf.getItems()) {
			List<Integer> list = getExpand(shelfItem);
			List<String> selist = getSelection(shelfItem);
			expandedItems.add(list);
			selectedItems.add(selist);
		}

		// A failed serialization is swallowed and leaves this key as it already was in the
		// memento.
		try {
			String itemsStr = AppUtilities.objectToSerializedString(expandedItems);
			memento.putString(EXPANDEDITEM_KEY, itemsStr);
		} catch (Throwable t) {
			// noop
		}
	
		try {
			String selectionStr = AppUtilities.objectToSerializedString(selectedItems);
			memento.putString(SELECTION_KEY, selectionStr);
		} catch (Throwable t) {
			// noop
		}
	}

	private void setSelection(PShelfItem shelfItem, List<String> list) {
		// Each shelf item's body must hold a Tree as its first child; any other control makes this
		// cast throw.
		Tree tree = (Tree) shelfItem.getBody().getChildren()[0];
		setSelection(tree, list);
	}

	private void setSelection(Tree tree, List<String> list) {
		TreeItem[] subItems = tree.getItems();
		if (subItems == null || subItems.length == 0)
			return;

		// for each element in list, we have to search in subItems
		while (!list.isEmpty()) {
			// Names are taken from the front; a name with no match at this level is dropped and
			// the next name is tried against the same items.
			String currentItem = list.remove(0);
			for (TreeItem subItem : subItems) {
				if (subItem.getText().equals(currentItem)) {
					this.setSelection(subItem, list);
					break;
					// we have to continue with search in this element
				}
			}
		}
	}

	private void setSelection(TreeItem treeItem, List<String> list) {
		TreeItem[] subItems = treeItem.getItems();
		// An item is selected once the path runs out or it has no children, so [a, b, c] ends by
		// selecting c under b under a.
		if (subItems == null || subItems.length == 0 || list.isEmpty()) {
			treeItem.getParent().setSelection(treeItem);
			return;
		}

		// for each element in list, we have to search in subItems
		while (!list.isEmpty()) {
			String currentItem = list.remove(0);
			for (TreeItem subItem : subItems) {
				if (subItem.getText().equals(currentItem)) {
					this.setSelection(subItem, list);
					break;
					// we have to continue with search in this element
				}
			}
		}
	}

	private void setExpand(PShelfItem shelfItem, List<Integer> list) {
		Tree tree = (Tree) shelfItem.getBody().getChildren()[0];
		setExpand(tree, list);
	}

	private void setExpand(Tree tree, List<Integer> list) {
		TreeItem[] subItems = tree.getItems();
		if (subItems == null || subItems.length == 0) {
			//noop
		}

		// Each pass pops one index: a valid one expands that child and recurses with the same
		// list, while -1 or an out-of-range index returns to the parent level, which keeps reading
		// where the child stopped. For [0, 2, -1, -1], items 0 and 2 are expanded and each -1
		// closes one level.
		while (!list.isEmpty()) {
			int index = list.remove(0);
			if (index == -1 || index >= subItems.length) {
				//end of expanded
				return;
			}

			TreeItem currentItem = subItems[index];
			currentItem.setExpanded(true);

			//set expansion to subitems
			setExpand(currentItem, list);
		}
	}

	private void setExpand(TreeItem item, List<Integer> list) {
		TreeItem[] subItems = item.getItems();
		if (subItems == null || subItems.length == 0) {
			//noop
		}

		while (!list.isEmpty()) {
			int index = list.remove(0);
			if (index == -1 || index >= subItems.length) {
				//end of expanded
				return;
			}

			TreeItem currentItem = subItems[index];
			currentItem.setExpanded(true);

			//set expansion to subitems
			setExpand(currentItem, list);
		}
	}

	private List<String> getSelection(PShelfItem shelfItem) {
		Tree tree = (Tree) shelfItem.getBody().getChildren()[0];
		List<String> list = new ArrayList<String>();
		return this.getSelection(tree, list);
	}

	private List<String> getSelection(Tree tree, List<String> list) {
		TreeItem[] selected = tree.getSelection();
		if (selected == null || selected.length == 0)
			return list;

		// Only the first selected item is recorded, even when several are selected.
		return getSelection(selected[0], list);
	}

	private List<String> getSelection(TreeItem item, List<String> list) {
		if (item == null) {
			return list;
		}
		
		// Walking up the parents and inserting at the front yields the path from the root, so c
		// under b under a gives [a, b, c].
		list.add(0, item.getText());
		return this.getSelection(item.getParentItem(), list);
	}

	private List<Integer> getExpand(PShelfItem shelfItem) {
		Tree tree = (Tree) shelfItem.getBody().getChildren()[0];
		List<Integer> list = new ArrayList<Integer>();
		return this.getExpand(tree, list);
	}

	private List<Integer> getExpand(Tree tree, List<Integer> list) {
		TreeItem[] subItems = tree.getItems();
		if (subItems == null || subItems.length == 0) {
			return list;
		}

		for (int i = 0; i < subItems.length; i++) {
			// Collapsed children are skipped along with any expanded descendants they hold.
			if (subItems[i].getExpanded()) {
				list.add(i);
				getExpand(subItems[i], list);
				list.add(-1);//close expanded
			}
		}
		return list;
	}

	private List<Integer> getExpand(TreeItem item, List<Integer> list) {
		TreeItem[] subItems = item.getItems();
		if (subItems == null || subItems.length == 0) {
			return list;
		}

		for (int i = 0; i < subItems.length; i++) {
			if (subItems[i].getExpanded()) {
				list.add(i);
				getExpand(subItems[i], list);
				list.add(-1);//close expanded
			}
		}
		return list;
	}
}
