/*
 * A drop-down action, paired with a status line item, that shows and sets the client's current
 * time zone. The constructor sizes the status item from the longest short zone name, then applies
 * the account's saved zone, or the primary zone if no saved zone matches, through setTimeZone.
 * setTimeZone switches AppTimeZone, updates the text and tooltips of the action and the status
 * item, and saves the zone to the session when it differs from the account's. The drop-down menu
 * is rebuilt on each open, and run shows an image box for the current zone.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.rep.AppTimeZoneInfo;
import com.hp.ifc.sys.AppTimeZone;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppImageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.Utils;
import com.hp.ifc.ui.util.SWTUtils;
import com.hp.sd.eclipse.internal.StatusLineContributionItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;

public class ViewTimeZoneAction extends Action implements ActionFactory.IWorkbenchAction {

    public static final String ID = "com.hp.sd.eclipse.actions.view.timeZone";		//$NON-NLS-1$
    public static final String ID_STATUS = "com.hp.sd.eclipse.actions.view.timeZone.status";	//$NON-NLS-1$

    private IWorkbenchWindow workbenchWindow;
    private StatusLineContributionItem timeZoneStatusLine;
    private IMenuCreator menuCreator;
    
	public ViewTimeZoneAction(IWorkbenchWindow window) {
		// The "UTC" text set here is replaced at once by the label below.
		super("UTC", IAction.AS_DROP_DOWN_MENU);	//$NON-NLS-1$
		this.workbenchWindow = window;
		
		setId(ID);
        setText(AppUIManager.getLabelProvider().getLabelText(1000307L));
		setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000309L));
		
		setImageDescriptor(AppUIManager.getImageProvider().getImageDescriptor("TimeZone", 16));	//$NON-NLS-1$
		
		// The status item is built with the longest short name among all zones. Null names are
		// skipped, and on equal lengths the earlier name is kept.
		String szName = "";	//$NON-NLS-1$
		AppTimeZoneInfo [] tzis = AppTimeZoneInfo.getAllTimeZones();
		for (int i=0; i<tzis.length; i++) {
			String name = tzis[i].getShortName(); 
			if (name != null && szName.length() < name.length()) {
				szName = name;
			}
		}

		this.timeZoneStatusLine = new StatusLineContributionItem(ID_STATUS, szName);
		this.timeZoneStatusLine.setImage(AppUIManager.getImageProvider().getImage("TimeZone", 16));	//$NON-NLS-1$

		// Set the @Current time zone
		boolean bTimeZoneFound = false;
		AppOID userTimeZone = AppUIManager.getSession().getApplAccount().getTimeZone();
		// Only the first zone whose id equals the account's zone is applied. An exception from one
		// zone is swallowed and the loop goes on.
		for (int i=0; i<tzis.length; i++) {
			try {
				AppTimeZoneInfo tzi = tzis[i];
				if (!bTimeZoneFound && Utils.equals(userTimeZone, tzi.getID())) {
					setTimeZone(tzi);
					bTimeZoneFound = true;
				}
			} catch(Throwable e) {}
		}
		// The primary zone is the fallback; if this also throws, the action and the status item
		// keep their initial texts.
		if (!bTimeZoneFound) {					
			try {
				setTimeZone(AppTimeZoneInfo.getPrimaryTimeZone());
			} catch(Throwable e) {}
		}
	}
	
	public ContributionItem getTimeZoneStatusLine() {
		return this.timeZoneStatusLine;
	}
	
	public void run() {
		// The image is looked up as tz/TZ followed by the current id, so a current id of EST gives
		// tz/TZEST; tz/TZGMT is used when no such image exists.
		String sName = AppTimeZone.getCurrentID();
    	AppOID oid = AppTimeZoneInfo.getTimeZoneID(sName);  
    	AppTimeZoneInfo ati = AppTimeZoneInfo.getTimeZoneInfo(oid);    	
    	String sImageName = "TZ";	//$NON-NLS-1$
    	sImageName = sImageName.concat(sName);
    	String title = buildTextTimeZone(ati, 0);
    	Image image = AppUIManager.getImageProvider().getImage("tz/"+sImageName);
        if (image == null) {
            image = AppUIManager.getImageProvider().getImage("tz/TZGMT");
        }
    	AppImageBox box = new AppImageBox(this.workbenchWindow.getShell(), title, image);
    	box.open();
	}
	
	/**
	 * The menu is built on each getMenu(Control), with check marks as of that moment, and the one
	 * before is disposed. getMenu(Menu) returns null until then. The toolbar asks for the creator
	 * on each drop-down and when it disposes the item, so there is one creator, whose dispose frees
	 * its menu.
	 */
	public IMenuCreator getMenuCreator() {
		if (menuCreator == null) menuCreator = new IMenuCreator() {
			private Menu menu;
			public void dispose() {
				if (this.menu != null) {
					this.menu.dispose();
					this.menu = null;
				}
			}
			public Menu getMenu(Control parent) {
				dispose();
				MenuManager menuMgr = new MenuManager("#PopupMenu");	//$NON-NLS-1$
				Action[] actions = createSetTimeZoneActions();
				for (Action action : actions) {
					menuMgr.add(action);
				}
				this.menu = menuMgr.createContextMenu(parent);
				return this.menu;
			}
			public Menu getMenu(Menu parent) {
				return menu;
			}
		};
		return menuCreator;
	}
	
	private Action[] createSetTimeZoneActions(){
		// nPadding is how many spaces fit in the width of "DST", using integer division. For
		// example, a 3-pixel space and a 20-pixel "DST" give 6. The GC is disposed as soon as the
		// widths are measured.
		GC gc = new GC(Display.getCurrent());
		int xSpace = SWTUtils.getTextSize(gc, " ").x; //$NON-NLS-1$
		int xDST = SWTUtils.getTextSize(gc, "DST").x; //$NON-NLS-1$

		int nPadding = xDST / xSpace;
		gc.dispose();
		
		AppTimeZoneInfo [] tzis = AppTimeZoneInfo.getAllTimeZones();
		AppTimeZoneInfo ptz = AppTimeZoneInfo.getPrimaryTimeZone();
		List<Action> actions = new ArrayList<Action>();
		for (int i=0; i<tzis.length; i++) {
			try {
				final AppTimeZoneInfo tzi = tzis[i];
				// The condition reduces to: the zone is flagged as added, or it is the primary
				// zone.
				if (
				    (Utils.equals(tzi.getID(), ptz.getID()) && !tzi.getAdd()) ||
				    tzi.getAdd()
				) {
					Action action = new Action(buildTextTimeZone(tzis[i],nPadding), IAction.AS_RADIO_BUTTON) {
						public void run(){
							setChecked(true);
							setTimeZone(tzi);
						}
					};
					// The radio mark compares AppTimeZone's current id with the zone's short name.
					if (Utils.equals(AppTimeZone.getCurrentID(), tzi.getShortName())) {
						action.setChecked(true);
					}
					actions.add(action);
				}
			} catch (Throwable e) {}
		}
		
		return actions.toArray(new Action [actions.size()]);
	}

    public void dispose() {
        // Only the window reference is dropped; the menu creator frees its own menu when the
        // toolbar disposes it.
        workbenchWindow = null;
    }
    
    private String buildTextTimeZone(final AppTimeZoneInfo tzi, final int nPadding){
    	StringBuffer sb = new StringBuffer();
    	try {
    		sb.append(" (UTC").append(tzi.getOffsetAsString()); //$NON-NLS-1$
    		// Zones without daylight time get ") " followed by nPadding spaces, so in the menu
    		// their names line up with entries ending in " DST)".
    		if (!AppTimeZone.getTimeZone(tzi.getShortName()).useDaylightTime()) {
    			sb.append(") ");
    			for(int i=0; i<nPadding;i++){
    				sb.append(" ");
    			}
    		} else {
    			sb.append(" DST)");	//$NON-NLS-1$
    		}	
			// The extra space for a negative raw offset is added only when padding is on, so it
			// appears in menu entries and not in tooltips or the run title.
			if (nPadding > 0 && AppTimeZone.getHoursRawOffset(tzi.getID()) < 0) {
				sb.append(" ");
			}
    		sb.append(" - ")		//$NON-NLS-1$
    			  .append(tzi.getLongName())
    			  .append(" ")		//$NON-NLS-1$
    			  .append(tzi.getShortName());
    	} catch (Exception e) {}
        return sb.toString();    	
    }
    
    private void setTimeZone(AppTimeZoneInfo tzi) {
        
		String zone = tzi.getShortName();
		
		// A null short name falls back to UTC, and CET is replaced by ECT before it is passed to
		// AppTimeZone.
		if (zone == null) {
		    zone = "UTC";	//$NON-NLS-1$
		}
		if (zone.equals("CET")) { //$NON-NLS-1$
		    zone = "ECT"; //$NON-NLS-1$
		}
		AppTimeZone.setTimeZone(zone);		
		
		// The text shown comes from AppTimeZone's current id, not from the name that was
		// requested.
		String tz = AppTimeZone.getCurrentID();
		this.setText(tz);
		this.timeZoneStatusLine.setText(tz);
		
		String tooltip = buildTextTimeZone(tzi,0);
		this.setToolTipText(tooltip);
		this.timeZoneStatusLine.setToolTipText(tooltip);
		
		AppOID oid = AppTimeZoneInfo.getTimeZoneID(tz);
		// The zone is saved only when the id resolves and differs from the account's zone, so
		// reapplying the account's own zone in the constructor saves nothing.
		if (oid != null && !oid.equals(AppUIManager.getSession().getApplAccount().getTimeZone())) {
		    AppUIManager.getSession().saveTimeZone(oid);
		}

    }
}
