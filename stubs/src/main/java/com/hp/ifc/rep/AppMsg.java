/* Stand-in for the vendor framework's com.hp.ifc.rep.AppMsg: a message identified by its dictionary id. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppMsg {

	private final long messageID;

	private AppMsg(long messageID) {
		this.messageID = messageID;
	}

	public static AppMsg create(long messageID) {
		return new AppMsg(messageID);
	}

	/**
	 * The dictionary's text for the id.
	 */
	public String toString() {
		return AppDictionary.getInstance().getMessageText(messageID);
	}
}
