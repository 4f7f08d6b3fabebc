/*
 * Supplies label, caption and message text for numeric ids by forwarding every lookup to the
 * dictionary given at construction. Caption text also has each word capitalized through
 * AppUtilities.
 */
package com.hp.sd.eclipse.components;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.ui.ILabelProvider;
import com.hp.ifc.util.AppUtilities;

public class AppLabelProvider implements ILabelProvider {

	private AppDictionary dictionary;



	public AppLabelProvider(AppDictionary dictionary) {
		this.dictionary = dictionary;
	}



	public String getCaptionText(long oid, boolean mnemonic) {
		String labelText = getLabelText(oid);
		if (mnemonic) {
			return AppUtilities.capitalizeAllWords(labelText);
		} else {
			// Without a mnemonic, the ampersand marker is removed before capitalization, so the
			// caption is meant for plain display.
			return AppUtilities.capitalizeAllWords(AppUtilities.toCaptionWithoutAmpersand(labelText));
		}
	}



	public AppDictionary getDictionary() {
		return this.dictionary;
	}



	public String getLabelText(long oid) {
		return getDictionary().getLabelText(oid);
	}



	public String getLabelText(long oid, String... params) {
		return getDictionary().getLabelText(oid, params);
	}



	public String getMessageText(long oid) {
		return getDictionary().getMessageText(oid);
	}



	public String getMessageText(long oid, String... params) {
		return getDictionary().getMessageText(oid, params);
	}
}
