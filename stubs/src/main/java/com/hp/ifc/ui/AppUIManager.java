/* Stand-in for the vendor framework's com.hp.ifc.ui.AppUIManager: the central registry the client hands its providers to, and the way to the session (logged in against the stand-in server's accounts), entity homes and user resources. Only the members the client calls. */
package com.hp.ifc.ui;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.sys.AppORB;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

public class AppUIManager {

	/** Returned by getSession(shell, ...) when the client must be restarted before it can go on. */
	public static final AppSession RESTART_SESSION = new AppSession(null, null, null, null);

	/** The file in the user folder that holds the user's own settings. */
	private static final String USER_RESOURCES = "UserResources.DAT";

	/** The user resource that holds the default account; AppApplAccount.getDefaultApplAccount reads it. */
	private static final String DEFAULT_ACCOUNT = "DefaultApplAccount";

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
	 * Logs in and makes the session current; without force a current session is returned as it is.
	 * An account with login name, password and server logs in at once, and a failure is thrown.
	 * Otherwise a login dialog asks for them, starting from the account's values, until a login
	 * succeeds (an error box tells why one failed) or the user cancels: then null. The server must
	 * be this machine. After a login the account is kept as the default account in the user
	 * resources (its password only when the default account already had it).
	 */
	public static AppSession getSession(Shell shell, boolean force, AppApplAccount account) throws AppException {
		if (session != null && !force) {
			return session;
		}
		AppSession newSession = null;
		if (account != null && given(account.getApplAccountName()) && given(account.getApplPassword())
				&& given(account.getApplServer())) {
			newSession = login(account);
		}
		while (newSession == null) {
			AppLoginDialog dialog = new AppLoginDialog(shell, account);
			if (dialog.open() != Window.OK) {
				return null;
			}
			account = dialog.getAccount();
			try {
				newSession = login(account);
			} catch (AppException e) {
				MessageDialog.openError(shell, "Login", e.getMessage());
			}
		}
		session = newSession;
		saveDefaultAccount(session.getApplAccount());
		return session;
	}

	private static boolean given(String text) {
		return text != null && text.trim().length() > 0;
	}

	private static AppSession login(AppApplAccount account) throws AppException {
		AppORB.setDefaultServerAddress(account.getApplServer());
		return ServerData.login(account);
	}

	/**
	 * Keeps login name, server and display name as the default account, updating the stored
	 * account when it has the same login name and server.
	 */
	private static void saveDefaultAccount(AppApplAccount account) {
		AppApplAccount saved = AppApplAccount.getDefaultApplAccount();
		if (saved == null || !account.getApplAccountName().equalsIgnoreCase(saved.getApplAccountName())
				|| !account.getApplServer().equalsIgnoreCase(String.valueOf(saved.getApplServer()))) {
			saved = new AppApplAccount();
			saved.setApplAccountName(account.getApplAccountName());
			saved.setApplServer(account.getApplServer());
		}
		saved.setDisplayName(account.getDisplayName());
		AppResourceManager resources = getUserResources();
		resources.setProperty(DEFAULT_ACCOUNT, saved);
		resources.save();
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
