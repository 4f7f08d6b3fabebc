/* Stand-in for the vendor framework's com.hp.ifc.ui.print.IAppXMLPrintable: marks a data viewer that can
 * be printed through a report style. The client only tests for it. */
package com.hp.ifc.ui.print;

public interface IAppXMLPrintable {
}
