/*
 * Builds the starting layout of a perspective with the editor area hidden, a navigation folder on
 * its left and a data folder on its right. Each folder opens with one view and reserves
 * placeholder slots for other views, which land in that folder when they are opened later. Most
 * views are locked in place, and the perspective and all seven views are offered as shortcuts.
 */
package com.hp.sd.eclipse.perspectives;

import com.hp.sd.eclipse.views.AdminConsoleView;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewLayout;

public class VerticalPerspective implements IPerspectiveFactory {

    /**
     * Id of the perspective.
     */
    public static final String ID = "com.hp.sd.eclipse.perspectives.vertical";

    /*
     * (non-Javadoc)
     * 
     * @see
     * org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui
     * .IPageLayout)
     */
    public void createInitialLayout(IPageLayout layout) {
        String editorArea = layout.getEditorArea();

        // The editor area is hidden, yet both folders below are still placed relative to it.
        layout.setEditorAreaVisible(false);
        // The ratio divides the space held by the editor area, so the navigation folder takes the
        // left fifth of it.
        IFolderLayout navArea = layout.createFolder("navArea", IPageLayout.LEFT, 0.2f,
                editorArea);
        navArea.addView("com.hp.sd.eclipse.views.shortcut");
        // Placeholders open no view now; they only decide that these views, when opened later,
        // appear in this folder.
        navArea.addPlaceholder(AdminConsoleView.ID);
        navArea.addPlaceholder("com.hp.sd.eclipse.views.navigator");
        navArea.addPlaceholder("com.hp.sd.eclipse.views.designer");
        IViewLayout viewLayout = layout.getViewLayout(AdminConsoleView.ID);
        // Locking these views keeps each one inside the folder it was placed in.
        viewLayout.setMoveable(false);
        viewLayout = layout.getViewLayout("com.hp.sd.eclipse.views.navigator");
        viewLayout.setMoveable(false);
        viewLayout = layout.getViewLayout("com.hp.sd.eclipse.views.shortcut");
        viewLayout.setMoveable(false);
        IFolderLayout dataArea = layout.createFolder("dataArea", IPageLayout.RIGHT, 0.8f,
                editorArea);
        dataArea.addView("com.hp.sd.eclipse.views.data");
        dataArea.addPlaceholder("com.hp.sd.eclipse.views.browser");
        dataArea.addPlaceholder("com.hp.sd.eclipse.views.log");
        viewLayout = layout.getViewLayout("com.hp.sd.eclipse.views.data");
        // The data view is the one view in this layout that can be neither closed nor moved.
        viewLayout.setCloseable(false);
        viewLayout.setMoveable(false);
        viewLayout = layout.getViewLayout("com.hp.sd.eclipse.views.browser");
        viewLayout.setMoveable(false);
        viewLayout = layout.getViewLayout("com.hp.sd.eclipse.views.log");
        viewLayout.setMoveable(false);

        layout.addPerspectiveShortcut(VerticalPerspective.ID);

        // Every view named in this layout is also offered as a show-view shortcut.
        layout.addShowViewShortcut(AdminConsoleView.ID);
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.shortcut");
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.data");
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.navigator");
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.designer");
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.browser");
        layout.addShowViewShortcut("com.hp.sd.eclipse.views.log");
    }
}
