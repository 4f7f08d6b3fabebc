/* Shared part of the stand-ins for the vendor framework's view descriptions (AppTableViewInfo, AppTreeViewInfo): a view id, the id of the entity it shows, the role it is used under, its columns and, for the views of the server data, a name. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.AppLog;

public abstract class AppViewInfo implements IAppViewInfo {

	private static final long serialVersionUID = 1L;

	AppOID id;
	AppOID entityID;
	private transient AppRoleInfo role;
	/** The view's name, or null: then the view is named by its entity. */
	String name;
	AppFieldInfo[] fields = new AppFieldInfo[0];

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
	 * The columns, in order; empty when the view names none.
	 */
	public AppFieldInfo[] getFields() {
		return fields.clone();
	}

	public void setFields(AppFieldInfo[] fields) {
		this.fields = fields.clone();
	}

	/**
	 * A copy of this view under another id and name, with the same entity and columns.
	 */
	public AppViewInfo copy(AppOID newID, String newName) {
		try {
			AppViewInfo copy = (AppViewInfo) clone();
			copy.id = newID;
			copy.name = newName;
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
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
	 * The kind of view as the server data names it ("table", "tree").
	 */
	abstract String getTypeName();

	/**
	 * The viewer class the server data names for this kind of view (viewer.<kind> in
	 * entities.properties); null when it names none or the class cannot be loaded.
	 */
	public AppViewTypeInfo getViewTypeInfo() {
		String className = ServerData.getModel().getProperty("viewer." + getTypeName());
		if (className == null) {
			return null;
		}
		try {
			return new AppViewTypeInfo(Class.forName(className.trim()));
		} catch (ClassNotFoundException e) {
			AppLog.log("GUI", "No viewer class " + className + " for " + getTypeName() + " views");
			return null;
		}
	}

	public String toStringEx() {
		return toString();
	}

	public Object clone() throws CloneNotSupportedException {
		AppViewInfo copy = (AppViewInfo) super.clone();
		copy.fields = fields.clone();
		return copy;
	}

	/**
	 * The view's name, else the entity's text, else the view id.
	 */
	public String toString() {
		if (name != null) {
			return name;
		}
		AppEntityInfo ei = getEntityInfo();
		return ei != null ? ei.getText() : String.valueOf(id);
	}
}
