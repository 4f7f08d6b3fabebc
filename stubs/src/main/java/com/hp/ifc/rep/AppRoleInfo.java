/* Stand-in for the vendor framework's com.hp.ifc.rep.AppRoleInfo: the rights of the logged-in account's role. The server's role data is not available yet, so a role grants nothing. Only the members the client calls. */
package com.hp.ifc.rep;

import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;

public class AppRoleInfo {

	public boolean isSystemAdministrator() {
		return false;
	}

	public boolean updateAllAllowed() {
		return false;
	}

	public boolean internetBrowserAllowed() {
		return false;
	}

	public boolean changeOptionsAllowed() {
		return false;
	}

	public boolean defineViewsAllowed() {
		return false;
	}

	public boolean customizeSystemViewsAllowed() {
		return false;
	}

	public boolean defineShortcutsAllowed() {
		return false;
	}

	public boolean defineShortcutGroupAllowed() {
		return false;
	}

	public boolean viewAllowed(AppEntityInfo entityInfo) {
		return false;
	}

	public boolean accessToView(IAppViewInfo viewInfo) {
		return false;
	}

	public boolean isShowInConsole(AppEntityInfo entityInfo) {
		return false;
	}

	/**
	 * The role's default view for the entity, or null when it names none.
	 */
	public AppOID getDefaultView(AppEntityInfo entityInfo) {
		return null;
	}
}
