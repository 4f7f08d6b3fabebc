/*
 * Builds the menu bar, cool bar and status line of a workbench window from one set of shared
 * actions. The workbench calls makeActions first. It creates the actions held in fields, replaces
 * many labels with label-provider text, registers most of them with the configurer for key
 * bindings, and records them in the actions list. The fill methods then place those same instances
 * into menus and toolbars, so makeActions must run before any of them. Which menus and items
 * appear depends on the session's role info, console settings and compile-time directives, all
 * read while the menus are built. dispose releases the recorded workbench actions and then the
 * selection control found for the stored window.
 */
package com.hp.sd.eclipse;

import com.hp.ifc.ui.AppConsole;
import com.hp.ifc.ui.AppDataFormManager;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppEntityProvider;
import com.hp.ifc.ui.ILabelProvider;
import com.hp.ifc.ui.cmd.ActionMenuBuilder;
import com.hp.ifc.ui.cmd.HelpAboutAction;
import com.hp.ifc.ui.cmd.HelpEcaseSupportAction;
import com.hp.ifc.ui.cmd.HelpOnTheWebAction;
import com.hp.ifc.ui.cmd.ToolsBlockUnblockSelectionAction;
import com.hp.ifc.ui.cmd.ToolsCheckReferencesAction;
import com.hp.ifc.ui.cmd.ToolsOptionsAction;
import com.hp.ifc.ui.cmd.ToolsSelectiveDeletionAction;
import com.hp.ifc.util.AppCompilerDirectives;
import com.hp.sd.eclipse.actions.AdvancedFindAction;
import com.hp.sd.eclipse.actions.AppSelectionControl;
import com.hp.sd.eclipse.actions.CloseAllItemsAciton;
import com.hp.sd.eclipse.actions.ExportViewAction;
import com.hp.sd.eclipse.actions.FileAcesExportWizard;
import com.hp.sd.eclipse.actions.FileAcesImportWizard;
import com.hp.sd.eclipse.actions.FileGenerateWebAPI;
import com.hp.sd.eclipse.actions.FilePrintAction;
import com.hp.sd.eclipse.actions.FilePrintPreviewAction;
import com.hp.sd.eclipse.actions.FileReportStyleAction;
import com.hp.sd.eclipse.actions.HelpAction;
import com.hp.sd.eclipse.actions.NewEntityAction;
import com.hp.sd.eclipse.actions.OpenEntityAction;
import com.hp.sd.eclipse.actions.UpdateAction;
import com.hp.sd.eclipse.actions.ViewConnectionStatusAction;
import com.hp.sd.eclipse.actions.ViewCurrentViewAction;
import com.hp.sd.eclipse.actions.ViewShowViewAction;
import com.hp.sd.eclipse.actions.ViewTimeZoneAction;
import com.hp.sd.eclipse.internal.StatusLineContributionItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ActionFactory.IWorkbenchAction;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.actions.LabelRetargetAction;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * All state here belongs to one window: the window given to makeActions is kept in a field, and
 * each action is created against it.
 */
public class ApplicationWorkbenchActionBarAdvisor extends
        ActionBarAdvisor
{
    /**
     * Kept in a field because makeActions and createGlobalAction call registerGlobalAction on it
     * for every action that needs its key binding to work, including actions that sit only in a
     * menu.
     */
    private IActionBarConfigurer actionBarConfigurer;

    /**
     * Records actions for disposal: makeActions and createGlobalAction append to it, and dispose
     * walks it once and then clears it. Action instances created inside the menu and toolbar
     * builders are not added here.
     */
    private List<IAction> actions = new ArrayList<IAction>();

    /**
     * The action fields are assigned only in makeActions and read by the fill methods, so each
     * stays null until makeActions has run.
     */
    private NewEntityAction   fileNewAction;
    private OpenEntityAction  fileOpenAction;
    private CloseAllItemsAciton fileCloseAllAction;
    private ExportViewAction  fileExportAction;
    private IWorkbenchAction  fileAcesImportAction;
    private IWorkbenchAction  fileAcesExportAction;
    private IWorkbenchAction  fileGenerateWebAPI;
    private FileReportStyleAction fileReportStyleAction;
    private Action            filePrintPreviewAction;
    private Action            filePrintAction;
    private IWorkbenchAction  fileExitAction;

    private IWorkbenchAction  editCutAction;
    private IWorkbenchAction  editCopyAction;
    private IWorkbenchAction  editPasteAction;
    private IWorkbenchAction  editSelectAllAction;
    private IWorkbenchAction  editDeleteAction;
    private IWorkbenchAction  editUpdateMultiAction;

    private ViewCurrentViewAction viewCurrentViewAction;
    private IWorkbenchAction  viewRefreshAction;
    private IWorkbenchAction  viewExpandAllAction;
    private IWorkbenchAction  viewCollapseAllAction;

    private IWorkbenchAction  viewShortcutViewAction;
    private IWorkbenchAction  viewAdministratorViewAction;
    private IWorkbenchAction  viewNavigatorViewAction;
    private IWorkbenchAction  viewDesignerViewAction;
    private IWorkbenchAction  viewDataViewAction;
    private IWorkbenchAction  viewBrowserViewAction;
    private IWorkbenchAction  viewLogViewAction;

    private AdvancedFindAction toolsAdvancedFindAction;
    private ViewTimeZoneAction viewTimeZoneAction;

    private IWorkbenchAction  openNewWindowAction;

    /**
     * Dynamic contribution items from ContributionItemFactory. They are not put in the actions
     * list, so dispose here does not release them.
     */
    private IContributionItem changeToPerspectiveMenu;
    private IContributionItem showViewMenu;
    private IContributionItem openWindowsMenu;
    private IWorkbenchAction  savePerspectiveAction;
    private IWorkbenchAction  resetPerspectiveAction;
    private IWorkbenchAction  closePerspAction;
    private IWorkbenchAction lockToolBarAction;
    private IWorkbenchAction closeAllPerspsAction;
    private IWorkbenchAction  preferencesAction;

    private HelpAction        helpAction;
    private IWorkbenchAction  helpContentsAction;
    private IWorkbenchAction  updateAction;
    private IWorkbenchAction  aboutAction;
    /**
     * Set at the start of makeActions. The Actions menu listener, the cool bar's Advanced Find
     * item and dispose read it later.
     */
    private IWorkbenchWindow window;

    public ApplicationWorkbenchActionBarAdvisor(
            IActionBarConfigurer configurer)
    {
        super(configurer);
        // The configurer is kept in a field in addition to being handed to the superclass.
        actionBarConfigurer = configurer;
    }

    protected void makeActions(final IWorkbenchWindow window)
    {
        // Stored first because listeners and dispose, which run long after this method returns,
        // need the window.
        this
                .window = window;
        // File.Exit
        fileExitAction = ActionFactory.QUIT.create(window);
        // The factory action arrives with its own label; setText and setToolTipText replace it
        // with label-provider text looked up by numeric id. In each text/tooltip pair in this
        // class, the tooltip id is the text id plus two, as with 1000220 and 1000222 here.
        fileExitAction.setText(AppUIManager.getLabelProvider().getLabelText(1000220));
        fileExitAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000222));
        // Registering quit lets its key binding fire even though the action appears only in the
        // File menu.
        actionBarConfigurer.registerGlobalAction(fileExitAction);
        actions.add(fileExitAction);

        // File.New
        fileNewAction = new NewEntityAction(window);
        actionBarConfigurer.registerGlobalAction(fileNewAction);
        actions.add(fileNewAction);

        // File.Open
        fileOpenAction = new OpenEntityAction(window);
        actionBarConfigurer.registerGlobalAction(fileOpenAction);
        actions.add(fileOpenAction);

        // File.Close All
        fileCloseAllAction = new CloseAllItemsAciton(window);
        actionBarConfigurer.registerGlobalAction(fileCloseAllAction);
        actions.add(fileCloseAllAction);

        // File.Export
        fileExportAction = new ExportViewAction(window);
        actionBarConfigurer.registerGlobalAction(fileExportAction);
        actions.add(fileExportAction);

        // Created and registered for every user, but createFileMenu lists it only for system
        // administrators.
        fileGenerateWebAPI = new FileGenerateWebAPI(window);
        actionBarConfigurer.registerGlobalAction(fileGenerateWebAPI);
        actions.add(fileGenerateWebAPI);

        // File.Aces Import
        fileAcesImportAction = new FileAcesImportWizard(window);
        // This action and the Aces export below are not registered as global actions. They are
        // recorded only so that dispose releases them, and they appear only in the administrator
        // submenu of File.
        actions.add(fileAcesImportAction);

        // File.Aces Export
        fileAcesExportAction = new FileAcesExportWizard(window);
        actions.add(fileAcesExportAction);

        // File.ReportStyle
        fileReportStyleAction = new FileReportStyleAction(window);
        actionBarConfigurer.registerGlobalAction(fileReportStyleAction);
        actions.add(fileReportStyleAction);

        // File.PrintPreview
        filePrintPreviewAction = new FilePrintPreviewAction(window);
        filePrintPreviewAction.setText(AppUIManager.getLabelProvider().getLabelText(1000319));
        filePrintPreviewAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000321));
        // Print preview and print get label-provider text, and they appear both in the File menu
        // and on the first toolbar.
        actionBarConfigurer.registerGlobalAction(filePrintPreviewAction);
        actions.add(filePrintPreviewAction);

        // File.Print
        filePrintAction = new FilePrintAction(window);
        filePrintAction.setText(AppUIManager.getLabelProvider().getLabelText(1000181));
        filePrintAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000183));
        actionBarConfigurer.registerGlobalAction(filePrintAction);
        actions.add(filePrintAction);

        // Edit.Cut
        editCutAction = ActionFactory.CUT.create(window);
        // Cut, copy, paste, select all and delete come from the workbench factory. Each enables
        // only while the active part supplies a handler for it.
        editCutAction.setText(AppUIManager.getLabelProvider().getLabelText(1000169));
        editCutAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000171));
        actionBarConfigurer.registerGlobalAction(editCutAction);
        actions.add(editCutAction);

        // Edit.Copy
        editCopyAction = ActionFactory.COPY.create(window);
        editCopyAction.setText(AppUIManager.getLabelProvider().getLabelText(1000172));
        editCopyAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000174));
        actionBarConfigurer.registerGlobalAction(editCopyAction);
        actions.add(editCopyAction);

        // Edit.Paste
        editPasteAction = ActionFactory.PASTE.create(window);
        editPasteAction.setText(AppUIManager.getLabelProvider().getLabelText(1000175));
        editPasteAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000177));
        actionBarConfigurer.registerGlobalAction(editPasteAction);
        actions.add(editPasteAction);

        // Edit.Select All
        editSelectAllAction = ActionFactory.SELECT_ALL.create(window);
        editSelectAllAction.setText(AppUIManager.getLabelProvider().getLabelText(1000232));
        editSelectAllAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000234));
        actionBarConfigurer.registerGlobalAction(editSelectAllAction);
        actions.add(editSelectAllAction);

        // Edit.Delete
        editDeleteAction = ActionFactory.DELETE.create(window);
        // The definition id is replaced before registerGlobalAction runs, because registration
        // binds the action by that id. The key binding defined for this application id then drives
        // delete instead of the standard command.
        editDeleteAction
                .setActionDefinitionId("com.hp.sd.eclipse.edit.delete");
        editDeleteAction.setText(AppUIManager.getLabelProvider().getLabelText(1000235));
        editDeleteAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000237));
        actionBarConfigurer
                .registerGlobalAction(editDeleteAction);
        actions.add(editDeleteAction);

        // Edit.UpdateMultiAction
        editUpdateMultiAction = createGlobalAction("com.hp.sd.eclipse.edit.updateMultiple", 1000340, 1000342, window);
        actions.add(editUpdateMultiAction);

        // View.CurrentView
        viewCurrentViewAction = new ViewCurrentViewAction(window);
        actions.add(viewCurrentViewAction);

        // View.Refresh
        viewRefreshAction = ActionFactory.REFRESH.create(window);
        viewRefreshAction.setText(AppUIManager.getLabelProvider().getLabelText(1000325));
        viewRefreshAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000327));
        // Refresh is the only factory action here that gets an image, loaded through Activator
        // from the plug-in's icons folder.
        viewRefreshAction.setImageDescriptor(Activator.getImageDescriptor("icons/refresh.gif"));
        actionBarConfigurer.registerGlobalAction(viewRefreshAction);
        actions.add(viewRefreshAction);

        //View.ExpandAll
        viewExpandAllAction = createGlobalAction("com.hp.sd.eclipse.view.expand", 1000337, 1000339, window);
        // The retarget actions for expand and collapse have no image of their own, so each gets
        // one here after creation.
        viewExpandAllAction.setImageDescriptor(Activator.getImageDescriptor("icons/expandall.gif"));
        actions.add(viewExpandAllAction);

        //View.CollapseAll
        viewCollapseAllAction = createGlobalAction("com.hp.sd.eclipse.view.collapse", 1000334, 1000336, window);
        viewCollapseAllAction.setImageDescriptor(Activator.getImageDescriptor("icons/collapseall.gif"));
        actions.add(viewCollapseAllAction);

        //view.open shortCut view
        viewShortcutViewAction = new ViewShowViewAction(window, "com.hp.sd.eclipse.actions.view.shortCut", 4787208205L, "com.hp.sd.eclipse.views.shortcut", "shortcut");
        actions.add(viewShortcutViewAction);

        // View.Navigator
        viewNavigatorViewAction = new ViewShowViewAction(window, "com.hp.sd.eclipse.actions.view.navigator", 281479235502085L,"com.hp.sd.eclipse.views.navigator", "navigator");//navigator
        actions.add(viewNavigatorViewAction);

        // View.Designer
        viewDesignerViewAction = new ViewShowViewAction(window,  "com.hp.sd.eclipse.actions.view.designer", 281478679166980L, "com.hp.sd.eclipse.views.designer", "developer");
        viewDesignerViewAction.setText("Designer");
        actions.add(viewDesignerViewAction);

        // View.Administrator
        viewAdministratorViewAction = new ViewShowViewAction(window, "com.hp.sd.eclipse.actions.view.adminConsole", 281478584532993L,"com.hp.sd.eclipse.views.adminConsole", "adminconsole");
        actions.add(viewAdministratorViewAction);

        // View.Data
        viewDataViewAction = new ViewShowViewAction(window, "com.hp.sd.eclipse.actions.view.data", 1000008L,"com.hp.sd.eclipse.views.data", "data");
        actions.add(viewDataViewAction);

        // View.Browser
        viewBrowserViewAction = new ViewShowViewAction(window,"com.hp.sd.eclipse.actions.view.browser",  1000007L, "com.hp.sd.eclipse.views.browser", "browser");
        viewBrowserViewAction.setText("Web Browser");
        actions.add(viewBrowserViewAction);

        // View.Log
        viewLogViewAction = new ViewShowViewAction(window, "com.hp.sd.eclipse.actions.view.log", 281480117026982L,"com.hp.sd.eclipse.views.log", "log");
        viewLogViewAction.setText("Log");
        actions.add(viewLogViewAction);

        // Tools.Advanced Find
        toolsAdvancedFindAction = new AdvancedFindAction(window);
        // This is the instance shown in the Tools menu. fillCoolBar creates a second, untracked
        // AdvancedFindAction for the toolbar.
        actionBarConfigurer.registerGlobalAction(toolsAdvancedFindAction);
        actions.add(toolsAdvancedFindAction);
        
        // View TimeZone
        viewTimeZoneAction = new ViewTimeZoneAction(window);
        // The time zone action appears on its own toolbar and also supplies an item for the status
        // line, so fillStatusLine relies on it being created here.
        actions.add(viewTimeZoneAction);
        
        this.lockToolBarAction = ActionFactory.LOCK_TOOL_BAR
                .create(window);
        this.actionBarConfigurer.registerGlobalAction(this.lockToolBarAction);
        this.actions.add(this.lockToolBarAction);
        
        // Window.Open new Window
        openNewWindowAction = ActionFactory.OPEN_NEW_WINDOW
                .create(window);
        // Recorded for disposal but not registered. It appears only in the Window menu, which
        // exists only in DEBUG builds.
        actions.add(openNewWindowAction);

        // Window.change to perspective
        changeToPerspectiveMenu = ContributionItemFactory.PERSPECTIVES_SHORTLIST
                .create(window);
        // Window.Show View
        showViewMenu = ContributionItemFactory.VIEWS_SHORTLIST.create(window);
        // Window.open windows
        openWindowsMenu = ContributionItemFactory.OPEN_WINDOWS.create(window);

        // Window.save perspective
        savePerspectiveAction = ActionFactory.SAVE_PERSPECTIVE.create(window);
        // The perspective and preference actions are created and registered in every build,
        // although the Window menu that lists them is added only when AppCompilerDirectives.DEBUG
        // is set.
        actionBarConfigurer.registerGlobalAction(savePerspectiveAction);
        actions.add(savePerspectiveAction);

        // Window.reset perspective
        resetPerspectiveAction = ActionFactory.RESET_PERSPECTIVE.create(window);
        actionBarConfigurer.registerGlobalAction(resetPerspectiveAction);
        actions.add(resetPerspectiveAction);

        // Window.close perspective
        closePerspAction = ActionFactory.CLOSE_PERSPECTIVE.create(window);
        actionBarConfigurer.registerGlobalAction(closePerspAction);
        actions.add(closePerspAction);

        // Window.close all perspectives
        closeAllPerspsAction = ActionFactory.CLOSE_ALL_PERSPECTIVES
                .create(window);
        actionBarConfigurer.registerGlobalAction(closeAllPerspsAction);
        actions.add(closeAllPerspsAction);
        // Window.preferences

        preferencesAction = ActionFactory.PREFERENCES.create(window);
        actionBarConfigurer.registerGlobalAction(preferencesAction);
        actions.add(preferencesAction);

        // Help.Help
        helpAction = new HelpAction(window);
        // HelpAction is registered and used twice: once in the Help menu and once on the first
        // toolbar.
        actionBarConfigurer.registerGlobalAction(helpAction);
        actions.add(helpAction);

        // Help.Help Contents
        helpContentsAction = ActionFactory.HELP_CONTENTS.create(window);
        helpContentsAction.setText(AppUIManager.getLabelProvider().getLabelText(1000265));
        // Help Contents gets an image and label-provider text in place of the factory defaults.
        helpContentsAction.setImageDescriptor(Activator.getImageDescriptor("icons/contents_view.gif"));
        helpContentsAction.setToolTipText(AppUIManager.getLabelProvider().getLabelText(1000267));
        actionBarConfigurer.registerGlobalAction(helpContentsAction);
        actions.add(helpContentsAction);

        // Help.Update
        updateAction = new UpdateAction(window);
        // Neither Update nor the factory About action below is registered. About appears in Help
        // only in DEBUG builds.
        actions.add(updateAction);

        // Help.about
        aboutAction = ActionFactory.ABOUT.create(window);
        actions.add(aboutAction);
    }

    /**
     * Builds a LabelRetargetAction whose id and definition id are both the given id. A part that
     * sets a global handler under that id and a key binding for that command both reach the same
     * action. Text and tooltip come from the label provider. For View.ExpandAll, 1000337 gives the
     * text and 1000339 the tooltip. The helper registers the action and appends it to actions
     * itself before returning it.
     */
    private RetargetAction createGlobalAction(String id, long textId, long tooltipId, final IWorkbenchWindow window)
    {
        String text = AppUIManager.getLabelProvider().getLabelText(textId);
        String tooltip = AppUIManager.getLabelProvider().getLabelText(tooltipId);

        RetargetAction action = new LabelRetargetAction(id, text);
        action.setToolTipText(tooltip);
        action.setActionDefinitionId(id);
        // Add to the window
        window.getPartService().addPartListener(action);
        actionBarConfigurer.registerGlobalAction(action);
        actions.add(action);
        return action;
    }

    /**
     * super.dispose runs first. Each recorded entry that implements IWorkbenchAction is then
     * disposed, and the others are only dropped when the list is cleared. The selection control is
     * looked up with the stored window, so makeActions must have set it.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        for (IAction action : actions)
        {
            if (action instanceof IWorkbenchAction)
                ((IWorkbenchAction) action).dispose();
        }
        actions.clear();
        AppSelectionControl.getInstance(window).dispose();
    }

    /**
     * Builds a new File menu with id file, between the fileStart and fileEnd markers. Its title,
     * labels and role checks are read when this method runs, so the menu's shape is fixed at that
     * point.
     */
    private IMenuManager createFileMenu()
    {
        ILabelProvider lblProvider = AppUIManager.getLabelProvider();
        IMenuManager menu = new MenuManager(lblProvider.getLabelText(1000196), "file");

        menu.add(new GroupMarker("fileStart"));

        // New is placed through the action's own attach method rather than menu.add, unlike the
        // other File items.
        fileNewAction.attach(menu);
        menu.add(fileOpenAction);
        menu.add(new Separator());
        menu.add(fileCloseAllAction);
        menu.add(new Separator());
        menu.addMenuListener(new IMenuListener()
        { 
            // Close All is only enabled while forms are open
            public void menuAboutToShow(IMenuManager manager)
            {
                // The enablement is recomputed each time File opens: an empty array from
                // getOpenedForms disables Close All, and any open form enables it.
                fileCloseAllAction.setEnabled(AppDataFormManager.getOpenedForms().length != 0);
            }
        });
        menu.add(fileExportAction);
        // Only system administrators get the Aces submenu, whose title comes from the label
        // provider, and the Generate Web API item. The actions themselves exist for every user.
        if( AppUIManager.getSession().getRoleInfo().isSystemAdministrator() )
        {
            IMenuManager acesMenuGroup = new MenuManager(lblProvider.getLabelText( 281479311393251L ) );
            acesMenuGroup.add(fileAcesImportAction);
            acesMenuGroup.add(fileAcesExportAction);
            menu.add( acesMenuGroup );
            menu.add(fileGenerateWebAPI);
        }
        menu.add(new Separator());

        // Report Style becomes a submenu titled with the action's own text, and the action is
        // attached to that submenu instead of being added as a single item.
        IMenuManager  reportStyleMenuGroup = new MenuManager(fileReportStyleAction.getText());
        fileReportStyleAction.attach(reportStyleMenuGroup);
        menu.add(reportStyleMenuGroup);
        menu.add(filePrintPreviewAction);
        menu.add(filePrintAction);
        menu.add(new Separator());
        menu.add(fileExitAction);
        menu.add(new GroupMarker("fileEnd"));
        return menu;
    }
    private IMenuManager createEditMenu()
    {
        IMenuManager menu = new MenuManager(AppUIManager.getLabelProvider().getLabelText(1000199), "edit");
        menu.add(new GroupMarker("editStart"));
        menu.add(editCutAction);
        menu.add(editCopyAction);
        menu.add(editPasteAction);
        menu.add(new Separator());
        menu.add(editSelectAllAction);
        menu.add(new Separator());
        // Update Multiple brings its own separator, so users without the update-all permission
        // don't get two separators in a row.
        if (AppUIManager.getSession().getRoleInfo().updateAllAllowed())
        {
            menu.add(editUpdateMultiAction);
            menu.add(new Separator());
        }
        menu.add(editDeleteAction);
        menu.add(new Separator());

        // Add a group marker indicating where attachmentsToolbar (replace) additions should be placed.
        menu.add(new GroupMarker("editAttachmentGroup"));
        menu.add(new Separator());
        menu.add(new GroupMarker("editEnd"));
        // A separator named additions is the usual slot where other contributions join a menu. The
        // Window menu and the toolbars use the same name.
        menu.add(new Separator("additions"));
        return menu;
    }

    private IMenuManager createViewMenu()
    {
        IMenuManager menu = new MenuManager(AppUIManager.getLabelProvider().getLabelText(1000202), "view");
        menu.add(new GroupMarker("viewStart"));

        // Current View becomes a submenu titled with the action's text, filled through its attach
        // method.
        IMenuManager currentViewGroup = new MenuManager(viewCurrentViewAction.getText());
        viewCurrentViewAction.attach(currentViewGroup);
        menu.add(currentViewGroup);
        menu.add(new Separator());

        // Expand All and Collapse All are grouped in a submenu whose title comes from label text
        // 1000331.
        IMenuManager groupMenu =  new MenuManager( AppUIManager.getLabelProvider().getLabelText(1000331) );
        groupMenu.add(viewExpandAllAction);
        groupMenu.add(viewCollapseAllAction);
        menu.add(groupMenu);
        menu.add(new Separator());

        // Entries for show views
        menu.add(viewShortcutViewAction);
        menu.add(viewNavigatorViewAction);

        // The Designer entry depends on a compile-time directive, so its presence is fixed per
        // build, not per session.
        if (AppCompilerDirectives.KERNELDESIGNER)
            menu.add(viewDesignerViewAction);

        // The remaining show-view entries are filtered at build time: administrator console by
        // console settings, browser by the role's permission, and log by the console's debug flag
        // or the DEBUG directive. Shortcut, navigator and data are always listed.
        if (AppConsole.isAdministratorConsoleEnabled())
            menu.add(viewAdministratorViewAction);

        menu.add(viewDataViewAction);

        if (AppUIManager.getSession().getRoleInfo().internetBrowserAllowed())
            menu.add(viewBrowserViewAction);

        if (AppConsole.getDebug() || AppCompilerDirectives.DEBUG)
            menu.add(viewLogViewAction);

        menu.add(new Separator());
        menu.add(viewRefreshAction);
        menu.add(new GroupMarker("viewEnd"));
        return menu;
    }

    /**
     * Built like the other menus, but the administrator tools and Options are created here as new
     * instances each time. They are not in the actions list, so dispose never reaches them.
     */
    private IMenuManager createToolsMenu()
    {
        IMenuManager menu = new MenuManager(AppUIManager.getLabelProvider().getLabelText(1000208), "tools");
        menu.add(new GroupMarker("toolsStart"));

        menu.add(toolsAdvancedFindAction);
        menu.add(new Separator());
        // The block/unblock, selective deletion and check-references tools appear only for system
        // administrators. Options depends separately on the changeOptionsAllowed permission.
        if (AppUIManager.getSession().getRoleInfo().isSystemAdministrator())
        {
            menu.add(new ToolsBlockUnblockSelectionAction());
            menu.add(new ToolsSelectiveDeletionAction());
            menu.add(new Separator());
            menu.add(new ToolsCheckReferencesAction());
            menu.add(new Separator());
        }

        if (AppUIManager.getSession().getRoleInfo().changeOptionsAllowed())
        menu.add(new ToolsOptionsAction());

        menu.add(new GroupMarker("toolsEnd"));
        return menu;
    }

    private IMenuManager createActionsMenu()
    {
        final IMenuManager actionsMenu = new MenuManager(AppUIManager.getLabelProvider().getLabelText(1000211), "actions");
        
        actionsMenu.add(new GroupMarker("actionsStart"));
        // The menu is first filled with a null provider so it has content before any part is
        // consulted.
        ActionMenuBuilder.buildActionsMenu(actionsMenu, null);
        // With remove-all-when-shown, every item, including both group markers, is removed just
        // before each opening. The listener then rebuilds the menu from the part active at that
        // moment, so its contents follow the selected part.
        actionsMenu.setRemoveAllWhenShown(true);
        actionsMenu.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(final IMenuManager manager)
            {
                // The adapter is null when there is no active page or part, or when the active
                // part does not supply an entity provider. buildActionsMenu is already given null
                // above, so that case also occurs at build time.
                final IWorkbenchPart part = window.getActivePage() == null ? null : window.getActivePage().getActivePart();
                final IAppEntityProvider entProvider = part == null ? null : (IAppEntityProvider) part.getAdapter(IAppEntityProvider.class);
                ActionMenuBuilder.buildActionsMenu(actionsMenu, entProvider);
            }
        });
        actionsMenu.add(new GroupMarker("actionsEnd"));
        return actionsMenu;
    }
    
    /**
     * Unlike the other menus, the Window menu and its submenus use fixed English titles rather
     * than label-provider text. fillMenuBar adds it only in DEBUG builds.
     */
    private IMenuManager createWindowMenu()
    {
        // Add menu components
        IMenuManager menu = new MenuManager("&Window",
                "window");

        menu.add(new GroupMarker("windowStart"));
        menu.add(openNewWindowAction);
        menu.add(new Separator());
        // New Perspective sub menu

        IMenuManager changePerspMenuMgr = new MenuManager("Open Perspective",
                "openPerspective");
        // The perspective and view shortlists are dynamic items, so each sits in its own named
        // submenu that it fills itself.
        changePerspMenuMgr.add(changeToPerspectiveMenu);
        menu.add(changePerspMenuMgr);

        // show view sub menu
        IMenuManager showViewMenuMgr = new MenuManager("Show View",
                "showView");
        showViewMenuMgr.add(showViewMenu);
        menu.add(showViewMenuMgr);

        menu.add(new Separator());

        menu.add(savePerspectiveAction);
        menu.add(resetPerspectiveAction);
        menu.add(closePerspAction);
        menu.add(closeAllPerspsAction);

        menu.add(new Separator());

        menu.add(preferencesAction);
        menu.add(openWindowsMenu);
        menu.add(new GroupMarker("windowEnd"));
        menu.add(new Separator("additions"));
        
        return menu;
    }

    private IMenuManager createHelpMenu()
    {
        // The title comes from label text 1000214. The web and support actions are created fresh
        // each time the menu is built and are not tracked for disposal.
        IMenuManager menu = new MenuManager(AppUIManager.getLabelProvider().getLabelText(1000214), "help");
        menu.add(new GroupMarker("helpStart"));
        menu.add(helpAction);
        menu.add(new Separator());
        menu.add(helpContentsAction);
        menu.add(new Separator());
        menu.add(new HelpOnTheWebAction());
        menu.add(new HelpEcaseSupportAction());
        menu.add(new Separator());
        menu.add(updateAction);
        menu.add(new Separator());
        // In DEBUG builds Help shows both the factory About and HelpAboutAction; otherwise only
        // HelpAboutAction.
        if (AppCompilerDirectives.DEBUG)
            menu.add(aboutAction);
        menu.add(new HelpAboutAction());
        menu.add(new GroupMarker("helpEnd"));
        return menu;
    }

    /**
     * Menus appear on the bar in the order they are added, after anything the superclass
     * contributes. Every create method reads action fields, so makeActions must already have run.
     */
    @Override
    protected void fillMenuBar(IMenuManager menuBar)
    {
        super.fillMenuBar(menuBar);

        menuBar.add(createFileMenu());
        menuBar.add(createEditMenu());
        menuBar.add(createViewMenu());
        menuBar.add(createToolsMenu());
        menuBar.add(createActionsMenu());
        if (AppCompilerDirectives.DEBUG)
            menuBar.add(createWindowMenu());
        menuBar.add(createHelpMenu());
    }

    /**
     * Adds five separate toolbars to the cool bar: file and help, edit, time zone, an empty one,
     * and Advanced Find with the selection control. Each one can be moved on its own.
     */
    @Override
    protected void fillCoolBar(ICoolBarManager coolBar)
    {
        super.fillCoolBar(coolBar);

        {
            // OR-ing SWT.RIGHT into the cool bar's style makes each toolbar place item text to the
            // right of its image.
            IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle() | SWT.RIGHT);
            coolBar.add(toolbar);
            toolbar.add(fileNewAction);
            toolbar.add(fileOpenAction);
            toolbar.add(new Separator());
            toolbar.add(filePrintPreviewAction);
            toolbar.add(filePrintAction);
            toolbar.add(new Separator());
            toolbar.add(helpAction);
            toolbar.add(new Separator("additions"));
        }

        {
            IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle() | SWT.RIGHT);
            coolBar.add(toolbar);
            toolbar.add(editCutAction);
            toolbar.add(editCopyAction);
            toolbar.add(editPasteAction);
            toolbar.add(new Separator());
            toolbar.add(editDeleteAction);
            toolbar.add(new Separator("additions"));
        }
        {
            IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle() | SWT.RIGHT);
            coolBar.add(toolbar);
            toolbar.add(viewTimeZoneAction);
            
        }
        {
            // This toolbar holds only an additions slot, so it serves purely as a place where
            // other plug-ins can contribute items.
            IToolBarManager toolbar = new ToolBarManager(coolBar.getStyle() | SWT.RIGHT);
            coolBar.add(toolbar);
            toolbar.add(new Separator("additions"));
        }

        {
            ToolBarManager toolbar = new ToolBarManager(coolBar.getStyle() | SWT.RIGHT);
            coolBar.add(toolbar);
            // A second AdvancedFindAction is made for the toolbar, separate from the menu instance
            // and not recorded for disposal. MODE_FORCE_TEXT shows its text even when it has an
            // image.
            ActionContributionItem advancedFindActionCI = new ActionContributionItem(new AdvancedFindAction(window));
            advancedFindActionCI.setMode(ActionContributionItem.MODE_FORCE_TEXT);
            toolbar.add(advancedFindActionCI);
            // A new selection control goes on the toolbar. dispose later reaches a control through
            // AppSelectionControl.getInstance with the window.
            toolbar.add(new AppSelectionControl());
            toolbar.add(new Separator("additions"));
        }
        coolBar.add(new Separator("additions"));
    }
    
    @Override
    protected void fillStatusLine(IStatusLineManager statusLine)
    {
        super.fillStatusLine(statusLine);
        
        // Adds a status item with the data view's status id and the value 200, after the
        // superclass's items.
        statusLine.add(new StatusLineContributionItem("com.hp.sd.eclipse.views.data.status", 200));
        // The time zone action supplies its own status-line item, so makeActions must have created
        // viewTimeZoneAction before this runs.
        statusLine.add(viewTimeZoneAction.getTimeZoneStatusLine());
        // The connection status action receives the status line manager itself.
        statusLine.add(new ViewConnectionStatusAction(statusLine));  
    }

}
