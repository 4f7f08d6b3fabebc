/* Stand-in for the vendor framework's com.hp.ifc.ui.ISortableViewInfo: marks a view whose records the user may move up and down. The client only tests for it. */
package com.hp.ifc.ui;

public interface ISortableViewInfo {
}
