/* Stand-in for the vendor framework's com.hp.ifc.ui.IEntityInfoView: a viewer that shows one entity's description rather than its records. Only the members the client calls. */
package com.hp.ifc.ui;

public interface IEntityInfoView {

	/** The name of the image to show for it. */
	String getImage();

	String getText();
}
