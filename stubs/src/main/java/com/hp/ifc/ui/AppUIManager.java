/* Stand-in for the vendor framework's com.hp.ifc.ui.AppUIManager: the central registry the client hands its providers to, and the way to the session, entity homes and user resources. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;

import org.eclipse.swt.widgets.Shell;

public class AppUIManager {

	/** Returned by getSession(shell, ...) when the client must be restarted before it can go on. */
	public static final AppSession RESTART_SESSION = new AppSession(null);

	/** The file in the user folder that holds the user's own settings. */
	private static final String USER_RESOURCES = "UserResources.DAT";

	private static AppSession session;
	private static ILabelProvider labelProvider;
	private static IImageProvider imageProvider;
	private static IColorProvider colorProvider;
	private static IFontProvider fontProvider;
	private static IAppDataViewManager dataViewManager;

	private AppUIManager() {
	}

	/**
	 * The session of the logged-in account, or null while nobody is logged in.
	 */
	public static AppSession getSession() {
		return session;
	}

	/**
	 * The session for the account. Logging in is not part of this stand-in yet, so this is the
	 * current session, null while nobody is logged in.
	 */
	public static AppSession getSession(Shell shell, boolean force, AppApplAccount account) {
		return session;
	}

	public static ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	public static void setLabelProvider(ILabelProvider provider) {
		labelProvider = provider;
	}

	public static IImageProvider getImageProvider() {
		return imageProvider;
	}

	public static void setImageProvider(IImageProvider provider) {
		imageProvider = provider;
	}

	public static IColorProvider getColorProvider() {
		return colorProvider;
	}

	public static void setColorProvider(IColorProvider provider) {
		colorProvider = provider;
	}

	public static IFontProvider getFontProvider() {
		return fontProvider;
	}

	public static void setFontProvider(IFontProvider provider) {
		fontProvider = provider;
	}

	public static IAppDataViewManager getDataViewManager() {
		return dataViewManager;
	}

	public static void setDataViewManager(IAppDataViewManager manager) {
		dataViewManager = manager;
	}

	/**
	 * The label provider's text for the id.
	 */
	public static String getLabelText(long oid) {
		return labelProvider.getLabelText(oid);
	}

	/**
	 * The home of the entity's records, or null when the object model has no such entity.
	 */
	public static AppEntityHome getEntityHome(AppOID entityID) {
		AppEntityInfo info = AppObjectModel.getEntityInfo(entityID);
		return info == null ? null : new AppEntityHome(info);
	}

	public static AppEntityHome getEntityHome(long entityID) {
		AppEntityInfo info = AppObjectModel.getEntityInfo(entityID);
		return info == null ? null : new AppEntityHome(info);
	}

	/**
	 * The user's own settings, kept in a file in the user folder; the same manager for all callers.
	 */
	public static AppResourceManager getUserResources() {
		return AppResourceManager.get(AppSystem.getUserFolder() + USER_RESOURCES);
	}
}
