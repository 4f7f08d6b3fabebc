/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppEntitySetControl: a viewer that lists the records of an entity set and lets the user select and edit them. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.IAppEntitySet;

import org.eclipse.jface.viewers.ISelectionChangedListener;

public interface IAppEntitySetControl {

	IAppEntitySet getEntitySet();

	AppEntityInfo getEntityInfo();

	/** The entity of one listed record. */
	AppEntityInfo getEntityInfo(AppOID oid);

	/** The ids of the selected records; empty when none is selected. */
	AppOID[] getSelectedItems();

	/** The record before the selected one, or null. */
	AppOID getPreviousID();

	/** The record after the selected one, or null. */
	AppOID getNextID();

	void addSelectionChangedListener(ISelectionChangedListener listener);

	void removeSelectionChangedListener(ISelectionChangedListener listener);

	void selectAll();

	void editCopy();

	void editPaste();

	void openMultipleUpdate(int mode);

	void removeItems(int mode);

	void moveUp();

	void moveDown();
}
