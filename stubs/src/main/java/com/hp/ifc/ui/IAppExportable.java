/* Stand-in for the vendor framework's com.hp.ifc.ui.IAppExportable: marks a viewer whose records can be exported. The client only tests for it. */
package com.hp.ifc.ui;

public interface IAppExportable {
}
