/* Stand-in for the vendor framework's com.hp.ifc.rep.views.AppFieldInfo: one column of a view, given as a path of attribute ids (an attribute, then attributes of the entity it points to). Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.types.AppOID;

import java.io.Serializable;

public class AppFieldInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final AppOID[] path;

	public AppFieldInfo(AppOID[] path) {
		this.path = path.clone();
	}

	/**
	 * The attribute ids of the path, in order.
	 */
	public AppOID[] getPath() {
		return path.clone();
	}

	/**
	 * The ids joined by '.', e.g. "1234.5678".
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < path.length; i++) {
			if (i > 0) {
				sb.append('.');
			}
			sb.append(path[i]);
		}
		return sb.toString();
	}
}
