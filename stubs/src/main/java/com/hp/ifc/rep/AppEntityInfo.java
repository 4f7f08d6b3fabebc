/* Stand-in for the vendor framework's com.hp.ifc.rep.AppEntityInfo: the description of one entity of the object model. The fields are filled by AppObjectModel from the stand-in server's data; references to other entities are kept as ids and looked up there. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.types.AppOID;

public class AppEntityInfo {

	final AppOID id;
	final String name;
	String text;
	String iconName;
	boolean code;
	boolean onlyDetail;
	boolean cached;
	boolean ordered;
	AppOID inheritedFromID;
	AppOID primaryKeyID;
	AppOID lockseqID;
	AppOID functionalIDAttributeID;
	AppOID defaultShowAttributeID;
	AppOID parentAttributeID;
	AppOID orderingAttributeID;
	AppOID findTableViewID;
	AppAttributeInfo[] attributes = new AppAttributeInfo[0];
	/** Every record of the stand-in server is an IAppEntity, whatever its entity. */
	Class<?> entityClass = com.hp.ifc.wf.IAppEntity.class;
	/** The file of the entity's records in the server data, or null when it has none. */
	String file;
	/** Whether ordinary users may view the entity. */
	boolean userAccess;

	AppEntityInfo(AppOID id, String name) {
		this.id = id;
		this.name = name;
		this.text = name;
	}

	public AppOID getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getText() {
		return text;
	}

	public String getIconName() {
		return iconName;
	}

	public boolean isCode() {
		return code;
	}

	public boolean isOnlyDetail() {
		return onlyDetail;
	}

	public boolean isCached() {
		return cached;
	}

	public boolean isOrdered() {
		return ordered;
	}

	/**
	 * The entity this one inherits from, or null.
	 */
	public AppEntityInfo getInheritedFromInfo() {
		return inheritedFromID == null ? null : AppObjectModel.getEntityInfo(inheritedFromID);
	}

	public AppOID getPrimaryKeyID() {
		return primaryKeyID;
	}

	public AppOID getLockseqID() {
		return lockseqID;
	}

	public AppOID getFunctionalIDAttributeID() {
		return functionalIDAttributeID;
	}

	public AppOID getDefaultShowAttributeID() {
		return defaultShowAttributeID;
	}

	public AppOID getParentAttributeID() {
		return parentAttributeID;
	}

	public AppOID getOrderingAttributeID() {
		return orderingAttributeID;
	}

	public AppOID getFindTableViewID() {
		return findTableViewID;
	}

	/**
	 * A copy of the attribute array, never null.
	 */
	public AppAttributeInfo[] getAttributes() {
		return attributes.clone();
	}

	/**
	 * The class of the entity objects.
	 */
	public Class<?> getEntityClass() {
		return entityClass;
	}

	/**
	 * Entity infos are equal when their ids are.
	 */
	public boolean equals(Object obj) {
		return (obj instanceof AppEntityInfo) && id.equals(((AppEntityInfo) obj).id);
	}

	public int hashCode() {
		return id.hashCode();
	}

	public String toString() {
		return text;
	}
}
