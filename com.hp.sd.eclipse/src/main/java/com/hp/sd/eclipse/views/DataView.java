/*
 * Shows one data view at a time inside an Eclipse workbench part, stacking an icon pane and a data
 * pane in the same composite and raising one of them. Selections from the shortcut, navigator,
 * admin console and designer parts reach a selection listener, which resolves them into a view
 * info or icon data and hands that to setActiveDataViewInfo or setActiveIconViewInfo. Those
 * methods swap the top control, load the viewer, refill the window's view selector and publish
 * this part's own selection as an EntitySelection. The fields dataViewer and entitySetControl hold
 * the loaded viewer, and updateActionHandler reads them to enable the toolbar and global edit
 * actions. The last shown view and filter live in ViewState, which init reads from the memento and
 * createPartControl reapplies.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.rep.AppCacheManager;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.views.AppTreeViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCartridgeManager;
import com.hp.ifc.ui.AppDataViewPane;
import com.hp.ifc.ui.AppIconViewPane;
import com.hp.ifc.ui.AppTreeNode;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FilteredView;
import com.hp.ifc.ui.IAppCartridge;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.IAppEntityProvider;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.ifc.ui.IAppExtendable;
import com.hp.ifc.ui.IEntityInfoView;
import com.hp.ifc.ui.IExpandableDataView;
import com.hp.ifc.ui.ISortableViewInfo;
import com.hp.ifc.ui.cpl.AdminConsoleTreeBuilder;
import com.hp.ifc.ui.cpl.AppCustomCodeViewInfo;
import com.hp.ifc.ui.cpl.AppSortedTableViewInfo;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.AppUtilities;
import com.hp.ifc.wf.IAppEntity;
import com.hp.sd.eclipse.Activator;
import com.hp.sd.eclipse.EntitySelection;
import com.hp.sd.eclipse.actions.AppSelectionControl;
import com.hp.sd.eclipse.actions.ViewCurrentViewAction;
import com.hp.sd.eclipse.actions.support.MethodInvocationAction;
import com.hp.sd.eclipse.internal.StatusLineContributionItem;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Workbench part that is also a selection provider, listens to its own entity set control and to
 * part activation, and lets cartridges attach extensions to it.
 */
public class DataView extends SelectionProviderViewPartSupport implements ISelectionChangedListener,
		IPartListener, IAppExtendable {

	public static final String ID = "com.hp.sd.eclipse.views.data"; //$NON-NLS-1$
	/**
	 * Id under which the status line contribution item is looked up in createPartControl, so that
	 * item must already be contributed before this part builds its controls.
	 */
	public static final String ID_STATUS = "com.hp.sd.eclipse.views.data.status"; //$NON-NLS-1$
	public static final int STATUS_WIDTH = 200;

	/**
	 * Kept in a field so dispose can remove the same instance from each source in VIEW_IDS.
	 */
	private ISelectionListener selectionListener;
	/**
	 * Decides which pane is visible; many methods compare topControl with dataPane to decide
	 * whether dataViewer and entitySetControl apply at all.
	 */
	private StackLayout stackLayout = new StackLayout();
	private AppIconViewPane iconPane;
	private AppDataViewPane dataPane;
	private StatusLineContributionItem statusItem;
	/**
	 * Last status text reported per widget, so switching panes can show the text belonging to the
	 * pane or viewer being shown.
	 */
	private Map<Object, String> statusTextCache = new HashMap<Object, String>();
	/**
	 * Viewer returned by dataPane.setView for the current data view; null until a data view has
	 * been loaded.
	 */
	private IAppDataViewer dataViewer;
	/**
	 * The same object as dataViewer when that viewer implements IAppEntitySetControl, otherwise
	 * null; this part is registered as its selection listener.
	 */
	private IAppEntitySetControl entitySetControl;
	private IStatusLineManager statusLine;
	private AppSelectionControl selectionCtrl;
	/**
	 * Held so dispose can detach exactly this listener from the window's selector.
	 */
	private SelectionAdapter selectionCtrlListener;
	private Action cutAction;
	private Action copyAction;
	private Action pasteAction;
	private Action selectAllAction;
	private Action deleteAction;
	private Action refreshAction;
	private Action updateAllAction;
	private Action moveUpAction;
	private Action moveDownAction;
	private Action collapseAllAction;
	private Action expandAllAction;

	/**
	 * Current view and filter; updated on every data view switch so saveState writes what is on
	 * screen.
	 */
	private ViewState viewState;

	/**
	 * Parts whose selections drive this view; createPartControl and dispose both loop over this
	 * list, so adding and removing stay in step.
	 */
	private static final String[] VIEW_IDS = new String[] {
			"com.hp.sd.eclipse.views.shortcut", "com.hp.sd.eclipse.views.navigator", //$NON-NLS-1$ //$NON-NLS-2$
			"com.hp.sd.eclipse.views.adminConsole", "com.hp.sd.eclipse.views.designer" }; //$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Builds the ViewState before createPartControl runs, which then reapplies it; a null memento
	 * yields an empty state.
	 */
	@Override
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		viewState = new ViewState(memento);
	}

	@Override
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// The memento may be null, in which case nothing of the view state is written.
		if (memento != null)
			viewState.save(memento);
	}

	/**
	 * Detaches every listener this part registered on the window, its services and the selector
	 * before the part itself is disposed.
	 */
	@Override
	public void dispose() {
		this.getSite().getWorkbenchWindow().getPartService().removePartListener(this);
		for (String id : DataView.VIEW_IDS)
			this.getSite().getWorkbenchWindow().getSelectionService()
					.removeSelectionListener(id, selectionListener);
		// The view selector belongs to the window and outlives this view.
		if (selectionCtrl != null)
			selectionCtrl.removeSelectionListener(selectionCtrlListener);
		super.dispose();
	}

	/**
	 * Sets up both panes, the status listener, the selection listener, actions and the selector,
	 * then restores the saved view if it is still usable and sets the first action states.
	 */
	@Override
	public void createPartControl(final Composite parent) {
		setPartName(AppUIManager.getLabelProvider().getLabelText(1000008L));
		setTitleImage(AppUIManager.getImageProvider().getImage("Data", 16));

		// Both panes are children of parent, so the stack layout shows only the one set as
		// topControl.
		parent.setLayout(stackLayout);

		statusLine = this.getViewSite().getActionBars().getStatusLineManager();

		iconPane = new AppIconViewPane(parent);

		dataPane = new AppDataViewPane(parent, AppUIManager.getDataViewManager());
		// Shared by both panes; event.data carries the text and event.widget is the key under
		// which it is cached for later redisplay.
		Listener statusListener = new Listener() {
			public void handleEvent(Event event) {
				if (event.data instanceof String) {
					String statusText = (String) event.data;
					DataView.this.statusTextCache.put(event.widget, statusText);
					setStatusTextFor(event.widget);
				}
			}
		};
		iconPane.setOnStatusTextChanged(statusListener);
		dataPane.setOnStatusTextChanged(statusListener);

		// The data pane is the default top control until an icon view is chosen.
		stackLayout.topControl = dataPane;

		IStatusLineManager statusLineMan = this.getViewSite().getActionBars()
				.getStatusLineManager();
		statusItem = (StatusLineContributionItem) statusLineMan.find(DataView.ID_STATUS);

		// Respond to selection in other Views
		selectionListener = new ISelectionListener() {
			public void selectionChanged(IWorkbenchPart part, ISelection selection) {
				// Ignores selections published by this part itself.
				if (part == DataView.this)
					return;
				if (!(selection instanceof StructuredSelection) || selection.isEmpty())
					return;
				Object obj = ((StructuredSelection) selection).getFirstElement();
				if (obj instanceof AppEntityInfo) {
					AppEntityInfo ei = (AppEntityInfo) obj;
					// A cached entity is flagged with setAsUnFresh by its id before its view is
					// built.
					if (ei.isCached())
						AppCacheManager.setAsUnFresh(ei.getID().longValue());
					if (ei.isCode() && !ei.isOrdered()) {
						// called for its side effect, the result is not used
						AppUIManager.getDataViewManager().getDefaultView(ei);
					}

					// Picks the view kind: a code entity with a parent attribute gets a tree view,
					// one with an ordering attribute a sorted table, and anything else the default
					// view; for example a code entity with no parent attribute but an ordering
					// attribute ends up in the sorted table branch.
					IAppViewInfo view = null;
					if (ei.getParentAttributeID() != null && ei.isCode())
						view = new AppTreeViewInfo(ei.getID(), ei.getID(), AppUIManager
								.getSession().getRoleInfo());
					else if (ei.getOrderingAttributeID() != null && ei.isCode()) {
						view = new AppSortedTableViewInfo(ei);
					} else
						view = AppUIManager.getDataViewManager().getDefaultView(ei);
					// The built view is registered first, but what is shown is the active view,
					// which may differ from it.
					AppViews.addView(view);
					AppUIManager.getDataViewManager().registerSystemView(view);

					IAppViewInfo viewInfo = AppUIManager.getDataViewManager().getActiveView(
							ei);
					// Identity comparison: if the active view is the one already shown, nothing is
					// reloaded.
					if (DataView.this.lastSelection == viewInfo)
						return;
					DataView.this.lastSelection = viewInfo;

					setActiveDataViewInfo(viewInfo, null);
				} else if (obj == DataView.this.lastSelection)
					return;
				else {
					DataView.this.lastSelection = obj;

					// A filtered view shows the entity's active view, falling back to its default
					// view when none is active, with the filter passed along.
					if (obj instanceof FilteredView) {
						FilteredView filteredView = (FilteredView) obj;
						AppEntityInfo ei = AppObjectModel.getEntityInfo(filteredView
								.getEntityInfo());
						IAppViewInfo viewInfo = AppUIManager.getDataViewManager().getActiveView(
								ei);
						if (viewInfo == null)
							viewInfo = AppUIManager.getDataViewManager().getDefaultView(ei);

						setActiveDataViewInfo(viewInfo, filteredView);
					} else if (obj instanceof IAppViewInfo) {
						setActiveDataViewInfo((IAppViewInfo) obj, null);
					} else if (obj instanceof AppOID) {
						IAppViewInfo viewInfo = AppUIManager.getDataViewManager().getActiveView(
								(AppOID) obj);
						setActiveDataViewInfo(viewInfo, null);
					} else if (obj instanceof AppIconViewPane.IconViewData) {
						setActiveIconViewInfo((AppIconViewPane.IconViewData) obj);
					}
				}

				// Relays out the parent so a changed topControl becomes visible; this also runs
				// when the object matched none of the types above.
				parent.layout(true);
			}
		};
		// This part publishes the EntitySelection built in fireSelectionChangeEvent to the rest of
		// the workbench.
		this.getSite().setSelectionProvider(this);
		this.getSite().getWorkbenchWindow().getPartService().addPartListener(this);
		for (String id : DataView.VIEW_IDS)
			this.getSite().getWorkbenchWindow().getSelectionService()
					.addSelectionListener(id, selectionListener);

		// Actions must exist before the menu, toolbar and global handlers below refer to them.
		makeActions();
		hookContextMenu();
		contributeToActionBars();

		IActionBars actionBars = this.getViewSite().getActionBars();
		actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);
		actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);
		actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);
		actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);
		actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		actionBars.setGlobalActionHandler("com.hp.sd.eclipse.edit.updateMultiple", //$NON-NLS-1$
				updateAllAction);
		actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), refreshAction);
		actionBars.setGlobalActionHandler("com.hp.sd.eclipse.view.expand", expandAllAction); //$NON-NLS-1$
		actionBars.setGlobalActionHandler("com.hp.sd.eclipse.view.collapse", collapseAllAction); //$NON-NLS-1$

		// The selector lists the views available for the shown entity; picking one loads it with
		// the FilteredView that fillViewInfos stored as the control's data.
		selectionCtrl = AppSelectionControl.getInstance(this.getSite().getPage()
				.getWorkbenchWindow());
		selectionCtrl.getControl()
				.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000312L));
		selectionCtrl.addSelectionListener(selectionCtrlListener = new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				IAppViewInfo viewInfo = (IAppViewInfo) selectionCtrl.getSelectedData();
				// Recording the choice as lastSelection makes a later identical selection from
				// another part a no-op.
				DataView.this.lastSelection = viewInfo;

				setActiveDataViewInfo(viewInfo, (FilteredView) selectionCtrl.getControl()
						.getData());
				DataView.this.setFocus();
			}
		});

		// The saved view is reapplied only if it has entity info and the admin console tree still
		// allows it; otherwise the pane stays empty.
		if ((viewState.viewInfo != null) && (viewState.viewInfo.getEntityInfo() != null)
				&& AdminConsoleTreeBuilder.viewAllowed(viewState.viewInfo)) {
			lastSelection = viewState.viewInfo;
			setActiveDataViewInfo(viewState.viewInfo, viewState.filteredView);
		}

		// With no viewer loaded yet, this leaves only refresh enabled while the data pane is on
		// top.
		updateActionHandler(null);
	}

	/**
	 * Because remove-all-when-shown is set, the menu is rebuilt through fillContextMenu each time
	 * it opens; only the data pane gets this menu.
	 */
	private void hookContextMenu() {
		MenuManager menuMgr = new MenuManager("#PopupMenu"); //$NON-NLS-1$
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(dataPane);
		dataPane.setMenu(menu);
	}

	private void contributeToActionBars() {
		IActionBars bars = this.getViewSite().getActionBars();
		bars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), refreshAction);
		fillLocalToolBar(bars.getToolBarManager());
	}

	@SuppressWarnings("unused")
	private void fillLocalPullDown(IMenuManager manager) {
		ViewCurrentViewAction viewCurrentViewAction = new ViewCurrentViewAction(this.getSite()
				.getWorkbenchWindow());
		IMenuManager currentViewGroup = new MenuManager(viewCurrentViewAction.getText());
		viewCurrentViewAction.attach(currentViewGroup);
		manager.add(currentViewGroup);

		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	private void fillContextMenu(IMenuManager manager) {
		// Only a named "additions" group, which gives other contributions a place to insert items.
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	/**
	 * Toolbar order is refresh, then expand and collapse, then move up and down, each group split
	 * by a separator.
	 */
	private void fillLocalToolBar(IToolBarManager manager) {
		manager.add(refreshAction);
		manager.add(new Separator());
		manager.add(expandAllAction);
		manager.add(collapseAllAction);
		manager.add(new Separator());
		manager.add(moveUpAction);
		manager.add(moveDownAction);
		manager.add(new Separator("additions")); //$NON-NLS-1$
	}

	/**
	 * Each action pairs this part with a string equal to the name of one private method below, so
	 * those strings and method names must be kept in step; labels and tooltips come from the label
	 * provider by numeric id.
	 */
	private void makeActions() {
		this.cutAction = new MethodInvocationAction(this, "cut"); //$NON-NLS-1$
		this.copyAction = new MethodInvocationAction(this, "copy"); //$NON-NLS-1$
		this.pasteAction = new MethodInvocationAction(this, "paste"); //$NON-NLS-1$
		this.selectAllAction = new MethodInvocationAction(this, "selectAll"); //$NON-NLS-1$
		this.deleteAction = new MethodInvocationAction(this, "delete"); //$NON-NLS-1$
		this.collapseAllAction = new MethodInvocationAction(this, "collapseAll"); //$NON-NLS-1$
		this.collapseAllAction.setText(AppUIManager.getLabelProvider().getLabelText(1000334L));
		this.collapseAllAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(
				1000336L));
		this.collapseAllAction.setImageDescriptor(Activator
				.getImageDescriptor("/icons/collapseall.gif")); //$NON-NLS-1$
		this.expandAllAction = new MethodInvocationAction(this, "expandAll"); //$NON-NLS-1$
		this.expandAllAction.setText(AppUIManager.getLabelProvider().getLabelText(1000337L));
		this.expandAllAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(
				1000339L));
		this.expandAllAction
				.setImageDescriptor(Activator.getImageDescriptor("/icons/expandall.gif")); //$NON-NLS-1$
		this.refreshAction = new MethodInvocationAction(this, "refresh"); //$NON-NLS-1$
		this.refreshAction.setText(AppUIManager.getLabelProvider().getLabelText(1000325L));
		this.refreshAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000327L));
		this.refreshAction.setImageDescriptor(Activator
				.getImageDescriptor("/icons/refresh.gif")); //$NON-NLS-1$
		this.updateAllAction = new MethodInvocationAction(this, "updateAll"); //$NON-NLS-1$
		this.updateAllAction.setText(AppUIManager.getLabelProvider().getLabelText(1000340L));
		this.updateAllAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000342L));
		this.moveUpAction = new MethodInvocationAction(this, "moveUp"); //$NON-NLS-1$
		// Move up and move down each use the same label id for text and tooltip.
		this.moveUpAction.setText(AppUIManager.getLabelProvider().getLabelText(
				281478626279426L));
		this.moveUpAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(
				281478626279426L));
		this.moveUpAction
				.setImageDescriptor(Activator.getImageDescriptor("icons/prev_nav.gif")); //$NON-NLS-1$
		this.moveDownAction = new MethodInvocationAction(this, "moveDown"); //$NON-NLS-1$
		this.moveDownAction.setText(AppUIManager.getLabelProvider().getLabelText(
				281478626279427L));
		this.moveDownAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(
				281478626279427L));
		this.moveDownAction
				.setImageDescriptor(Activator.getImageDescriptor("icons/next_nav.gif")); //$NON-NLS-1$
	}

	@Override
	public void setFocus() {
		// Focus always goes to the data pane, even while the icon pane is on top.
		dataPane.setFocus();
	}

	/**
	 * Shows the cached text for the given key, or an empty string if none was reported, and clears
	 * the transient status message such as the loading message set in setActiveDataViewInfo.
	 */
	private void setStatusTextFor(Object object) {
		String text = statusTextCache.get(object);
		if (text == null)
			text = ""; //$NON-NLS-1$
		statusItem.setText(text);
		statusLine.setMessage("");
	}

	/**
	 * Raises the icon pane, takes title text and image from the node's tree item and empties the
	 * selector; dataViewer and entitySetControl are left as they were, but the actions and
	 * published selection ignore them while the icon pane is on top.
	 */
	public void setActiveIconViewInfo(AppIconViewPane.IconViewData viewData) {
		this.stackLayout.topControl = iconPane;
		iconPane.setView(viewData);
		setStatusTextFor(iconPane);
		AppTreeNode node = viewData.getNode();
		this.setPartName(node.getTreeItem().getText());
		this.setTitleImage(node.getTreeItem().getImage());
		// No view names, no selection index (-1) and the control disabled, since icon views have
		// no alternative views to choose from.
		selectionCtrl.setContents(new String[0], new Object[0], true, -1, false);
		selectionCtrl.setData(null);
		fireSelectionChangeEvent();

		updateActionHandler(null);
	}

	/**
	 * Switches to a data view: records the state, detaches this part from the previous viewer's
	 * selection and cartridge extensions, loads the new viewer under a busy cursor, attaches to
	 * it, then refills the selector.
	 */
	public void setActiveDataViewInfo(final IAppViewInfo viewInfo, final FilteredView filteredView) {
		this.stackLayout.topControl = dataPane;

		viewState.setView(viewInfo, filteredView);

		// Detaching comes before loading, so the old control can no longer fire selection events
		// into this part while the new view is loaded.
		if (this.entitySetControl != null) {
			this.entitySetControl.removeSelectionChangedListener(this);
		}
		if (this.dataViewer != null) {
			IAppCartridge cart = AppCartridgeManager.getCartridge(this.dataViewer.getEntityInfo());
			if (cart != null) {
				cart.removeExtensions(this);
			}
		}
		// This loading message is cleared again by setStatusTextFor once the viewer is loaded.
		this.statusLine.setMessage(AppUIManager.getLabelProvider().getLabelText(4781375501L));

		BusyIndicator.showWhile(this.dataPane.getDisplay(), new Runnable() {

			public void run() {
				// The viewer may be null, and every use below checks for that before calling into
				// it.
				dataViewer = DataView.this.dataPane.setView(viewInfo, null, filteredView);
				setStatusTextFor(dataViewer);
				if (dataViewer != null) {
					IAppCartridge cart = AppCartridgeManager.getCartridge(dataViewer
							.getEntityInfo());
					if (cart != null) {
						cart.addExtensions(DataView.this);
					}
				}

				if (dataViewer instanceof IAppEntitySetControl) {
					entitySetControl = (IAppEntitySetControl) dataViewer;
					entitySetControl.addSelectionChangedListener(DataView.this);
				} else {
					entitySetControl = null;
				}

				updateActionHandler(null);
				// The title is updated after the viewer is set because updateTitle reads
				// dataViewer to choose between its own text and the entity's.
				updateTitle(viewInfo, filteredView);

				fireSelectionChangeEvent();
			}

		});

		// BusyIndicator.showWhile runs the runnable on this thread before returning, so dataViewer
		// and entitySetControl are already set here.
		fillViewInfos(viewInfo, filteredView);
	}

	/**
	 * Called by the entity set control on selection changes and directly by selectAll with a null
	 * event, which is never read.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		this.fireSelectionChangeEvent();
		updateActionHandler(null);
	}

	/**
	 * Publishes an EntitySelection with two parallel arrays, for example two selected ids and the
	 * entity info of each, or empty arrays when the viewer has no entity set control; an empty
	 * selection is published when no viewer is loaded or the icon pane is on top.
	 */
	void fireSelectionChangeEvent() {
		if (this.stackLayout.topControl == dataPane) {
			if (dataViewer != null) {
				AppOID[] oids = null;
				AppEntityInfo[] infos = null;
				if (entitySetControl != null) {
					oids = entitySetControl.getSelectedItems();
					infos = new AppEntityInfo[oids.length];
					for (int i = 0; i < oids.length; i++) {
						infos[i] = entitySetControl.getEntityInfo(oids[i]);
					}
				} else {
					oids = new AppOID[0];
					infos = new AppEntityInfo[oids.length];
				}
				EntitySelection es = new EntitySelection(dataPane, dataViewer, entitySetControl,
						infos, oids);
				super.setSelection(new StructuredSelection(es));
			} else
				super.setSelection(new StructuredSelection());
		} else
			super.setSelection(new StructuredSelection());
	}

	/**
	 * Sets the enabled state of every action from the top pane, the viewer type and the selection;
	 * a null selItems means the current selection is read from entitySetControl.
	 */
	private void updateActionHandler(AppOID[] selItems) {
		this.refreshAction.setEnabled(this.stackLayout.topControl == dataPane);
		// Expand and collapse need an expandable viewer that reports groups.
		if (this.stackLayout.topControl == dataPane
				&& (this.dataViewer instanceof IExpandableDataView)) {
			IExpandableDataView edv = (IExpandableDataView) dataViewer;
			this.expandAllAction.setEnabled(edv.hasGroups());
			this.collapseAllAction.setEnabled(edv.hasGroups());
		} else {
			this.expandAllAction.setEnabled(false);
			this.collapseAllAction.setEnabled(false);
		}
		// Full editing applies to entity set viewers that are not entity info views; an entity
		// info view falls to the next branch only when its view info is a custom code view.
		if (this.stackLayout.topControl == dataPane && entitySetControl != null
				&& !(this.dataViewer instanceof IEntityInfoView)) {
			if (selItems == null)
				selItems = entitySetControl.getSelectedItems();

			this.cutAction.setEnabled(selItems.length != 0);
			this.copyAction.setEnabled(true);
			this.pasteAction.setEnabled(true);
			this.deleteAction.setEnabled(selItems.length != 0);
			// For example three selected items in a writable viewer with an entity set, and a role
			// that allows updating all, enable multiple update; a single selected item does not.
			boolean bModifyAllowed = !dataViewer.getReadOnly()
					&& selItems.length != 0
					&& AppUIManager.getSession().getRoleInfo().updateAllAllowed()
					&& dataViewer.getEntitySet() != null;
			// Multiple update needs more than one selected item.
			this.updateAllAction.setEnabled(bModifyAllowed && selItems.length > 1);
			this.selectAllAction.setEnabled(true);
			// Reordering needs a sortable view info plus a neighbouring id in the chosen
			// direction, so move up is off at the first item.
			boolean isSortable = (this.dataViewer.getViewInfo() instanceof ISortableViewInfo);
			this.moveUpAction.setEnabled(isSortable && entitySetControl.getPreviousID() != null);
			this.moveDownAction.setEnabled(isSortable && entitySetControl.getNextID() != null);
		} else if (this.stackLayout.topControl == dataPane && entitySetControl != null
				&& isCustomCodeView(this.dataViewer)) {
			if (selItems == null)
				selItems = entitySetControl.getSelectedItems();

			this.cutAction.setEnabled(false);
			this.copyAction.setEnabled(false);
			this.pasteAction.setEnabled(false);
			this.deleteAction.setEnabled(selItems.length != 0);
			this.selectAllAction.setEnabled(true);
			this.updateAllAction.setEnabled(false);
			this.moveUpAction.setEnabled(false);
			this.moveDownAction.setEnabled(false);
		} else {
			this.cutAction.setEnabled(false);
			this.copyAction.setEnabled(false);
			this.pasteAction.setEnabled(false);
			this.deleteAction.setEnabled(false);
			this.selectAllAction.setEnabled(false);
			this.updateAllAction.setEnabled(false);
			this.moveUpAction.setEnabled(false);
			this.moveDownAction.setEnabled(false);
		}
		// cut is always disabled
		this.cutAction.setEnabled(false);
	}

	/**
	 * Builds the part name as entity text, view name and, when a filter value resolves to an
	 * entity, that entity's text, for example "E - V - F"; viewInfo must not be null, and its
	 * entity info is needed when the viewer is not an entity info view.
	 */
	private void updateTitle(IAppViewInfo viewInfo, FilteredView filteredView) {
		AppEntityInfo entityInfo = viewInfo.getEntityInfo();
		StringBuilder desc = new StringBuilder();

		IEntityInfoView eiView = (dataViewer instanceof IEntityInfoView) ? (IEntityInfoView) dataViewer
				: null;
		if (eiView != null) {
			setTitleImage(AppUIManager.getImageProvider()
					.getImage(eiView.getImage(), 16));
			desc.append(eiView.getText());
		} else {
			setTitleImage(AppUIManager.getImageProvider().getImage(entityInfo,
					16));
			desc.append(entityInfo.getText());
		}

		desc.append(" - ").append(viewInfo.toString()); //$NON-NLS-1$

		if (filteredView != null && filteredView.getFilteredValue() != null) {
			AppEntityInfo filteredInfo = AppObjectModel.getEntityInfo(filteredView
					.getFilteredValue());
			if (filteredInfo != null)
				desc.append(" - ").append(filteredInfo.getText()); //$NON-NLS-1$
		}

		setPartName(desc.toString());
	}

	@SuppressWarnings("unused")
	private void copy() {
		entitySetControl.editCopy();
	}

	private void cut() {
	}

	@SuppressWarnings("unused")
	private void paste() {
		entitySetControl.editPaste();
	}

	@SuppressWarnings("unused")
	private void selectAll() {
		entitySetControl.selectAll();
		// Republishes the selection and action states at once after the programmatic select all.
		selectionChanged(null);
	}

	/**
	 * Enabled only when dataViewer is an IExpandableDataView, which makes this cast valid whenever
	 * the action can run.
	 */
	private void collapseAll() {
		IExpandableDataView dv = (IExpandableDataView) dataViewer;
		dv.collapse();
	}

	private void expandAll() {
		IExpandableDataView dv = (IExpandableDataView) dataViewer;
		dv.expand();
	}

	@SuppressWarnings("unused")
	private void updateAll() {
		if (this.entitySetControl != null) {
			// Null check because this can be reached even when no entity set control is loaded.
			this.entitySetControl.openMultipleUpdate(2);
		}
	}

	@SuppressWarnings("unused")
	private void delete() {
		// Uses the pane's current viewer rather than the entitySetControl field; the action is
		// enabled only when an entity set control is loaded.
		IAppEntitySetControl ctrl = (IAppEntitySetControl) this.dataPane.getCurrentDataViewer();
		ctrl.removeItems(2);
	}

	@SuppressWarnings("unused")
	private void refresh() {
		// Reloads the data pane; enabled whenever that pane is on top.
		this.dataPane.reload();
	}

	@SuppressWarnings("unused")
	private void moveUp() {
		IAppEntitySetControl ctrl = (IAppEntitySetControl) this.dataPane.getCurrentDataViewer();
		ctrl.moveUp();
	}

	@SuppressWarnings("unused")
	private void moveDown() {
		IAppEntitySetControl ctrl = (IAppEntitySetControl) this.dataPane.getCurrentDataViewer();
		ctrl.moveDown();
	}

	/**
	 * Fills the window's selector with the views available for the shown view and marks the shown
	 * one as chosen, then stores the filter on the control and the viewer on the selector.
	 */
	private void fillViewInfos(IAppViewInfo viewInfo, FilteredView filteredView) {
		// Returns when there is neither a view nor an entity set control to list views for, or
		// when the icon pane is on top.
		if ((viewInfo == null) && (this.entitySetControl == null))
			return;

		if ((this.stackLayout.topControl != dataPane))
			return;

		IAppViewInfo[] vis = null;

		if (isCustomCodeNode(viewInfo)) { // Custom code views are listed for the custom
											// code node; other views come from the
											// viewed entity's info.
			vis = AppUIManager.getDataViewManager().getAllCustomCodeViews();
			AppUIManager.getDataViewManager().setActiveView(
					AppOIDPool.getOID(633318814646814L), viewInfo);
		} else {
			// A view without entity info falls back to the entity info of the loaded entity set
			// control.
			AppEntityInfo entityInfo = viewInfo.getEntityInfo();
			AppEntityInfo currentEntityInfo = (entityInfo == null) ? entitySetControl
					.getEntityInfo() : entityInfo;
			vis = AppUIManager.getDataViewManager().getViews(currentEntityInfo);
			AppUIManager.getDataViewManager().setActiveView(viewInfo);
		}

		boolean enabled = !(this.dataViewer instanceof IEntityInfoView)
				|| isCustomCodeNode(viewInfo); // Disable for IEntityInfoViews
												// except for special View Info
												// used for displaying Custom
												// Code
		enabled = enabled && vis.length > 0;
		if (enabled) {
			String[] viewNames = new String[vis.length];
			int sel = -1;
			// Selector labels come from toStringEx, and the index is found by equals; for example
			// with three views where the shown one equals the second, index 1 is chosen.
			for (int i = 0; i < vis.length; i++) {
				viewNames[i] = vis[i].toStringEx();
				if (vis[i].equals(viewInfo))
					sel = i;
			}
			// If the current view is not in the list, the first entry is preselected.
			if (sel == -1 && vis.length > 0)
				sel = 0;
			selectionCtrl.setContents(viewNames, vis, true, sel, enabled);
		} else {
			selectionCtrl.setContents(new String[0], new IAppViewInfo[0], true, -1, enabled);
		}

		// The filter stored here is read back by the selector listener in createPartControl when
		// the user picks another view.
		selectionCtrl.getControl().setData(filteredView);
		selectionCtrl.setData(dataViewer);
	}

	/**
	 * A view counts as custom code only when its view info is an AppCustomCodeViewInfo.
	 */
	private static boolean isCustomCodeNode(IAppViewInfo viewInfo) {
		return viewInfo instanceof AppCustomCodeViewInfo;
	}

	/**
	 * Null-safe: a missing viewer is not a custom code view.
	 */
	private static boolean isCustomCodeView(IAppDataViewer viewer) {
		if (viewer != null && isCustomCodeNode(viewer.getViewInfo()))
			return true;

		return false;
	}

	/**
	 * Offers two providers that read the fields when called, so they follow later view switches;
	 * both are null while the icon pane is on top, and other adapters go to the superclass.
	 */
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter) {
		if (adapter.equals(IAppEntityInfoProvider.class)) {
			if (this.stackLayout.topControl != dataPane)
				return null;
			return new IAppEntityInfoProvider() {
				// Opens the entity only when exactly one item is selected and the control has an
				// entity set; otherwise it returns null.
				public IAppEntity getEntity() {
					IAppEntity ret = null;
					if (DataView.this.entitySetControl != null) {
						AppOID[] selItems = DataView.this.entitySetControl.getSelectedItems();
						if (selItems.length == 1 && DataView.this.entitySetControl.getEntitySet() != null)
							ret = DataView.this.entitySetControl.getEntitySet().open(selItems[0]);
					}
					return ret;
				}

				public AppEntityInfo getEntityInfo() {
					return DataView.this.entitySetControl.getEntityInfo();
				}

				public IAppEntitySetControl getEntitySetControl() {
					return DataView.this.entitySetControl;
				}

			};
		}
		if (adapter.equals(IAppEntityProvider.class)) {
			if (this.stackLayout.topControl != dataPane)
				return null;
			return new IAppEntityProvider() {
				public IAppEntity getEntity() {
					IAppEntity ret = null;
					if (DataView.this.entitySetControl != null) {
						AppOID[] selItems = DataView.this.entitySetControl.getSelectedItems();
						if (selItems.length == 1 && DataView.this.entitySetControl.getEntitySet() != null)
							ret = DataView.this.entitySetControl.getEntitySet().open(selItems[0]);
					}
					return ret;
				}

				public Object getParamParentControl() {
					return DataView.this.dataViewer;
				}
			};
		}

		return super.getAdapter(adapter);
	}

	/**
	 * Holds the shown view and filter and maps them to three memento keys: the view id, the view
	 * class name and the serialized filter.
	 */
	private static class ViewState {
		static final String VIEW_INFO_ID_KEY = "viewInfo";
		static final String VIEW_INFO_CLASS_KEY = "viewClass";
		static final String FILTERED_VIEW_KEY = "filteredView";

		IAppViewInfo viewInfo;
		FilteredView filteredView;

		/**
		 * Looks the view up by saved id first and, if that finds nothing, creates one by class
		 * name with its no-argument constructor; a failure leaves the field null.
		 */
		ViewState(IMemento memento) {
			if (memento == null) {
				return;
			}

			Long viewInfoId = readStringAsLong(memento, VIEW_INFO_ID_KEY);
			String viewInfoClassName = memento.getString(VIEW_INFO_CLASS_KEY);

			if (viewInfoId != null) {
				this.viewInfo = AppUIManager.getDataViewManager().getView(new AppOID(viewInfoId));
			}
			if (viewInfo == null && viewInfoClassName != null) {
				try {
					Class<?> viewInfoClass = Class.forName(viewInfoClassName);
					this.viewInfo = (IAppViewInfo) viewInfoClass.newInstance();
				} catch (Exception e) {
					// nothing to do;
				}
			}

			String filteredViewStr = memento.getString(FILTERED_VIEW_KEY);
			// A blank string means no filter was saved; a string that cannot be read back also
			// leaves the filter null.
			if (filteredViewStr != null && filteredViewStr.trim().length() != 0) {
				try {
					this.filteredView = (FilteredView) AppUtilities
							.serializedStringToObject(filteredViewStr);
				} catch (Throwable e) {
					// nothing to do;
				}
			}
		}

		void setView(IAppViewInfo viewInfo, FilteredView filteredView) {
			this.viewInfo = viewInfo;
			this.filteredView = filteredView;
		}

		/**
		 * Writes empty strings for absent values, which the constructor reads back as no view and
		 * no filter.
		 */
		void save(IMemento memento) {
			if (viewInfo != null) {
				memento.putString(VIEW_INFO_ID_KEY, Long.toString(viewInfo.getID().longValue()));
				memento.putString(VIEW_INFO_CLASS_KEY, this.viewInfo.getClass().getName());
			} else {
				memento.putString(VIEW_INFO_ID_KEY, "");
				memento.putString(VIEW_INFO_CLASS_KEY, "");
			}

			if (filteredView != null) {
				try {
					String filteredViewStr = AppUtilities.objectToSerializedString(filteredView);
					memento.putString(FILTERED_VIEW_KEY, filteredViewStr);
				} catch (Throwable e) {
					// nothing to do;
				}
			} else {
				memento.putString(FILTERED_VIEW_KEY, "");
			}
		}

		/**
		 * Returns null when the value is missing or not a number, since Long.parseLong throws
		 * NumberFormatException for both.
		 */
		private Long readStringAsLong(IMemento memento, String key) {
			try {
				String longStr = memento.getString(key);
				return Long.parseLong(longStr);
			} catch (NumberFormatException e) {
				return null;
			}
		}
	}

	/**
	 * Last view or object shown, compared by identity to skip reloading the same selection; set by
	 * the selection listener, the selector and the restore step.
	 */
	private transient Object lastSelection;

	/**
	 * Republishes this part's selection each time any part in the window is activated.
	 */
	public void partActivated(IWorkbenchPart part) {
		fireSelectionChangeEvent();
	}

	public void partBroughtToTop(IWorkbenchPart part) {
	}

	public void partClosed(IWorkbenchPart part) {
	}

	public void partDeactivated(IWorkbenchPart part) {
	}

	public void partOpened(IWorkbenchPart part) {
	}

}
