/* Stand-in for the vendor framework's com.hp.ifc.ui.ILabelProvider: the label and message texts the client hands to the framework. Only the members the client implements and calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppDictionary;

public interface ILabelProvider {

	String getCaptionText(long oid, boolean mnemonic);

	AppDictionary getDictionary();

	String getLabelText(long oid);

	String getLabelText(long oid, String... params);

	String getMessageText(long oid);

	String getMessageText(long oid, String... params);
}
