/* Stand-in for the vendor framework's com.hp.ifc.rep.AppException: the framework's checked exception, carrying a message id or a text. Only the members the client calls. */
package com.hp.ifc.rep;

public class AppException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * The message is the dictionary's text for the id.
	 */
	public AppException(long messageID) {
		super(AppDictionary.getInstance().getMessageText(messageID));
	}

	public AppException(String message) {
		super(message);
	}
}
