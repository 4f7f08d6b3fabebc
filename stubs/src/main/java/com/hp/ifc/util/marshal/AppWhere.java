/* Stand-in for the vendor framework's com.hp.ifc.util.marshal.AppWhere: the condition of a query. The client only builds the empty one, which matches every record. Only the members the client calls. */
package com.hp.ifc.util.marshal;

import java.io.Serializable;

public class AppWhere implements Serializable {

	private static final long serialVersionUID = 1L;

	public AppWhere() {
	}
}
