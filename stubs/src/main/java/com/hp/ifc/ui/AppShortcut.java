/* Stand-in for the vendor framework's com.hp.ifc.ui.AppShortcut: one entry of the shortcut bar, a caption and its target. Only the members the client uses. */
package com.hp.ifc.ui;

public class AppShortcut {

	/** The caption shown. */
	public final String text;
	/** The target: an entity, a URL, a file or the text naming one of them. */
	public final Object data;

	public AppShortcut(String text, Object data) {
		this.text = text;
		this.data = data;
	}
}
