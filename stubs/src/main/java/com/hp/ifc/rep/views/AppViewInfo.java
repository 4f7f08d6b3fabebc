/* Shared part of the stand-ins for the vendor framework's view descriptions (AppTableViewInfo, AppTreeViewInfo): a view id, the id of the entity it shows and the role it is used under. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.types.AppOID;

public abstract class AppViewInfo implements IAppViewInfo {

	private static final long serialVersionUID = 1L;

	AppOID id;
	AppOID entityID;
	private transient AppRoleInfo role;

	AppViewInfo() {
	}

	AppViewInfo(AppOID id, AppOID entityID, AppRoleInfo role) {
		this.id = id;
		this.entityID = entityID;
		this.role = role;
	}

	public AppOID getID() {
		return id;
	}

	/**
	 * Looked up in the object model by the entity id.
	 */
	public AppEntityInfo getEntityInfo() {
		return entityID == null ? null : AppObjectModel.getEntityInfo(entityID);
	}

	public void setRole(AppRoleInfo role) {
		this.role = role;
	}

	/**
	 * A view needs its own id and its entity's id.
	 */
	public boolean validate() {
		return id != null && entityID != null;
	}

	public boolean isCustomizable() {
		return true;
	}

	/**
	 * No viewer class is known to the object model for any kind of view.
	 */
	public AppViewTypeInfo getViewTypeInfo() {
		return null;
	}

	public String toStringEx() {
		return toString();
	}

	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * The entity's text, else the view id.
	 */
	public String toString() {
		AppEntityInfo ei = getEntityInfo();
		return ei != null ? ei.getText() : String.valueOf(id);
	}
}
