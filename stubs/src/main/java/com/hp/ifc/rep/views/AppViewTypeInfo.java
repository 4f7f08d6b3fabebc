/* Stand-in for the vendor framework's view type description (the result of IAppViewInfo.getViewTypeInfo()): names the viewer class that shows a kind of view. Only the members the client calls. */
package com.hp.ifc.rep.views;

public class AppViewTypeInfo {

	private final Class<?> viewerClass;

	public AppViewTypeInfo(Class<?> viewerClass) {
		this.viewerClass = viewerClass;
	}

	public Class<?> getViewerClass() {
		return viewerClass;
	}
}
