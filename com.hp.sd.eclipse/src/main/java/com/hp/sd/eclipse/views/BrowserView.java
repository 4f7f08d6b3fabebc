/*
 * Extends the workbench's built-in web browser view so that it loads any URL selected in the
 * shortcut view, uses the page title as the part name and sends the global Refresh action to the
 * embedded browser. In createPartControl it walks the inherited widget tree by fixed child
 * positions to set localized tooltips, and it swaps the busy indicator's inherited mouse-down
 * handler for one that opens a fixed start page. The selection listener is added to the page when
 * the controls are created and removed in dispose, using the one shared field.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.ui.AppUIManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.internal.browser.WebBrowserView;

/**
 * Subklasse von {@link WebBrowserView}, die eine Shortcut list verwendet um
 * sich selbst mit einer URL zu füllen.
 * 
 */
public class BrowserView extends WebBrowserView {
	public final static String ID = "com.hp.sd.eclipse.views.browser";

	/**
	 * Only property change events with this name rename the part; all other viewer events are
	 * ignored.
	 */
	protected static final String PROPERTY_TITLE = "title";

	/**
	 * Acts only when the first element of a non-empty structured selection is a URL object;
	 * strings or other elements leave the current page unchanged.
	 */
	private ISelectionListener selectionListener = new ISelectionListener() {
		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			if (selection instanceof StructuredSelection
					&& !selection.isEmpty()) {
				Object obj = ((StructuredSelection) selection)
						.getFirstElement();
				if (obj instanceof URL) {

					setURL(obj.toString());
				}
			}
		}
	};

	public void createPartControl(final Composite parent) {
		// Must run first: it creates viewer and the widget tree that the rest of this method reads
		// by index.
		super.createPartControl(parent);

		setPartName("Web Browser");

		// Refresh action verbiegen
		IActionBars actionBars = getViewSite().getActionBars();
		// Replaces the workbench-global Refresh handler while this view is active, so the Refresh
		// command reloads the embedded page.
		IAction refreshAction = new Action() {
			public void run() {
				viewer.refresh();
			}
		};
		String id = ActionFactory.REFRESH.getId();
		actionBars.setGlobalActionHandler(id, refreshAction);

		// Titel dynamisch ändern
		PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent event) {
				if (PROPERTY_TITLE.equals(event.getPropertyName())) {
					setPartName((String) event.getNewValue());
				}
			}
		};
		// The viewer reports title changes under PROPERTY_TITLE; each new title replaces the
		// initial "Web Browser" part name.
		viewer.addPropertyChangeListener(propertyChangeListener);

		// Listens only to selections made in the shortcut view; dispose removes the same listener
		// instance.
		getSite().getPage()
				.addSelectionListener("com.hp.sd.eclipse.views.shortcut", selectionListener);

		// The indexes assume the inherited layout: the parent's first child holds a composite
		// whose children are the toolbar (0), URL combo (1), location toolbar (2) and busy
		// indicator (3). A different layout throws a cast or index exception, which the catch
		// absorbs, so the tooltips and the busy-indicator click handler are then not set.
		try {
			Composite c1 = (Composite) parent
					.getChildren()[0];
			Composite c2 = (Composite) c1
					.getChildren()[0];
			ToolBar toolBar = (ToolBar) c2
					.getChildren()[0];
			Control urlCombo = c2.getChildren()[1];
			ToolBar locationBar = (ToolBar) c2
					.getChildren()[2];
			Control busyIndicator = c2.getChildren()[3];

			// Each tooltip text comes from the label provider by numeric label id; toolbar items 0
			// to 3 must exist.
			toolBar.getItem(0).setToolTipText(
					AppUIManager.getLabelProvider().getLabelText(1000066L));
	        toolBar.getItem(1).setToolTipText(
					AppUIManager.getLabelProvider().getLabelText(2792685575L));
			toolBar.getItem(2).setToolTipText(
					AppUIManager.getLabelProvider().getLabelText(1000010L));
			toolBar.getItem(3).setToolTipText(
	                AppUIManager.getLabelProvider().getLabelText(1000327L));
			
			urlCombo.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000300L));
			
			locationBar.getItem(0).setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000205L));
            
			busyIndicator.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000195L));
			
            // The inherited mouse-down listener is removed first so that a click on the busy
            // indicator runs only the handler added next.
            hackMouseDownListener(busyIndicator);
			busyIndicator.addMouseListener(new MouseAdapter(){
			    public void mouseDown(MouseEvent e) {
			        setURL("http://www.vendor.example/");
			    }
			});
			
		} catch (Throwable e) {
			// z.B. ClassCastException
		}
	}

	/**
	 * Reads SWT's private Widget.eventTable by reflection, finds the first slot whose type is
	 * SWT.MouseDown and passes that listener to the table's unhook(int, Listener), so only the
	 * first MouseDown listener is removed. If no slot has that type, indexing with -1 throws; that
	 * and any other reflection exception are caught, leaving the control's listeners as they were.
	 */
	private void hackMouseDownListener(Control control){
	    // vor Setzen des eigenen Listeners wird der geerbte MouseDown-Listener via Reflexion entfernt
	    try
	    {
	        Field eventTable;
	        eventTable = Widget.class.getDeclaredField("eventTable");
	        eventTable.setAccessible(true);

	        Object eT = eventTable.get(control);

	        Field listenersField;
	        listenersField = eT.getClass().getDeclaredField("listeners");
	        listenersField.setAccessible(true);

	        Listener[] listeners = (Listener[]) listenersField.get(eT);

	        Field typesField;
	        typesField = eT.getClass().getDeclaredField("types");
	        typesField.setAccessible(true);

	        int[] types = (int[]) typesField.get(eT);

	        // types and listeners are parallel arrays, so the index found in types selects the
	        // matching listener; -1 means none was found.
	        int listenerid = -1;
	        for (int i = 0; i < types.length; i++) {
	            if (types[i] == SWT.MouseDown) {
	                listenerid = i;
	                break;
	            }
	        }

	        Method unhookMethod = eT.getClass().getMethod("unhook", new Class[]{Integer.TYPE,
	                Listener.class});
	        unhookMethod.setAccessible(true);

	        unhookMethod.invoke(eT, new Object[]{new Integer(SWT.MouseDown), listeners[listenerid]});

	    } catch (Exception e)
	    {

	    }
	}
	
	public void dispose() {
		super.dispose();
		// Removes the same listener instance that createPartControl registered for the shortcut
		// view.
		getSite().getPage().removeSelectionListener("com.hp.sd.eclipse.views.shortcut",
				selectionListener);
	}
}
