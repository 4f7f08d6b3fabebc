/*
 * Workbench view that shows configuration trees in a collapsible shelf and publishes the chosen
 * tree node as its selection for other views. Creating the part builds one shelf item with its
 * tree, plus a second item for system administrators. Each item keeps a rebuild runnable as its
 * data and keeps its tree under a named key. Tree selection, shelf switching and part activation
 * all lead to showInView, which turns the node's key and data into one selection object sent
 * through fireSelectionChangeEvent. A PShelfTreeHelper made from the memento in init restores the
 * open item and tree state at creation and after a refresh, and saves that state with the view.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppCursor;
import com.hp.ifc.ui.AppIconViewPane;
import com.hp.ifc.ui.AppTreeNode;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.FilteredView;
import com.hp.ifc.ui.cpl.AdminConsoleTreeBuilder;
import com.hp.ifc.util.marshal.AppWhere;
import com.hp.sd.eclipse.internal.InternalMemento;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.nebula.widgets.pshelf.PShelf;
import org.eclipse.nebula.widgets.pshelf.PShelfItem;
import org.eclipse.nebula.widgets.pshelf.PaletteShelfRenderer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Also listens to part events of its own window, and reacts only when this view itself is
 * activated.
 */
public class AdminConsoleView extends SelectionProviderViewPartSupport implements IPartListener {

    /**
     * ID of the view.
     */
    public static final String ID = "com.hp.sd.eclipse.views.adminConsole";

    /**
     * Key under which each shelf item stores its Tree; the item's plain data slot holds the
     * Runnable that rebuilds that tree, and every lookup depends on this split.
     */
    private static final String CONTROL_KEY = "control";
    private PShelf shelf;
    /**
     * Double-click handler handed to the icon view data; it stays null until
     * createAdminConsolePage runs.
     */
    private MouseListener iconViewListener;
    /**
     * Saved shelf and tree state; it is created in init, which the workbench calls before
     * createPartControl reads it.
     */
    private PShelfTreeHelper viewState;

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.sd.eclipse.internal.PartViewSupport#saveState(org.eclipse.ui
     * .IMemento)
     */
    @Override
    public void saveState(IMemento memento) {
        super.saveState(memento);

        // The shelf state is written into the same memento, after the superclass's own entries.
        viewState.saveUIState(shelf, memento);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.hp.sd.eclipse.internal.PartViewSupport#init(org.eclipse.ui.IViewSite
     * , org.eclipse.ui.IMemento)
     */
    @Override
    public void init(IViewSite site, IMemento memento) throws PartInitException {
        super.init(site, memento);

        // The helper must exist before createPartControl, which asks it for the previously open
        // shelf item; a null memento is passed on unchanged.
        this.viewState = new PShelfTreeHelper(memento);
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.part.ViewPart#createPartControl(org.eclipse.swt.widgets
     * .Composite)
     */
    @Override
    public void createPartControl(Composite parent) {
        // set text and image
        setPartName(AppUIManager.getLabelProvider()
                .getLabelText(281478584532993L));
        setTitleImage(AppUIManager.getImageProvider().getImage("ConsoleConfiguration",
                16));
        // set ourself as selection provider
        getSite().setSelectionProvider(this);
        // add handler

        IActionBars actionBars = getViewSite().getActionBars();
        // The workbench refresh command rebuilds only the tree of the shelf item that is currently
        // shown.
        actionBars.setGlobalActionHandler(ActionFactory.REFRESH.getId(), new Action() {
            @Override
            public void run() {
                AdminConsoleView.this.refresh();
            }
        });
        // expand item
        actionBars.setGlobalActionHandler("com.hp.sd.eclipse.view.expand", new Action() {
            @Override
            public void run() {
                // Expand and collapse act on every node of the shown item's tree; when no item is
                // shown they do nothing.
                PShelfItem shelfItem = AdminConsoleView.this.shelf.getSelection();
                if (shelfItem != null) {
                    expandOrCollapse(shelfItem, true);
                }
            }

        });
        // collapse item
        actionBars.setGlobalActionHandler("com.hp.sd.eclipse.view.collapse", new Action() {
            @Override
            public void run() {
                PShelfItem shelfItem = AdminConsoleView.this.shelf.getSelection();
                if (shelfItem != null) {
                    expandOrCollapse(shelfItem, false);
                }
            }
        });
        // create page
        createAdminConsolePage(parent);

        // add this as part listener
        getSite().getWorkbenchWindow().getPartService().addPartListener(this);
    }

    private void expandOrCollapse(PShelfItem shelfItem, boolean expanded) {
        // The tree is read from the CONTROL_KEY slot, and an item without one is skipped.
        Tree tree = (Tree) shelfItem.getData(CONTROL_KEY);
        if (tree != null) {
            TreeItem[] rootItems = tree.getItems();
            for (TreeItem item : rootItems) {
                expandOrCollapse(item, expanded);
            }
        }
    }

    /**
     * Children are handled before their parent, so the whole subtree ends in the same expanded or
     * collapsed state; leaves are set as well.
     */
    private void expandOrCollapse(TreeItem parent, boolean expanded) {
        TreeItem[] childItems = parent.getItems();
        for (TreeItem item : childItems) {
            expandOrCollapse(item, expanded);
        }
        parent.setExpanded(expanded);
    }

    private void refresh() {
        // The tree state is captured before the rebuild because the builder removes every tree
        // item; it is applied again once the tree has been refilled.
        IMemento memento = new InternalMemento();
        viewState.saveUIState(shelf, memento);

        PShelfItem shelfItem = shelf.getSelection();
        if (shelfItem != null && shelfItem.getData() != null) {
            Runnable treeBuilder = (Runnable) shelfItem.getData();
            // Runs the stored builder synchronously on the UI thread while a busy cursor is shown.
            BusyIndicator.showWhile(getSite().getShell().getDisplay(), treeBuilder);
        }
        viewState.loadUIState(shelf);
    }

    @Override
    public void dispose() {
        // Removes the part listener added in createPartControl, so the window stops calling back
        // into a disposed view.
        getSite().getWorkbenchWindow().getPartService().removePartListener(this);
        super.dispose();
    }

    /**
     * Creates a page containing a tree of the Admin Console Config objects.
     */
    private Control createAdminConsolePage(Composite parent) {

        // A double-click toggles the single selected node when that node has children; leaves and
        // empty selections are left alone.
        MouseListener mouseListener = new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                Tree tree = (Tree) e.widget;
                TreeItem[] items = tree.getSelection();
                if (items.length == 1 && items[0].getItemCount() != 0) {
                    items[0].setExpanded(!items[0].getExpanded());
                }
            }
        };
        iconViewListener = new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                // The event source is taken to be a tree item, not a tree. The item is expanded,
                // made the selection of its own tree and then published as a tree selection would
                // be.
                TreeItem item = (TreeItem) e.widget;
                if (item.getData() != null) {
                    item.setExpanded(true);
                    item.getParent().setSelection(item);
                    showInView(item);
                }
            }
        };

        // Only a single selected node that carries data is published; any other selection leaves
        // the view's selection unchanged.
        SelectionListener listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                Tree tree = (Tree) e.widget;
                TreeItem[] items = tree.getSelection();
                if (items.length == 1 && items[0].getData() != null) {
                    showInView(items[0]);
                }
            }
        };

        // Create shelf
        shelf = new PShelf(parent, SWT.SIMPLE);
        shelf.setRenderer(new PaletteShelfRenderer());
        // Show the selection of the newly selected shelf item
        shelf.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Reuses partActivated with this view, so switching shelf items follows the same
                // path as activating the view.
                partActivated(AdminConsoleView.this);
            }
        });

        // Create SD console shelf
        PShelfItem shelfSDItem = new PShelfItem(shelf, SWT.NONE);
        shelfSDItem.setImage(AppUIManager.getImageProvider().getImage("ConsoleConfiguration",
                16));
        shelfSDItem.setText(AppSystem.getVersionInfo().getProductName());
        shelfSDItem.getBody().setLayout(new FillLayout());
        // expand appropriate item
        if (shelfSDItem.getText().equals(viewState.getCurrentItem())) {
            shelf.setSelection(shelfSDItem);
        }
        // create tree
        final Tree sdRoot = new Tree(shelfSDItem.getBody(), SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
        // Clearing the tree first keeps a rebuild from adding a second copy of the nodes.
        Runnable sdTreeBuilder = new Runnable() {

            @Override
            public void run() {
                sdRoot.removeAll();
                AdminConsoleTreeBuilder.buildServiceDeskTree(sdRoot);
            }
        };
        // The tree is filled once now; later fills come from refresh, through the runnable stored
        // below.
        sdTreeBuilder.run();
        sdRoot.addSelectionListener(listener);
        sdRoot.addMouseListener(mouseListener);
        // add data
        shelfSDItem.setData(sdTreeBuilder);
        // set control
        shelfSDItem.setData(CONTROL_KEY, sdRoot);
        // Create SP console
        // only for system administrators
        if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator()) {
            // This second shelf item, built the same way with its own tree and builder, exists
            // only for system administrators, so code that reads the shelf must not assume it is
            // there.
            PShelfItem shelfSPItem = new PShelfItem(shelf, SWT.NONE);
            shelfSPItem.setImage(AppUIManager.getImageProvider().getImage("WebApiApplication",
                    16));
            shelfSPItem.setText(AppUIManager.getLabelProvider().getLabelText(
                    281481355985084L));
            shelfSPItem.getBody().setLayout(new FillLayout());
            // expand appropriate item
            if (shelfSPItem.getText().equals(viewState.getCurrentItem())) {
                shelf.setSelection(shelfSPItem);
            }
            // create tree
            final Tree spRoot = new Tree(shelfSPItem.getBody(), SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
            Runnable spTreeBuilder = new Runnable() {

                @Override
                public void run() {
                    spRoot.removeAll();
                    AdminConsoleTreeBuilder.buildServicePagesTree(spRoot);
                }
            };
            spTreeBuilder.run();
            spRoot.addSelectionListener(listener);
            spRoot.addMouseListener(mouseListener);
            // add data
            shelfSPItem.setData(spTreeBuilder);
            // set control
            shelfSPItem.setData(CONTROL_KEY, spRoot);
        }
        // try to load state
        viewState.loadUIState(shelf);
        // State is loaded only after every shelf item and tree has been built.
        return shelf;
    }

    /**
     * Show the corresponding console configuration in the data view.
     */
    private void showInView(TreeItem item) {

        // Callers check that the item's data is non-null before calling, and this cast and the
        // getKey calls rely on that check.
        AppTreeNode data = (AppTreeNode) item.getData();

        // The node's key decides what is published: an entity, a view, a filtered view, or the
        // icon view data when the key is null; a key of any other type publishes nothing.
        if (data.getKey() instanceof AppEntityInfo) {

            // set the selected entity as active entity
            AppEntityInfo entityInfo = (AppEntityInfo) data.getKey();
            // check whether customize where clause
            if (data.getData() instanceof AppWhere) {
                // An entity whose node carries a where clause is published as a filtered view of
                // that entity's ID with that clause.
                FilteredView filteredView = new FilteredView(entityInfo.getID().longValue(), (AppWhere) data.getData());
                fireSelectionChangeEvent(filteredView);
            } else {
                fireSelectionChangeEvent(entityInfo);
            }

        } else if (data.getKey() instanceof IAppViewInfo) {

            // set the selected UI view as active view
            IAppViewInfo viewInfo = (IAppViewInfo) data.getKey();
            // The active data view is set before the event fires, and a node that carries an
            // object ID publishes that ID instead of the view info.
            AppUIManager.getDataViewManager().setActiveView(viewInfo);
            if (data.getData() instanceof AppOID) {
                AppOID customcodeview = (AppOID) data.getData();
                fireSelectionChangeEvent(customcodeview);
            } else {
                // fire selection change event
                fireSelectionChangeEvent(viewInfo);
            }
        } else if (data.getKey() instanceof FilteredView) {

            // get the filtered view (entity + view)
            FilteredView view = (FilteredView) data.getKey();
            // fire selection change event
            fireSelectionChangeEvent(view);
        } else if (data.getKey() == null) {
            // icon view
            AppIconViewPane.IconViewData vd = new AppIconViewPane.IconViewData(data, iconViewListener);
            // Passing iconViewListener lets double-clicks in the icon pane reach this view's
            // handler.
            fireSelectionChangeEvent(vd);
        }

    }

    public void setFocus() {
        // Focus is given to the shelf, which createPartControl creates.
        shelf.setFocus();
    }

    /**
     * Fire the selection change event with the specified data.
     * 
     * @param data
     *            the data
     */
    void fireSelectionChangeEvent(Object data) {
        try {
            // The wait cursor is closed in the finally block, so it is removed even when setting
            // the selection throws.
            AppCursor.openWaitCursor(getSite().getShell());

            StructuredSelection selection = new StructuredSelection(new Object[] { data });

            // The one-element selection is passed to the inherited setSelection of the site's
            // selection provider.
            super.setSelection(selection);
        } finally {
            AppCursor.closeWaitCursor(getSite().getShell());
        }
    }

    /**
     * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
     */
    public void partActivated(IWorkbenchPart part) {
        // The part service reports every part in the window; only activation of this view
        // publishes the selection again.
        if (part != this) {
            return;
        }

        PShelfItem shelfItem = shelf.getSelection();
        // Non-null data marks a fully built shelf item, and only then is its tree read from
        // CONTROL_KEY.
        if (shelfItem != null && shelfItem.getData() != null) {
            Tree tree = (Tree) shelfItem.getData(CONTROL_KEY);
            TreeItem[] items = tree.getSelection();
            if (items.length == 1 && items[0].getData() != null) {
                showInView(items[0]);
            }
        }
    }

    /**
     * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
     */
    public void partBroughtToTop(IWorkbenchPart part) {
    }

    /**
     * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
     */
    public void partClosed(IWorkbenchPart part) {
    }

    /**
     * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
     */
    public void partDeactivated(IWorkbenchPart part) {
    }

    /**
     * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
     */
    public void partOpened(IWorkbenchPart part) {
    }

}
