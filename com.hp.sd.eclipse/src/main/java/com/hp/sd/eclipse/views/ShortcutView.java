/*
 * Shows a bar of shortcut groups inside an Eclipse view, where each item opens an entity data
 * view, a web browser view or a local file, and publishes the picked object as the workbench
 * selection. The bar's widgets and the map groupItems are kept side by side: the widgets are what
 * the user sees, while the per-group lists of AppShortcut in the map are what save writes and
 * restore rebuilds. createPartControl builds the bar, then fills it from the per-user data file or
 * from the built-in entity groups. restoreFromDisk seeds the user file from the repository default
 * when the user file is missing, and dispose writes the bar back to the user file. The remembered
 * entity ID ties together the memento, the restore pass and selection handling, so that picking
 * the entity already shown does not publish it again.
 */
package com.hp.sd.eclipse.views;

import com.hp.ifc.io.AppFile;
import com.hp.ifc.io.AppStreamer;
import com.hp.ifc.io.IAppDataStream;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppMsg;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppOIDFactory;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppAddShortcutDialog;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppNameDialog;
import com.hp.ifc.ui.AppShortcut;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.widgets.outlookbar.IPopupMenuProvider;
import com.hp.ifc.ui.widgets.outlookbar.OutlookBar;
import com.hp.ifc.ui.widgets.outlookbar.OutlookBarGroup;
import com.hp.ifc.ui.widgets.outlookbar.OutlookBarItem;
import com.hp.ifc.util.AppDebug;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEffect;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;

public class ShortcutView extends SelectionProviderViewPartSupport implements IPartListener{
	public static final String ID = "com.hp.sd.eclipse.views.shortcut";
	
	/**
	 * Memento key under which the ID of the remembered entity is kept between sessions.
	 */
	private static final String ENTITYINFO_ID_KEY = "entity";
	/**
	 * Item data key under which each item keeps the exact AppShortcut object stored in groupItems,
	 * so rename, properties and remove can find that object in its group's list.
	 */
	private static final String SHORTCUT_KEY = "shortcut";
	
	/**
	 * Shipped copy in the repository folder; reset copies it over the user file, and
	 * resetShortcutBar reads it directly.
	 */
	private static final String DEFAULT_FILE = AppSystem.getRepositoryFolder() + "ShortcutBar.DAT";
	private static final String USER_FILE = AppSystem.getUserFolder() + "ShortcutBar.DAT";

	private OutlookBar outlookBar;
	/**
	 * ID of the entity last opened in the data view, or -1 for none; set from the memento and by
	 * fireSelectionChangeEvent, and cleared by partActivated.
	 */
	private long entityInfoId = -1;
	/**
	 * System error icon given to non-entity items until setItemProperties picks an image by file
	 * extension or URL.
	 */
	private Image dummyImage;
	/**
	 * Per group, keyed by the OID held in the group's data, the shortcuts that save writes,
	 * including entity shortcuts that restore hides. Each group needs an entry here before
	 * addShortcut is used on it.
	 */
	private Map<AppOID, List<AppShortcut>> groupItems = new HashMap<AppOID, List<AppShortcut>>();

	public void dispose() {
		getSite().getWorkbenchWindow().getPartService().removePartListener(this);
		// Saving here writes every change made while the view was open to the per-user file.
		saveToDisk(USER_FILE);
		super.dispose();
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(Composite)
	 */
	public void createPartControl(Composite parent) {
		// Create the view component.
		outlookBar = new OutlookBar(parent, SWT.NONE);
		dummyImage = outlookBar.getDisplay().getSystemImage(SWT.ICON_ERROR);
		// create the Popup menu

		if (AppUIManager.getSession().getRoleInfo().defineShortcutsAllowed()) {
			outlookBar.setPopupMenuProvider(new IPopupMenuProvider() {
				public Menu getMenu() {
					MenuManager menuMgr = new MenuManager();
					fillBarMenu(menuMgr);
					return menuMgr.createContextMenu(outlookBar);
				}

				public Menu getMenu(OutlookBarGroup group) {
					MenuManager menuMgr = new MenuManager();
					fillGroupMenu(group, menuMgr);
					return menuMgr.createContextMenu(group.getControl());
				}

				public Menu getMenu(OutlookBarItem item) {
					MenuManager menuMgr = new MenuManager();
					fillItemMenu(item, menuMgr);
					return menuMgr.createContextMenu(item.getControl());
				}
			});

			// Hook up drop support
			addDragDropTarget(outlookBar);

		}

		// Forward item selections as selection change events
		outlookBar.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// User clicks pass activeView as true, so the matching view is opened as well as
				// the selection being published.
				fireSelectionChangeEvent(e.data, true);
			}
		});
		getSite().setSelectionProvider(this);

		// Set the part name and title image.
		setPartName(AppUIManager.getLabelProvider().getLabelText(4787208205L));
		setTitleImage(AppUIManager.getImageProvider().getImage("Workflow", 16));

		// Restore the user OutlookBar configuration if available; with neither a user nor a
		// default file, build the default groups.
		if (AppFile.exists(USER_FILE) || AppFile.exists(DEFAULT_FILE))
			restoreFromDisk(USER_FILE);
		else
			loadDefaultShortcuts();

		// Fire selection change for the active item.
		if (outlookBar.getActiveItem() != null)
			fireSelectionChangeEvent(outlookBar.getActiveItem().getData(), false);

		// Listen for activation of this part.
		this.getSite().getWorkbenchWindow().getPartService().addPartListener(this);
	}

	/************************
	 * DnD methods
	 *********************************************************/
	// Add DragDrop support to the given control
	public void addDragDropTarget(Control control) {
		DropTarget target = new DropTarget(control, DND.DROP_MOVE);
		target.setTransfer(new Transfer[] { FileTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			public void drop(DropTargetEvent event) {
				String[] names = (String[]) event.data;
				File f;
				for (String name:names){
					f = new File(name);
					if (f.isFile()) {
						// Loose files go into the active group; dragEnter refuses the drop when
						// there is no active group.
						addShortcut(outlookBar.getActiveGroup(), f.getName(), f, null);
					} else if (f.isDirectory()) {
						File[] files = f.listFiles();
						// A folder that cannot be listed adds nothing.
						if (files == null)
							continue;
						// Example: dropping a folder "Docs" holding two files and one subfolder
						// makes one group "Docs" with two items. Subfolders are not descended
						// into, and a folder with no regular files makes no group.
						OutlookBarGroup group = null;
						for (File file:files){
							if (file.isFile()) {
								if (group == null) {
									group = addGroup(f.getName());
								}

								addShortcut(group, file.getName(), file, null);
							}

						}
					}
				}
				// Reports a copy rather than a move, so the drag source keeps its files.
				event.detail = DND.DROP_COPY;
			}
		});
		target.setDropTargetEffect(new DropTargetEffect(control) {
			public void dragEnter(DropTargetEvent event) {
				if (outlookBar.getActiveGroup() != null)
					event.detail = DND.DROP_MOVE;
				else
					event.detail = DND.DROP_NONE;
			}

			public void dragLeave(DropTargetEvent event) {
			}
		});
	}

	 /****************************************/
 	/**************** Storage ***********************/
 	/****************************************/
 	public void load(IAppDataStream ds) {
 		restore(ds);
 	}

	
	/**
	 * Stream layout: version, two ints and a boolean that are skipped, the active group key, the
	 * group count, then per group its name, OID key and item count, and per item two strings (the
	 * second discarded), the data string and a type code. A version below 1 leaves the bar empty.
	 */
	private void restore(IAppDataStream ds) {
		outlookBar.clearGroups();

		int version = ds.readInt();
		if (version < 1) {
			outlookBar.layout(true, true);
			return;
		}
		ds.readInt();
		ds.readInt();
		ds.readBoolean();
		OutlookBarGroup lastActiveGroup = null;
		OutlookBarItem lastActiveItem = null;

		// Compared with each group's OID below to make that group active again.
		long previousActiveGroupID = ds.readLong();
		
		int n = ds.readInt();
		for (int i = 0; i < n; i++) {
			String groupName = ds.readString();
			AppOID key = AppStreamer.readOID(ds);

			OutlookBarGroup group = outlookBar.addGroup(groupName);
			group.setData(key);
			if(key.longValue() == previousActiveGroupID){
				lastActiveGroup = group;
			}
			// save writes -1 for a group without a list; the loop then runs zero times and the
			// group gets an empty list.
			int m = ds.readInt();

			List<AppShortcut> itemList = new ArrayList<AppShortcut>();

			for (int j = 0; j < m; j++) {
				AppShortcut sc = null;
				String itemName = ds.readString();
				ds.readString();
				String data = ds.readString();
				int type = ds.readInt();
				// Type 0 is an entity stored as its ID string. Every other code is rebuilt from
				// the string by setItemProperties, which tries a URL and then an existing file.
				if (type == 0) {
					AppOID oid = new AppOID(data);
					AppEntityInfo ei = AppObjectModel.getEntityInfo(oid);

					IAppViewInfo[] views = AppUIManager.getDataViewManager().getViews(ei);
					// The entity is shown only if it has at least one data view and the role may
					// view it.
					boolean bVisible = views != null && views.length > 0 && AppUIManager.getSession().getRoleInfo().viewAllowed(ei);

					// The shortcut is built even when it is hidden and still joins itemList, so
					// the next save writes it back.
					sc = new AppShortcut(ei.getText(), ei);
					if (bVisible) {
						Image image = AppUIManager.getImageProvider().getImage(ei, 32);
						OutlookBarItem item = group.addItem(ei.getText(), image, ei);
						setItemProperties(item, sc);
						
						// Matches the entity remembered from the memento so it is reselected.
						if(entityInfoId == oid.longValue()){
							lastActiveItem = item;
						}
					} else {
						//Do NOT display item
					}
				} else {
	 				// dummyImage is only a placeholder; setItemProperties swaps it for an image
	 				// chosen by extension when the string resolves to a file or URL.
	 				OutlookBarItem item = group.addItem(itemName, dummyImage, data);
 					sc = new AppShortcut(itemName, data);
	 				setItemProperties(item, sc);
				}
				itemList.add(sc);
			}
			groupItems.put(key, itemList);
		}
		if(lastActiveGroup != null){
			outlookBar.setActiveGroup(lastActiveGroup);
		}
		if(lastActiveItem != null){
			outlookBar.setActiveItem(lastActiveItem);
		}
		outlookBar.layout(true, true);
	}

	/**
	 * Writes the layout that restore reads. The header values 100, 1 and true are written only to
	 * fill their slots; restore skips them.
	 */
	public void save(IAppDataStream ds) {
		ds.writeInt(1);
		ds.writeInt(100);
		ds.writeInt(1);
		ds.writeBoolean(true);
		OutlookBarGroup activeGroup = outlookBar.getActiveGroup();
		
		if(activeGroup == null){
			// -1 stands for no active group; restore then matches no group key.
			ds.writeLong(-1);
		}else{
			ds.writeLong(((AppOID)activeGroup.getData()).longValue());
		}
		
		OutlookBarGroup[] sgs = outlookBar.getGroups();
		if (sgs != null) {
			ds.writeInt(sgs.length);
			for (int i = 0; i < sgs.length; i++) {
				ds.writeString(sgs[i].getText());
				AppOID groupKey = (AppOID) sgs[i].getData();
				ds.writeLong(groupKey.longValue());

				List<AppShortcut> scs = groupItems.get(groupKey);
				
				if (scs != null) {
					ds.writeInt(scs.size());
 					for (int j = 0; j < scs.size(); j++) {
						// The name fills both name slots; restore keeps the first and discards the
						// second.
						ds.writeString(scs.get(j).text);
						ds.writeString(scs.get(j).text);
						Object data = scs.get(j).data;
						if (data instanceof AppEntityInfo) {
							AppEntityInfo eiInfo = (AppEntityInfo) data;
							// Entities are stored by their ID string, so restore can rebuild an
							// AppOID from it.
							ds.writeString(eiInfo.getID().toString());
						}	else {
							ds.writeString(data.toString());
 						}
 						// Type codes: 0 entity, 1 File, 2 URL, 5 anything else. restore treats
 						// only 0 specially.
 						if (data instanceof AppEntityInfo) {
							ds.writeInt(0);
						} else if (data instanceof File) {
							ds.writeInt(1);
						} else if (data instanceof URL) {
							ds.writeInt(2);
						} else {
							ds.writeInt(5);
						}
					}
				} else {
					// A group with no list entry is written with a count of -1.
					ds.writeInt(-1);
				}
			}
		} else {
			ds.writeInt(-1);
		}
	}

	/****************************************/
 	/********** File Storage ***********************/
 	/****************************************/
 
 	public String getExtension() {
 		return ".DAT";
 	}
 
 	/**
 	 * Any failure, including failing to create the file, is shown in an error box; the stream is
 	 * closed only if one was opened.
 	 */
 	public void saveToDisk(String filename) {
 		IAppDataStream stream = null;
 		AppFile file = null;
 		try {
 			file = AppFile.create(filename);
 			stream = file.getWriter();
 			save(stream);
 		} catch (Throwable t) {
 			AppMessageBox.showError(filename, t);
 		} finally {
 			if (stream != null) {
 				stream.close();
 			}
 		}
 	}
 
 	public void restoreFromDisk(String filename) {
 		try {
 			// Reset the user shortcut bar when the user file does not exist.
 			if (!AppFile.exists(filename) && !DEFAULT_FILE.equalsIgnoreCase(filename)) {
 				reset();
 			}
 
 			AppFile file = null;
 			try {
 				file = AppFile.openRead(filename);
 				// An unreadable file leaves the bar as it was.
 				if (file.canRead()) {
 					restore(file.getReader());
 				}
 			} catch (Exception e2) {
 				AppDebug.printStackTrace(e2);
 				if (file != null)
 					file.close();
 				// prompt and let user choose if replace original one.
 				if (!DEFAULT_FILE.equalsIgnoreCase(filename)) {
 					int n = AppMessageBox.showConfirm(4787208205L, 4787208202L);
 					if (n == 3) {
 						reset();
 						restoreFromDisk(filename);
 						return;
 					}
 				}
 			} finally {
 	 			if (file != null)
 					file.close();
 			}
 		} catch (Exception e) {
 		}
 	}
 	
 	/**
 	 * Copies the default file over the user file. mkdir creates only the last level of the user
 	 * folder. A missing default file produces an error box instead of a copy.
 	 */
 	private void reset() {
 		try {
 			File defaultFile = new File(DEFAULT_FILE);
 			if (defaultFile.exists()) {
 				// create user shortcut folder when it does not exist.
 				File userFolder = new File(AppSystem.getUserFolder());
 				userFolder.mkdir();
 
 				// The same path as USER_FILE.
 				File dest = new File(AppSystem.getUserFolder() + "ShortcutBar.DAT");
 
 				copyFile(defaultFile, dest);
 			} else {
 				AppMessageBox.showError(DEFAULT_FILE, AppMsg.create(4787208208L));
 			}
 		} catch (Exception e2) {
 			AppMessageBox.showError(DEFAULT_FILE, e2);
 		}
 	}
 	
 	/**
 	 * Copies in 512-byte blocks. A read or write error is thrown to the caller.
 	 */
 	private static void copyFile(File source, File dest) throws IOException {
 		BufferedInputStream bis = null;
 		BufferedOutputStream osWriter = null;
 
 		try {
 			InputStream in = new FileInputStream(source);
 			bis = new BufferedInputStream(in);
 			OutputStream out = new FileOutputStream(dest);
 			int length = 0;
 			byte[] buffer = new byte[512];
 			osWriter = new BufferedOutputStream(out);
 			while ((length = bis.read(buffer)) != -1) {
 				osWriter.write(buffer, 0, length);
 			}
 			osWriter.flush();
 		} finally {
 			// Each stream is closed in its own try, so a failure closing the input does not stop
 			// the output from being closed.
 			if (bis != null) {
 				try {
 					bis.close();
 				} catch (IOException e1) {
 				}
 			}
 			if (osWriter != null) {
 				try {
 					osWriter.close();
 				} catch (IOException e2) {
 				}
 			}
 		}
 	}
 
	/**
	 * After the confirm returns 3, the default is copied over the user file and then read
	 * directly. Passing DEFAULT_FILE skips the reset and the retry prompt inside restoreFromDisk.
	 */
	private void resetShortcutBar(){
		int n = AppMessageBox.showConfirm(4787208205L, 4787208211L);
		if (n == 3) {
			reset();
			restoreFromDisk(DEFAULT_FILE);
		}
	}
	
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		super.init(site, memento);
		// The memento is null when the view has no saved state; entityInfoId then stays -1.
		if (memento == null) {
			return;
		}
		String idStr = memento.getString(ENTITYINFO_ID_KEY);
		if (idStr != null) {
			try {
				// A malformed number is ignored, leaving entityInfoId at -1.
				entityInfoId = Long.parseLong(idStr);
			} catch (NumberFormatException e) {
			}
		}
	}
	
	public void saveState(IMemento memento) {
		super.saveState(memento);
		// The active entity item is kept, also after partActivated cleared entityInfoId.
		Object active = outlookBar.getActiveItem() == null ? null : outlookBar.getActiveItem().getData();
		// Example: an active entity item with ID 42 stores "42"; an active file item stores
		// entityInfoId instead, which may be -1.
		memento.putString(ENTITYINFO_ID_KEY, Long.toString(active instanceof AppEntityInfo ? ((AppEntityInfo) active).getID().longValue() : entityInfoId));
	}

	// ----------------------------------------
	// IWorkbenchPart
	// ----------------------------------------

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {
		outlookBar.setFocus();
	}

	// ----------------------------------------
	// Miscellaneous methods
	// ----------------------------------------

	/**
	 * Handles the selected shortcut data: launches files, shows views and publishes the selection.
	 */
	void fireSelectionChangeEvent(Object data, boolean activeView) {
		// An AppShortcut as item data means setItemProperties could not turn its string into a URL
		// or an existing file.
		if (data instanceof AppShortcut) {
			AppMessageBox.showWarning(((AppShortcut) data).text, "This shortcut is of an unknown type");
		} else if (data instanceof File) {
			// open the file with the program associated with its extension
			Program.launch(((File) data).getPath());
		} else {
			if (data instanceof URL) {
				// Open Web Browser View.
				if(activeView){
					// The URL itself is passed on only through the selection published below.
					showView("com.hp.sd.eclipse.views.browser");
				}
			}else if (data instanceof AppEntityInfo) {
				AppEntityInfo entityInfo = (AppEntityInfo) data;
				if (activeView) { // skip when the same entity is selected again
					showView("com.hp.sd.eclipse.views.data");
					// Example: the first click on an entity stores its ID and publishes it. A
					// second click on the same entity shows the view but returns before
					// publishing.
					if(entityInfoId == entityInfo.getID().longValue()){
						return;
					}
					entityInfoId = entityInfo.getID().longValue();
				}
			}
			// publish the selection
			StructuredSelection selection = new StructuredSelection(new Object[] { data });
			super.setSelection(selection);
		}
	}

	private void showView(String id){
		IWorkbenchPage page = getSite().getPage();
		try {
			page.showView(id);
		} catch (PartInitException e) {
			// A view that cannot be opened is reported in an error box rather than thrown to the
			// caller.
			AppMessageBox.showError(e);
		}
	}
	
	/**
	 * Private method. Add shortcut to the given group.
	 */
	private OutlookBarItem addShortcut(OutlookBarGroup group, String name, Object data, Image image) {
		// The group must come from addGroup or restore, which put its key in groupItems.
		AppOID groupKey = (AppOID) group.getData();
		List<AppShortcut> scs = groupItems.get(groupKey);

		AppShortcut shortCut = new AppShortcut(name, data);
		scs.add(shortCut);

		OutlookBarItem item;
		if (data instanceof AppEntityInfo) {
			AppEntityInfo enInfo = (AppEntityInfo) data;

			// When the caller gives no image, the entity's own image is used; loadDefaultShortcuts
			// can pass one looked up by name.
			if (image == null)
				image = AppUIManager.getImageProvider().getImage(enInfo, 32);

			item = group.addItem(name, image, enInfo);
 		} else {
			item = group.addItem(name, dummyImage, data);
		}
		// setItemProperties may replace the item's data with a File or URL parsed from a string.
		setItemProperties(item, shortCut);
		return item;
	}

	// ----------------------------------------
	// PopupMenu menubar for the Shortcut bar
	// ----------------------------------------

	private void fillBarMenu(IMenuManager menuMgr) {
		// The new-group action appears only when the role allows groups; the reset action is
		// always offered.
		if (AppUIManager.getSession().getRoleInfo().defineShortcutGroupAllowed()) {
			menuMgr.add(new MyAction(1000113L, true) {
				public void run() {
					addGroup(null);
				}
			});
			menuMgr.add(new Separator());
		}
		menuMgr.add(new MyAction(1000046L) {
			public void run() {
				resetShortcutBar();
			}
		});
	}

	// ----------------------------------------
	// PopupMenu for group of the Shortcut
	// ----------------------------------------

	private void fillGroupMenu(OutlookBarGroup group, IMenuManager menuMgr) {
		if (AppUIManager.getSession().getRoleInfo().defineShortcutGroupAllowed()) {
			menuMgr.add(new MyAction(1000113L, true) {
				public void run() {
					addGroup(null);
				}
			});
			menuMgr.add(new MyAction(1000112L) {
				public void run() {
					removeGroup(group);
				}
			});
			menuMgr.add(new MyAction(1000114L, true) {
				public void run() {
					renameGroup(group);
				}
			});
			menuMgr.add(new Separator());
		}
		// Adding a shortcut is offered on every group, whether or not group editing is allowed.
		menuMgr.add(new MyAction(1000003L, true) {
			public void run() {
				addShortcut(group);
			}
		});
		menuMgr.add(new Separator());
		menuMgr.add(new MyAction(1000046L) {
			public void run() {
				resetShortcutBar();
			}
		});
	}

	// ----------------------------------------
	// PopupMenu for item of the Shortcut
	// ----------------------------------------

	private void fillItemMenu(OutlookBarItem item, IMenuManager menuMgr) {
		// Entity items offer only removal; rename and properties are offered only for files, URLs
		// and unresolved shortcuts.
		boolean noneEntityInfoItem = !(item.getData() instanceof AppEntityInfo);
		if(noneEntityInfoItem){
			menuMgr.add(new MyAction(1000025L, true) {
				public void run() {
					renameShortcut(item);
				}
			});
		}
		menuMgr.add(new MyAction(1000028L) {
			public void run() {
				removeShortcut(item);
			}
		});
		if(noneEntityInfoItem){
			menuMgr.add(new Separator());
			menuMgr.add(new MyAction(1000085L, true) {
				public void run() {
					itemProperties(item);
				}
			});
		}
	}

	/**
	 * Private method to set the shortcut properties on the given item
	 */
	private void setItemProperties(OutlookBarItem item, AppShortcut shortcut) {
		item.setText(shortcut.text);
		// The original shortcut is stored before any conversion, so the list entry that save
		// writes keeps the string form, while the item's data gets the converted File or URL.
		item.setData(SHORTCUT_KEY, shortcut);

		// adjust the data part such that it is either a File, a URL instance or an entity
		if (shortcut.data instanceof String)
		{
			String urlOrName = (String) shortcut.data;
			String urlString;
			try {
				if (urlOrName.startsWith("www."))
					urlString = "http://" + urlOrName;
				else
					urlString = urlOrName;
				URL url = new URL(urlString);
				shortcut = new AppShortcut(shortcut.text, url);
			} catch (MalformedURLException ex) {
				File f = new File(urlOrName);
				if (f.exists() && f.isFile()) {
					shortcut = new AppShortcut(shortcut.text, f);
				}
			}
		} 
		// Entity items keep the data set by addItem.
		if (shortcut.data instanceof AppEntityInfo) {

		} else if (shortcut.data instanceof File) {
			Image image;
			File f = (File) shortcut.data;
			String ext = f.getName();
			// Example: "report.final.pdf" gives ".pdf"; a name without a dot is passed whole.
			int lastIndex = ext.lastIndexOf('.');
			if (lastIndex != -1) {
				ext = ext.substring(lastIndex);
			}
			image = AppUIManager.getImageProvider().getImageByExtension(ext, 32);
			item.setImage(image);
			item.setData(f);
		} else if (shortcut.data instanceof URL) {
			Image image = AppUIManager.getImageProvider().getImageByExtension(".htm", 32);
			item.setImage(image);
			item.setData(shortcut.data);
		} else {
			// Unresolved strings keep the AppShortcut as item data, which fireSelectionChangeEvent
			// answers with a warning.
			item.setData(shortcut);
			item.setImage(dummyImage);
		}
	}

	private void addShortcut(OutlookBarGroup group) {
		AppAddShortcutDialog dlg = new AppAddShortcutDialog(this.getSite().getShell());
		// Cancelling the dialog adds nothing.
		if (dlg.open() == Window.OK) {
			AppShortcut entry = dlg.getShortcut();
			addShortcut(group, entry.text, entry.data, null);
		}
	}

	/**
	 * Each group name in EntityGroupDefinitions maps entity OIDs to an optional image name.
	 * Entities the role may not view are left out.
	 */
	private void loadDefaultShortcuts() {
		outlookBar.clearGroups();

		AppRoleInfo role = AppUIManager.getSession().getRoleInfo();
		for (String name:EntityGroupDefinitions.getEntityGroupDefinitions().keySet()){
			OutlookBarGroup group = addGroup(name);
			Map<Long, String> items = EntityGroupDefinitions.getEntityGroupDefinitions().get(name);
			for (Map.Entry<Long, String> entry:items.entrySet()){
				Long oid = entry.getKey();	 
				AppEntityInfo enInfo = AppObjectModel.getEntityInfo(oid.longValue());
				// Only add the items in group if allowed by permission.
				if (role.viewAllowed(enInfo)) {
					Image image = null;
					if(entry.getValue() != null){
						image = AppUIManager.getImageProvider().getImage(entry.getValue(), 32);
					}
					OutlookBarItem item = addShortcut(group, enInfo.getText(), enInfo, image);
					// Reselects the entity remembered from the memento.
					if(enInfo.getID().longValue() == entityInfoId){
						outlookBar.setActiveGroup(group);
						outlookBar.setActiveItem(item);
					}
				}
			}
		}
		outlookBar.layout(true, true);
	}

	/**
	 * A null name asks the user for one, and cancelling returns null without adding a group. Each
	 * new group gets a fresh OID and an empty list, which addShortcut relies on.
	 */
	private OutlookBarGroup addGroup(String name) {
		OutlookBarGroup group = null;

		if (name == null) {
			AppNameDialog dlg = new AppNameDialog(this.getSite().getShell(), "");
			if (dlg.open() == Window.OK) {
				name = dlg.getName();
				group = outlookBar.addGroup(name);
				group.setData(AppOIDFactory.create());

				List<AppShortcut> scs = new ArrayList<AppShortcut>();
				groupItems.put((AppOID) group.getData(), scs);
			}
		} else {
			group = outlookBar.addGroup(name);
			group.setData(AppOIDFactory.create());

			List<AppShortcut> scs = new ArrayList<AppShortcut>();
			groupItems.put((AppOID) group.getData(), scs);
		}
		return group;
	}

	private void removeGroup(OutlookBarGroup group) {
		int n = AppMessageBox.showConfirm(group.getText(), 4787208217L);
		if (n == 3) {
			// Only the bar loses the group; save walks the bar's groups, so its list in groupItems
			// is no longer written.
			outlookBar.removeGroup(group);
		}
	}

	private void renameGroup(OutlookBarGroup group) {
		AppNameDialog dlg = new AppNameDialog(this.getSite().getShell(), group.getText());
		if (dlg.open() == Window.OK) {
			String name = dlg.getName();
			// The group's key is unchanged, so its shortcut list stays attached.
			group.setText(name);
		}
	}

	private void renameShortcut(OutlookBarItem item) {
		AppNameDialog dlg = new AppNameDialog(this.getSite().getShell(), item.getText());
		if (dlg.open() == Window.OK) {
			String name = dlg.getName();
			// The new shortcut reuses the data of the stored shortcut, so the saved string form is
			// kept under the new name.
			setItemProperties(item, replaceShortcut(item, new AppShortcut(name, ((AppShortcut) item.getData(SHORTCUT_KEY)).data)));
		}
	}

	/**
	 * Puts the edited shortcut in the place of the item's old one in the list that save() writes.
	 */
	private AppShortcut replaceShortcut(OutlookBarItem item, AppShortcut shortcut) {
		// indexOf finds the object stored under SHORTCUT_KEY; restore and addShortcut put that
		// same object in the list.
		List<AppShortcut> scs = groupItems.get((AppOID) item.getParent().getData());
		scs.set(scs.indexOf(item.getData(SHORTCUT_KEY)), shortcut);
		return shortcut;
	}

	private void removeShortcut(OutlookBarItem item) {
		int n = AppMessageBox.showConfirm(item.getText(), 4787208220L);
		if (n == 3) {
			AppOID groupKey = (AppOID) item.getParent().getData();
			List<AppShortcut> scs = groupItems.get(groupKey);
			AppShortcut shortcut = (AppShortcut) item.getData(SHORTCUT_KEY);
			// Taking the stored shortcut out of the list keeps save from writing it again.
			scs.remove(shortcut);
			item.getParent().removeItem(item);
		}
	}

	private void itemProperties(OutlookBarItem item) {
		String target;
		if (item.getData() instanceof URL) {
			target = ((URL) item.getData()).toString();
		} else if (item.getData() instanceof File) {
			target = ((File) item.getData()).getAbsolutePath();
		} else {
			// Reached only for non-entity items, whose data is then an AppShortcut holding the
			// unresolved string.
			target = (String) ((AppShortcut) item.getData()).data;
		}
		AppAddShortcutDialog.PropertiesDialog dlg = new AppAddShortcutDialog.PropertiesDialog(this.getSite().getShell(), item.getText(), target);
		if (dlg.open() == Window.OK) {
			setItemProperties(item, replaceShortcut(item, new AppShortcut(dlg.getName(), dlg.getTarget())));
		}
	}

	// ----------------------------------------
	// Private inner class for actions
	// ----------------------------------------

	private static class MyAction extends Action {
		public MyAction(long labelId) {
			this(labelId, false);
		}

		/**
		 * When ellipse is true, "..." is added to the label.
		 */
		public MyAction(long labelId, boolean ellipse) {
			String text = AppUIManager.getLabelProvider().getLabelText(labelId);
			if (ellipse)
				text = text + "...";
			setText(text);
		}
	}

	public void partActivated(IWorkbenchPart part) {
		// Only activation of this view is handled.
		if(part != this){
			return;
		}
		
		if(outlookBar.getActiveItem() != null && outlookBar.getActiveItem().getData() instanceof AppEntityInfo){
			// clear the remembered entity so the next selection of it is not skipped
			entityInfoId = -1;
			// Passes false, so no view is opened. entityInfoId stays -1, so the next click on the
			// same entity opens the data view and publishes it again.
			fireSelectionChangeEvent(outlookBar.getActiveItem().getData(), false);
		}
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
