/* Stand-in for the vendor framework's com.hp.ifc.rep.views.IAppViewInfo: the description of one data view (table, tree, ...) of an entity. Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

import java.io.Serializable;

public interface IAppViewInfo extends Serializable, Cloneable {

	AppOID getID();

	/**
	 * The kind of view (table, tree, ...) as a number.
	 */
	int getType();

	AppEntityInfo getEntityInfo();

	void setRole(AppRoleInfo role);

	/**
	 * Whether the view is complete enough to be registered.
	 */
	boolean validate();

	boolean isCustomizable();

	/**
	 * The text a view selector shows for the view.
	 */
	String toStringEx();

	/**
	 * The kind of viewer that shows the view, or null when none is known.
	 */
	AppViewTypeInfo getViewTypeInfo();

	Object clone() throws CloneNotSupportedException;
}
