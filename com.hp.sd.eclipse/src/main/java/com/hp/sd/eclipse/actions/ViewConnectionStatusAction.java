/*
 * A status line item that shows the session account's display name together with a connected or
 * disconnected icon. The constructor draws the connected state through setConnectionFlag and then
 * registers with AppSystem, so later system events go through the same systemEvent handler.
 * setConnectionFlag wraps a flag in an event and passes it to that handler. dispose removes the
 * listener before the item is disposed.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppApplAccount;
import com.hp.ifc.sys.AppServiceProviderInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.sys.AppSystemEvent;
import com.hp.ifc.sys.IAppSystemListener;
import com.hp.ifc.ui.AppUIManager;
import com.hp.sd.eclipse.internal.StatusLineContributionItem;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.graphics.Image;

public class ViewConnectionStatusAction extends StatusLineContributionItem implements IAppSystemListener {

	public static final String ID = "com.hp.sd.eclipse.statuslines.connectionStatus";	//$NON-NLS-1$
	
	
	final Image connImage = AppUIManager.getImageProvider().getImage("Connected", 16);	//$NON-NLS-1$
	final Image disconnImage = AppUIManager.getImageProvider().getImage("Disconnected", 16);	//$NON-NLS-1$
	
	private IStatusLineManager statusLine;

	
	public ViewConnectionStatusAction(IStatusLineManager statusLine) {
		super(ID, 160);
		this.statusLine = statusLine;
		// The initial state is drawn before the listener is added, so the item has text and an
		// icon before any system event arrives.
		setConnectionFlag(true);
		
		AppSystem.addListener(this);
	}

	public void setConnectionFlag(boolean flag) {
		// 3 = connected, 4 = disconnected
		systemEvent (new AppSystemEvent(flag ? 3 : 4));
	}
	
	public void systemEvent(AppSystemEvent e) {
        AppApplAccount account = AppUIManager.getSession().getApplAccount();

        String sProvider = null;
        String sTiers = null;
        // The tooltip names the DBMS in two-tier mode and otherwise the last server the account
        // connected to, followed by the tier count as text.
        if (AppSystem.is2Tier()) {
        	sProvider = AppServiceProviderInfo.DBMS_Name;
        	sTiers = "2";
        } else {
            sProvider = account.getLastConnectedToServer();
            sTiers = "3";
        }
        setText(account.getDisplayName());

        String toolTipText = AppUIManager.getLabelProvider().getLabelText(4806410245L, new String[] { account.getDisplayName(), sProvider, sTiers});
        
        // For any event other than 3 or 4, only the text and the status message change; the
        // tooltip and icon keep their earlier values.
        switch (e.event) {
		case 3:
        	setToolTipText(toolTipText);
            setImage(this.connImage);
			break;
		case 4:
        	setToolTipText(toolTipText);
        	setImage(this.disconnImage);
			break;
	    }
		// A null message becomes the empty string, which clears the status line message.
		statusLine.setMessage(e.message == null ? "" : e.message);		//$NON-NLS-1$
	}

	public void dispose() {
		// The listener is removed first, so no event reaches this item after it is disposed.
		AppSystem.removeListener(this);
		super.dispose();
	}
	
}
