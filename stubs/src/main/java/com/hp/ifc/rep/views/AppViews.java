/* Stand-in for the vendor framework's com.hp.ifc.rep.views.AppViews: the catalogue of system views registered in this process. Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppException;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

import java.util.LinkedHashMap;
import java.util.Map;

public class AppViews {

	private static final AppViews singleton = new AppViews();

	private static final Map<AppOID, IAppViewInfo> views = new LinkedHashMap<AppOID, IAppViewInfo>();

	public static AppViews getSingleton() {
		return singleton;
	}

	/**
	 * Registers the view under its id, replacing one with the same id.
	 */
	public static void addView(IAppViewInfo view) {
		synchronized (views) {
			views.put(view.getID(), view);
		}
	}

	/**
	 * The registered views in the order they were first added.
	 */
	public static IAppViewInfo[] getViews() {
		synchronized (views) {
			return views.values().toArray(new IAppViewInfo[views.size()]);
		}
	}

	/**
	 * The view registered under the id, or null.
	 */
	public static IAppViewInfo getView(AppOID oid) {
		synchronized (views) {
			return views.get(oid);
		}
	}

	/**
	 * System views are stored on the server, which is not available yet, so saving fails.
	 */
	public void saveInfo(AppSession session, IAppViewInfo view) throws AppException {
		throw new AppException("The system view " + view + " cannot be saved: there is no server storage.");
	}
}
