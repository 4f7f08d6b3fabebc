/* Stand-in for the vendor framework's com.hp.ifc.ui.FilteredView: the records of one entity limited either to one value of an attribute or by a where clause. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.util.marshal.AppWhere;

import java.io.Serializable;

public class FilteredView implements Serializable {

	private static final long serialVersionUID = 1L;

	private final long entityID;
	/** The attribute compared with filteredValue; 0 when a where clause filters instead. */
	private final long attributeID;
	private final Long filteredValue;
	private final AppWhere where;

	/**
	 * The records of the entity whose attribute holds the value.
	 */
	public FilteredView(long entityID, long attributeID, long value) {
		this.entityID = entityID;
		this.attributeID = attributeID;
		this.filteredValue = Long.valueOf(value);
		this.where = null;
	}

	/**
	 * The records of the entity that match the where clause.
	 */
	public FilteredView(long entityID, AppWhere where) {
		this.entityID = entityID;
		this.attributeID = 0;
		this.filteredValue = null;
		this.where = where;
	}

	/** The id of the entity. */
	public long getEntityInfo() {
		return entityID;
	}

	/** The value the attribute must hold, or null when a where clause filters. */
	public Long getFilteredValue() {
		return filteredValue;
	}

	/**
	 * The condition the records must meet: the where clause, or the attribute (of the entity, by
	 * id) equal to the value.
	 */
	AppWhere toWhere(AppEntityInfo entityInfo) {
		if (where != null)
			return where;
		AppAttributeInfo[] attributes = entityInfo.getAttributes();
		for (int i = 0; i < attributes.length; i++) {
			if (attributes[i].getID().longValue() == attributeID) {
				AppWhere condition = new AppWhere();
				// toString() is the attribute's name
				condition.addCondition(attributes[i].toString(), filteredValue);
				return condition;
			}
		}
		throw new IllegalArgumentException("The entity " + entityInfo.getName() + " has no attribute " + attributeID);
	}
}
