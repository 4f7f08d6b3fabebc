/*
 * Keeps a per-session registry of data views: system views cloned from the global AppViews list,
 * user views read from a per-user Views.DAT resource file, and a separate set of custom code
 * views. Synchronized maps keyed by view OID hold this state. htAllViews holds every registered
 * view, htSystemViews and htUserViews mark membership, and htActiveViews maps an entity (or
 * another key) to the view last shown for it. Lookups fall back in steps: the active view, then
 * the first authorized view for the entity, then a generated default table view. save() writes
 * active-view choices and user views back to the file that init() reads.
 */
package com.hp.sd.eclipse.components;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.AppRoleInfo;
import com.hp.ifc.rep.views.AppFieldInfo;
import com.hp.ifc.rep.views.AppTableViewInfo;
import com.hp.ifc.rep.views.AppTreeViewInfo;
import com.hp.ifc.rep.views.AppViews;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.IAppDataViewManager;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.Utils;
import com.hp.ifc.ui.cpl.AppCustomCodeCategoryViewInfo;
import com.hp.ifc.ui.cpl.AppCustomCodeTypeViewInfo;
import com.hp.ifc.ui.cpl.AppCustomCodeViewInfo;
import com.hp.ifc.ui.cpl.AppDataBaseRuleCategoryViewInfo;
import com.hp.ifc.ui.cpl.AppDatabaseRuleViewInfo;
import com.hp.ifc.ui.cpl.AppUIRuleCategoryViewInfo;
import com.hp.ifc.ui.cpl.AppUIRuleViewInfo;
import com.hp.ifc.ui.cpl.UICustomFieldsTableViewInfo;
import com.hp.ifc.util.AppDebug;
import com.hp.ifc.util.AppLog;
import com.hp.ifc.util.AppOIDPool;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.ifc.wf.AppEntityHome;
import com.hp.ifc.wf.AppSession;

import java.io.File;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.swt.widgets.Composite;

public class AppDataViewManagerImpl implements IAppDataViewManager {

	/**
	 * Every registered view by OID; system and user views share it, so a user view with a system
	 * view's OID replaces the system copy here.
	 */
	private final Map<AppOID, IAppViewInfo> htAllViews;
	/**
	 * Key is an entity OID, or the key given to setActiveView(AppOID, IAppViewInfo); value is the
	 * OID of the view last made active for it.
	 */
	private final Map<AppOID,AppOID> htActiveViews;
	private final Map<AppOID, IAppViewInfo> htSystemViews;
	/**
	 * Only the keys matter; every put stores a null value, so this acts as a set of user view
	 * OIDs.
	 */
	private final Map<AppOID, IAppViewInfo> htUserViews;
	/**
	 * Filled only in init and kept out of htAllViews by init; registerUserView also refuses to
	 * copy these OIDs into htAllViews.
	 */
	private final Map<AppOID, IAppViewInfo> htCustomCodeViews;
	private final AppSession session;
	/**
	 * Resolved once, when the class loads, from the user folder.
	 */
	private static final String VIEWS_FILE = AppSystem.getUserFolder() + "Views.DAT";

	/**
	 * The maps must exist before init() runs, because init fills them from AppViews and the views
	 * file.
	 */
	@SuppressWarnings("unchecked")
	public AppDataViewManagerImpl(AppSession session) {
		this.session = session;
		htAllViews = Collections.synchronizedMap(new HashMap<AppOID, IAppViewInfo>());
		htActiveViews = Collections.synchronizedMap(new HashMap<AppOID,AppOID>());
		htSystemViews = Collections.synchronizedMap(new HashMap<AppOID, IAppViewInfo>());
		htUserViews = Collections.synchronizedMap(new HashMap<AppOID, IAppViewInfo>());
		htCustomCodeViews = Collections.synchronizedMap(new HashMap<AppOID, IAppViewInfo>());
		init();
	}

	public final void init() {      
		
		try {
			AppViews.addView(new AppDatabaseRuleViewInfo());
			AppViews.addView(new AppDataBaseRuleCategoryViewInfo());
			AppViews.addView(new AppUIRuleViewInfo());
			AppViews.addView(new AppUIRuleCategoryViewInfo());
			AppViews.addView(new UICustomFieldsTableViewInfo());
			IAppViewInfo customCodeView = new AppCustomCodeViewInfo();
			htCustomCodeViews.put(customCodeView.getID(), customCodeView);  
			customCodeView = new AppCustomCodeTypeViewInfo();
			htCustomCodeViews.put(customCodeView.getID(), customCodeView);
			customCodeView = new AppCustomCodeCategoryViewInfo();
			htCustomCodeViews.put(customCodeView.getID(), customCodeView);
			// Only these two maps are cleared, so a repeated init keeps existing user marks and
			// active-view entries.
			htAllViews.clear();
			htSystemViews.clear();

			IAppViewInfo[] views = AppViews.getViews();
			for (int i=0; i < views.length; i++)
				if (views[i]!= null && views[i].getType()!=9) {
					try {
						// The role is set on the shared AppViews instance, then its clone is
						// registered; a failure on one view is logged and the loop continues with
						// the next.
						views[i].setRole(session.getRoleInfo());
						IAppViewInfo viCopy = (IAppViewInfo)views[i].clone();
						registerSystemView(viCopy);
					} catch (Exception t) {
						AppLog.log("GUI",t);
					}
				}
		}catch(Throwable t)	 {
			AppLog.log("GUI",t);
		}

		// Without a views file, no user views, last-view choices or current view are restored.
		if(!new File(VIEWS_FILE).exists()) return;
		AppResourceManager rm = AppResourceManager.get(VIEWS_FILE);

		// Stored user views load only when the role may define views; the last-view entries below
		// load either way.
		if (session.getRoleInfo().defineViewsAllowed()) {
			Object [] props = rm.getProperties();
			for (int i=0; i < props.length; i++)
				if (props[i] instanceof IAppViewInfo) {
					IAppViewInfo vi = (IAppViewInfo)props[i];
					vi.setRole(session.getRoleInfo());
					// System views are already registered at this point, so a stored view with a
					// system OID overrides it only when the role may customize system views.
					if (session.getRoleInfo().customizeSystemViewsAllowed() || !isSystemView(vi)) {
						AppOID oid = vi.getID();
						if (vi.validate() && oid!=null) {
							// Putting into htAllViews replaces any system view with the same OID,
							// which is what makes isCustomized true for it.
							htUserViews.put(oid,null);
							htAllViews.put(oid, vi);
						}
					}
				}
		}

		String[] names = rm.getNames();
		for (int i=0; i < names.length; i++) {
			String name = names[i];
			// A name such as "LastView:123" yields entity key new AppOID("123"), mapped to the
			// stored view OID.
			if (name.startsWith("LastView:")) {
				Object prop = rm.getProperty(name);
				if (prop instanceof AppOID) {
					AppOID viewID = (AppOID)prop;
					AppOID entityID = new AppOID(name.substring("LastView:".length()));
					htActiveViews.put(entityID,viewID);
				}
			}
		}

		AppOID key = (AppOID) rm.getProperty("CurrentView");

		// Marks the stored current view as active for its own entity.
		if (key != null)
			setActiveView(getView(key));
	}

	/**
	 * Null or invalid views are dropped without notice; a valid one replaces any entry with the
	 * same OID in both maps, including a user view in htAllViews.
	 */
	public void registerSystemView(IAppViewInfo vi) {
		if (vi!=null && vi.validate()) {
			htSystemViews.put(vi.getID(), vi);
			htAllViews.put(vi.getID(),vi);
		}
	}

	public final IAppViewInfo[] getViews(AppEntityInfo entityInfo) {
		return getViews(entityInfo, true);
	}

	/**
	 * Result is sorted by ascending numeric view OID. A view matching the entity is included when
	 * the role can access it, when it is not a system view, or when authorization is off, so user
	 * views always pass. A null entity gives an empty array; a view that throws is logged and
	 * skipped.
	 */
	public IAppViewInfo[] getViews(AppEntityInfo entityInfo, boolean useAuthorization) {

		if (entityInfo != null) {

			Set<IAppViewInfo> views = new TreeSet<IAppViewInfo>(new Comparator<IAppViewInfo>() {

				public int compare(IAppViewInfo o1, IAppViewInfo o2) {
					return new Long(o1.getID().longValue()).compareTo(new Long(o2.getID().longValue()));
				}
			});

			Iterator<IAppViewInfo> it = htAllViews.values().iterator();
			IAppViewInfo vi;
			while(it.hasNext()) {
				vi = it.next();
				try {
					if(Utils.equals(vi.getEntityInfo(),entityInfo) && (session.getRoleInfo().accessToView(vi) || !isSystemView(vi) || !useAuthorization)) {
						views.add(vi);
					}
				} catch (Exception t) {
					AppLog.log("GUI",t);
				}
			}

			return views.toArray(new IAppViewInfo[views.size()]);
		} else {
			return new IAppViewInfo[0];
		}
	}

	public IAppViewInfo getView(AppOID oid) {
		return htAllViews.get(oid);
	}

	/**
	 * Compares each view's display string ignoring case and surrounding spaces; with several
	 * matches, the one returned depends on map iteration order.
	 */
	public IAppViewInfo getView(String name) {
		IAppViewInfo vi;
		Iterator<IAppViewInfo> it = htAllViews.values().iterator();
		while(it.hasNext()) {
			vi = it.next();
			if(vi.toString().trim().equalsIgnoreCase(name.trim())) return vi;
		}
		return null;
	}

	/**
	 * Tries in order: the role's default view if it is a table view, the lowest-OID authorized
	 * table view, a clone of the parent entity's default, and finally a generated table view.
	 */
	public AppTableViewInfo getDefaultView(AppEntityInfo entityInfo) {

		AppOID defaultView = session.getRoleInfo().getDefaultView(entityInfo);

		if(defaultView!=null){
			IAppViewInfo viewInfo = getView(defaultView);
			if(viewInfo instanceof AppTableViewInfo) return (AppTableViewInfo) viewInfo;
		}

		IAppViewInfo[] views = getViews(entityInfo, true);

		if (views!=null && views.length>0)
			for (int i=0; i < views.length; i++) {
				IAppViewInfo vi = views[i];
				if (vi instanceof  AppTableViewInfo)
					return (AppTableViewInfo) vi;
			}

		// Code or detail-only entities reuse their parent's default view cloned for this entity,
		// recursing up the chain; a parent whose ID is 2 stops this path.
		if ((entityInfo.isCode() || entityInfo.isOnlyDetail()) &&  entityInfo.getInheritedFromInfo()!=null && entityInfo.getInheritedFromInfo().getID().longValue() != 2) {
			try {
				AppTableViewInfo tvi = (AppTableViewInfo)getDefaultView(entityInfo.getInheritedFromInfo()).clone(entityInfo);

				if (tvi!=null) {
					registerSystemView(tvi);
					return tvi;
				}
			} catch (CloneNotSupportedException t) {}
		}

		// Field order is functional ID, default show attribute, the filtered attributes, then the
		// primary key last.
		AppTableViewInfo tvi = null;
		AppOID iAttributeId = null;
		List<AppFieldInfo> fields = new ArrayList<AppFieldInfo>();
		if (entityInfo.getFunctionalIDAttributeID() != null)
			fields.add(new AppFieldInfo(new AppOID [] {entityInfo.getFunctionalIDAttributeID()}));
		if (entityInfo.getDefaultShowAttributeID() != null)
			fields.add(new AppFieldInfo(new AppOID [] {entityInfo.getDefaultShowAttributeID()}));

		AppAttributeInfo[] ais = entityInfo.getAttributes();
		for (int i=0; i < ais.length; i++) {
			AppAttributeInfo oAttrib = ais[i];
			iAttributeId = oAttrib.getID();
			if (!Utils.equals(iAttributeId, entityInfo.getPrimaryKeyID()) &&
					!Utils.equals(iAttributeId, entityInfo.getLockseqID()) &&
					!Utils.equals(iAttributeId, entityInfo.getDefaultShowAttributeID()) &&
					!(iAttributeId.longValue() == 25L) &&
					oAttrib.getSystemType() != 372965378L &&
					oAttrib.getSystemType() != 157308L &&
					oAttrib.getSystemType() != 372965385L &&
					oAttrib.isShowInFieldSelector() &&
					!oAttrib.isCustomField() &&
					!oAttrib.isComputed() ) {

				// Attributes of this system type appear as a two-step path to the target entity's
				// default show attribute, and are left out when the target has none or is entity
				// 899743745.
				if (oAttrib.getSystemType() == 372965377L) {
					if(oAttrib.getEntityToInfo()!=null && oAttrib.getEntityToInfo().getID().longValue()!=899743745L && oAttrib.getEntityToInfo().getDefaultShowAttributeID() != null) {
						fields.add(new AppFieldInfo(new AppOID[] {iAttributeId, oAttrib.getEntityToInfo().getDefaultShowAttributeID()}));
					}
				} else {
					fields.add(new AppFieldInfo(new AppOID [] {iAttributeId}));
				}
			}
		}

		fields.add(new AppFieldInfo(new AppOID[] {entityInfo.getPrimaryKeyID()}));

		if (fields.size() > 0) {
			AppFieldInfo[] fis = fields.toArray(new AppFieldInfo[fields.size()]);
			tvi =  new AppTableViewInfo(entityInfo.getID(), entityInfo.getID(), session.getRoleInfo());
			tvi.setFields(fis);
			tvi.setShowGroupByBox(false);
			// Registering the generated view as a system view lets later getViews calls find it
			// instead of rebuilding it.
			registerSystemView(tvi);
		}

		return tvi;

	}

	/**
	 * When nothing is recorded or the recorded view is gone, picks the lowest-OID authorized view,
	 * else the default view, and records that choice so the next call is a map hit.
	 */
	public IAppViewInfo getActiveView(AppEntityInfo entityInfo) {

		IAppViewInfo vi = null;

		AppOID viewID = htActiveViews.get(entityInfo.getID());
		
		if (viewID != null) {

			vi = htAllViews.get(viewID);

		}
		
		if(vi==null) {
			IAppViewInfo[] viewInfos = getViews(entityInfo);
			if(viewInfos!=null && viewInfos.length>0)	{
				vi = viewInfos[0];
			}	else	{
				vi = getDefaultView(entityInfo);
			}
			setActiveView(vi);
		}
		
		return vi;
	}
	
	/**
	 * A key that resolves to an entity takes the entity path; otherwise the custom code views are
	 * searched, using OID 633318814646814 when no choice is recorded.
	 */
	public IAppViewInfo getActiveView(AppOID activeViewKey) {
		
		AppEntityInfo entityInfo = AppObjectModel.getEntityInfo(activeViewKey);
		if(entityInfo!=null){
			return (getActiveView(entityInfo)); 			
		}
		IAppViewInfo vi = null;

		AppOID viewID = htActiveViews.get(activeViewKey);
		

		if (viewID != null) {
			vi = htCustomCodeViews.get(viewID);		
		}else{
			vi = htCustomCodeViews.get(AppOIDPool.getOID(633318814646814L));
		}
		
		return vi;
	}


	public void setActiveView(IAppViewInfo vi) {
		htActiveViews.put(vi.getEntityInfo().getID(), vi.getID());
	}
	
	public void setActiveView(AppOID activeViewKey,IAppViewInfo vi) {
		htActiveViews.put(activeViewKey, vi.getID());
	}


	public boolean isSystemView(IAppViewInfo vi) {
		return htSystemViews.containsKey(vi.getID());
	}

	public boolean isUserView(IAppViewInfo vi) {
		return htUserViews.containsKey(vi.getID());
	}

	/**
	 * Style 0 selects the viewer's single-argument constructor.
	 */
	public IAppDataViewer getDataViewer(IAppViewInfo vi, Composite parent) {
		return getDataViewer(vi, parent, 0);
	}

	/**
	 * The viewer class comes from the view's type info. A nonzero style first tries a (Composite,
	 * int) constructor, and any failure there falls through to the (Composite) constructor. Every
	 * other failure, including a null class, is printed and yields null.
	 */
	public IAppDataViewer getDataViewer(IAppViewInfo vi, Composite parent, int style) {

		try {

			Class<?> clazz = getViewerClass(vi);

			IAppDataViewer viewer = null;

			try	{
				if (style!=0) {
					Constructor<?> ctor = clazz.getDeclaredConstructor(new Class[]{Composite.class,int.class});
					viewer = (IAppDataViewer) ctor.newInstance(new Object[] {parent,new Integer(style)});
					return viewer;
				}
			} catch	(Exception t) {}

			if (viewer == null) {
				Constructor<?> ctor = clazz.getDeclaredConstructor(new Class[]{Composite.class});
				viewer = (IAppDataViewer) ctor.newInstance(new Object[] {parent});
				return viewer;
			}

			return viewer;

		} catch	(InstantiationException	e) {
			e.printStackTrace();
		} catch	(IllegalAccessException	e) {
			e.printStackTrace();
		} catch	(Throwable t) {
			t.printStackTrace();
		}

		return null;
	}

	/**
	 * For a system view that is not a custom code view, htAllViews gets a fresh validated clone
	 * from AppViews; if AppViews has no such view, the user version stays. Any other view is
	 * dropped from htAllViews.
	 */
	public void clearUserView(IAppViewInfo vi) {

		AppOID oid = vi.getID();
		htUserViews.remove(oid);
		if (isSystemView(vi) && !htCustomCodeViews.containsKey(oid)) {
			try {
				if (AppViews.getView(oid)!=null) {
					IAppViewInfo viCopy = (IAppViewInfo)AppViews.getView(oid).clone();
					if(viCopy.validate()) {
						htAllViews.put(oid,viCopy);
					}
				}
			} catch (CloneNotSupportedException ex) {}
		} else {
			htAllViews.remove(oid);
		}
	}	

	/**
	 * A null view counts as both system and customizable, so it is allowed only when the role may
	 * define views and customize system views.
	 */
	public boolean customizeViewAllowed(IAppViewInfo vi) {

		AppRoleInfo role = session.getRoleInfo();

		boolean systemView = (vi == null || isCustomized(vi) || isSystemView(vi));

		boolean customizable = vi == null ? true : vi.isCustomizable();

		if (customizable && role.defineViewsAllowed() && (role.customizeSystemViewsAllowed() || !systemView))
			return true;
		else
			return false;
	}

	/**
	 * The values are copied through the entry set's toArray, so the array is a snapshot that later
	 * map changes don't affect.
	 */
	public IAppViewInfo[] getAllCustomCodeViews() {	
		
		Object[] entrySet = htCustomCodeViews.entrySet().toArray();
		IAppViewInfo[] allCustomCodeviews = new IAppViewInfo[entrySet.length];
		for (int i=0; i < entrySet.length; i += 1) {
			allCustomCodeviews[i] = (IAppViewInfo)((Map.Entry)entrySet[i]).getValue();
		}
		
		return allCustomCodeviews;
	}
	
	public IAppViewInfo[] getAllViews() {

		Object[] entrySet = htAllViews.entrySet().toArray();
		IAppViewInfo[] allviews = new IAppViewInfo[entrySet.length];
		for (int i=0; i < entrySet.length; i += 1) {
			allviews[i] = (IAppViewInfo)((Map.Entry)entrySet[i]).getValue();
		}
		
		return allviews;
	}

	/**
	 * Uses the global UI session rather than this manager's session. Entities are collected from
	 * accessible or non-system views shown in the console whose entity home allows viewing; the
	 * set removes duplicates, and rejected views are only written to debug output.
	 */
	public AppEntityInfo[] getEntities() {
		
		IAppViewInfo[] allviews = getAllViews();
		
		Set<AppEntityInfo> eis = new HashSet<AppEntityInfo>();
		for(IAppViewInfo vi : allviews) {
				
			if((AppUIManager.getSession().getRoleInfo().accessToView(vi) || !isSystemView(vi)) && AppUIManager.getSession().getRoleInfo().isShowInConsole(vi.getEntityInfo())) {
				AppEntityHome home = AppUIManager.getEntityHome(vi.getEntityInfo().getID());
				if(home!=null && home.viewAllowed()) {
					eis.add(vi.getEntityInfo());
				}	else	{
					AppDebug.println("View: " + vi.toString() + ", " + vi.getType());	
				}
			}
		}
		
		return eis.toArray(new AppEntityInfo[eis.size()]);
	}
	
	/**
	 * Tries the entity's configured find view, then a tree view for code entities with a parent
	 * attribute, then the default table view.
	 */
	public IAppViewInfo getFindView(AppEntityInfo ei) {
		
		if (ei==null) return null;
		
		AppOID viewID = ei.getFindTableViewID();		
		
		if(viewID!=null) {
			IAppViewInfo vi = getView(viewID);
			if(vi!=null)	return vi;
		}
		
		if(ei.isCode() && ei.getParentAttributeID()!=null) {
			// A new tree view is built and registered on each call that reaches here.
			AppTreeViewInfo treeViewInfo = new AppTreeViewInfo(ei.getID(),ei.getID(),session.getRoleInfo());
			registerSystemView(treeViewInfo);
			return treeViewInfo;	
		}
		
		return getDefaultView(ei);	
	}

	/**
	 * The choice is stored per user under a key such as "AdvancedFindView.42" for entity 42; an
	 * unset or unregistered ID falls back to getFindView.
	 */
	public IAppViewInfo getFindViewAdvancedFind(AppEntityInfo entityInfo) {
		AppResourceManager rm = AppUIManager.getUserResources();
		IAppViewInfo findView = null;
		if(rm!=null && entityInfo!=null) {
			AppOID findViewID = (AppOID)rm.getProperty("AdvancedFindView." + entityInfo.getID().longValue());
			if(findViewID!=null) findView = getView(findViewID);
		}
		if(findView==null) findView = getFindView(entityInfo);
		return findView;
	}

	/**
	 * Same scheme as advanced find, under keys such as "QuickFindView.42".
	 */
	public IAppViewInfo getFindViewQuickFind(AppEntityInfo entityInfo) {
		AppResourceManager rm = AppUIManager.getUserResources();
		IAppViewInfo findView = null;
		if(rm!=null && entityInfo!=null) {
			AppOID findViewID = (AppOID)rm.getProperty("QuickFindView." + entityInfo.getID().longValue());
			if(findViewID!=null) findView = getView(findViewID);
		}
		if(findView==null) findView = getFindView(entityInfo);
		return findView;
	}

	public IAppViewInfo getPrior() {
		return null;
	}

	public Class getViewerClass(IAppViewInfo vi) {
		if(vi!=null && vi.getViewTypeInfo()!=null) {
			return vi.getViewTypeInfo().getViewerClass();
		}	else	return null;
	}

	/**
	 * True only for a system view that a user view with the same OID has overridden.
	 */
	public boolean isCustomized(IAppViewInfo vi) {
		if(isSystemView(vi) && isUserView(vi)) return true;
		return false;
	}

	/**
	 * Custom code views only receive the user mark and are not placed in htAllViews.
	 */
	public void registerUserView(IAppViewInfo vi) {

		if (vi!=null && vi.validate()) {

			AppOID oid = vi.getID();

			htUserViews.put(oid, null);
			
			if(!htCustomCodeViews.containsKey(oid)) htAllViews.put(oid, vi);
			
			// The message reflects whether the OID is also a system view at this moment.
			AppDebug.println("This UserView is " + (isCustomized(vi) ? "customized" : "not customized"));


		}
	}

	/**
	 * The file is deleted and rewritten from the current maps, so entries not held in memory are
	 * lost.
	 */
	public void save() {
		File file =	new File(VIEWS_FILE);
		if(file.exists())	 file.delete();
		AppResourceManager rm = AppResourceManager.create(VIEWS_FILE, true);
		
		Object[] entrySet = htActiveViews.entrySet().toArray();
		AppOID[] lastViews = new AppOID[entrySet.length];
		for (int i=0; i < entrySet.length; i += 1) {
			lastViews[i] = (AppOID)((Map.Entry)entrySet[i]).getValue();
		}
		for (int i=0; i < lastViews.length; i++) {
			// Custom code views are not in htAllViews, so they are looked up in their own map.
			IAppViewInfo vi = htCustomCodeViews.containsKey(lastViews[i]) ? htCustomCodeViews.get(lastViews[i]) : getView(lastViews[i]);
			if(vi!=null) {
				if(htCustomCodeViews.containsKey(vi.getID())) {
					// Every custom code choice is stored under one key built from OID
					// 633318814646814, matching the fallback key in getActiveView(AppOID); with
					// several such entries the last one written wins.
					rm.setProperty("LastView:"+ AppOIDPool.getOID(633318814646814L), vi.getID());	
				}else{
					rm.setProperty("LastView:"+ vi.getEntityInfo().getID(), vi.getID());	
				}				
			}
		}

		// Each user view still present in htAllViews is written under its OID string; init reads
		// these back through getProperties.
		entrySet = htUserViews.entrySet().toArray();
		for (int i=0; i < entrySet.length; i++) {
			AppOID oid = (AppOID)((Map.Entry)entrySet[i]).getKey();
			IAppViewInfo vi = htAllViews.get(oid);
			if(vi!=null) {
				rm.setProperty(oid.toString(), vi);
			}
		}
		rm.save();
	}

	/**
	 * The system path saves globally and registers only on success; a failure shows an error and
	 * returns false. The user path always returns true.
	 */
	public boolean saveView(boolean bSystem, IAppViewInfo vi) {
		boolean bSuccess = true;
		if(bSystem) {
			try {
				AppViews.getSingleton().saveInfo(session, vi );
				registerSystemView(vi);
			} catch(Throwable t) {
				bSuccess = false;
				AppMessageBox.showError(vi.toString(), t);
			}
		} else	{
			registerUserView(vi);
		}

		return bSuccess;
	}

	public void setFindViewAdvancedFind(AppEntityInfo entityInfo, AppOID viewID) {
		AppResourceManager rm = AppUIManager.getUserResources();
		if(rm!=null && entityInfo!=null	&& viewID!=null) {
			rm.setProperty("AdvancedFindView." + entityInfo.getID().longValue(), viewID);
		}
	}

	public void setFindViewQuickFind(AppEntityInfo entityInfo, AppOID viewID) {
		AppResourceManager rm = AppUIManager.getUserResources();
		if(rm!=null && entityInfo!=null	&& viewID!=null) {
			rm.setProperty("QuickFindView." + entityInfo.getID().longValue(), viewID);
		}
	}

	/**
	 * Only the user mark goes; the view stays in htAllViews.
	 */
	public void unRegisterUserView(IAppViewInfo vi) {
		if(vi!=null) {
			if(htUserViews.containsKey(vi.getID())) htUserViews.remove(vi.getID());
		}
	}

	/**
	 * Removes the view from htAllViews and its user mark, but not from htSystemViews.
	 */
	public void unRegisterView(IAppViewInfo vi) {
		if(vi!=null) {
			if(htAllViews.containsKey(vi.getID())) htAllViews.remove(vi.getID());
		}
		unRegisterUserView(vi);
	}
	
	/**
	 * The views file itself is refused by exact path-string equality; any other target is replaced
	 * by a file holding only this view.
	 */
	public final void exportCustomerView(String fileName,IAppViewInfo vi) {
		if (fileName==null || vi==null) return;
		if (VIEWS_FILE.equals(fileName)){
			AppMessageBox.showError(new AppException(633318790791682L));
		} else {
			if (new File(fileName).exists()) new File(fileName).delete();
			try	{		
				AppResourceManager rm = AppResourceManager.getFresh(fileName);
				rm.setProperty(vi.getID().toString(), vi);				
				rm.save();			
			} catch (Exception e) {
				AppMessageBox.showError(new AppException(633318790791697L));
			} 
		}
	}	
	
	/**
	 * The role check happens after the file is opened. The first view whose entity class name
	 * matches is returned with the session role set but not registered here; each mismatching view
	 * shows an error and the scan continues.
	 */
	public final IAppViewInfo importCustomerView(String fileName,AppEntityInfo ei) {
		if (fileName==null || ei==null) return null;
		if(new File(fileName).exists()){
			try{
				AppResourceManager rm  =AppResourceManager.getFresh(fileName);
				if(!AppUIManager.getSession().getRoleInfo().defineViewsAllowed()) return null;
				Object [] props = rm.getProperties();	
				for (int i=0; i < props.length; i++){
	    			if (props[i] instanceof IAppViewInfo) {
	    				IAppViewInfo vi = (IAppViewInfo)props[i];
	    				AppEntityInfo viewEI = vi.getEntityInfo();
	    				String viewEIClassName = viewEI.getEntityClass().getName();
	    				String eiClassName = ei.getEntityClass().getName();
	    				if(eiClassName.equals(viewEIClassName)){
	    					vi.setRole(AppUIManager.getSession().getRoleInfo());
	    					return vi;
	    				}	else	{
	    					AppMessageBox.showError(new AppException(633318790791685L));	
	    				 }
	    			}
				}			
			} catch (Exception e){
					// An "InvalidResourceHeader" message selects its own error; every other
					// failure shows the generic import error.
					if("InvalidResourceHeader".equals(e.getMessage())){				
						AppMessageBox.showError(new AppException(633318790791691L));
					} else {
						AppMessageBox.showError(new AppException(633318790791694L));
					}		
			}
		}
		
		return null;
		
	}
}
