/* Stand-in for the vendor framework's com.hp.ifc.ui.IImageProvider: the icons and file-type images the client hands to the framework. Only the members the client implements and calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppEntityInfo;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

public interface IImageProvider {

	Image getImageByExtension(String extension, int size);

	Image getImage(String name);

	Image getImage(String name, int size);

	Image getImage(AppEntityInfo entityInfo, int size);

	Image getImage(AppEntityInfo entityInfo, int size, String defaultName);

	ImageDescriptor getImageDescriptor(String name);

	ImageDescriptor getImageDescriptor(String name, int size);

	ImageDescriptor getImageDescriptor(String name, int size, String defaultName);

	ImageDescriptor getImageDescriptor(AppEntityInfo entityInfo, int size);
}
