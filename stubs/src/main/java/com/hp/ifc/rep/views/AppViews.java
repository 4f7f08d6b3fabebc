/* Stand-in for the vendor framework's com.hp.ifc.rep.views.AppViews: the catalogue of system views: those of the stand-in server's entities.properties (see com.hp.ifc.rep.ServerData), read on first use, and those registered in this process. Only the members the client calls. */
package com.hp.ifc.rep.views;

import com.hp.ifc.rep.AppAttributeInfo;
import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppException;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.rep.ServerData;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.wf.AppSession;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class AppViews {

	private static final AppViews singleton = new AppViews();

	private static final Map<AppOID, IAppViewInfo> views = new LinkedHashMap<AppOID, IAppViewInfo>();

	private static boolean loaded;

	public static AppViews getSingleton() {
		return singleton;
	}

	/**
	 * Registers the view under its id unless a view is registered there already: the server data's
	 * view, or the first one registered, stays the pristine copy that getView returns.
	 */
	public static void addView(IAppViewInfo view) {
		synchronized (views) {
			load();
			views.putIfAbsent(view.getID(), view);
		}
	}

	/**
	 * The registered views in the order they were first added, the server data's first.
	 */
	public static IAppViewInfo[] getViews() {
		synchronized (views) {
			load();
			return views.values().toArray(new IAppViewInfo[views.size()]);
		}
	}

	/**
	 * The view registered under the id, or null.
	 */
	public static IAppViewInfo getView(AppOID oid) {
		synchronized (views) {
			load();
			return views.get(oid);
		}
	}

	/**
	 * System views are stored with the server data, which this client does not change, so saving
	 * fails.
	 */
	public void saveInfo(AppSession session, IAppViewInfo view) throws AppException {
		throw new AppException("The system view " + view + " cannot be saved: the server data is read-only.");
	}

	/**
	 * Reads the views of the server data once: views=<ids>, and for each view.<id>.entity,
	 * .type (table or tree), .name and .columns; then a default view for each entity without one.
	 */
	private static void load() {
		if (loaded) {
			return;
		}
		Properties model = ServerData.getModel();
		String list = model.getProperty("views", "").trim();
		String[] ids = list.length() == 0 ? new String[0] : list.split("[\\s,]+");
		for (int i = 0; i < ids.length; i++) {
			String p = "view." + ids[i] + ".";
			AppEntityInfo ei = AppObjectModel.getEntityInfo(new AppOID(model.getProperty(p + "entity", "0")));
			if (ei == null) {
				throw new IllegalStateException("The view " + ids[i] + " of the server data names no known entity.");
			}
			AppViewInfo view;
			if ("tree".equals(model.getProperty(p + "type"))) {
				view = new AppTreeViewInfo(new AppOID(ids[i]), ei.getID(), null);
			} else {
				view = new AppTableViewInfo(new AppOID(ids[i]), ei.getID(), null);
			}
			view.name = model.getProperty(p + "name");
			String columns = model.getProperty(p + "columns", "").trim();
			String[] paths = columns.length() == 0 ? new String[0] : columns.split("[\\s,]+");
			view.fields = new AppFieldInfo[paths.length];
			for (int j = 0; j < paths.length; j++) {
				view.fields[j] = field(ei, paths[j]);
			}
			views.putIfAbsent(view.getID(), view);
		}
		// Every other entity has the server's default system view: a table under the entity's own
		// id that shows the viewer's default columns.
		AppEntityInfo[] entities = AppObjectModel.getEntityInfos();
		for (int i = 0; i < entities.length; i++) {
			boolean shown = false;
			for (IAppViewInfo view : views.values())
				shown |= entities[i].getID().equals(view.getEntityInfo().getID());
			if (!shown)
				views.put(entities[i].getID(), new AppTableViewInfo(entities[i].getID(), entities[i].getID(), null));
		}
		loaded = true;
	}

	/**
	 * The column of a path of attribute names such as "assignee.name": an attribute of the entity,
	 * then attributes of the entity the previous one refers to.
	 */
	private static AppFieldInfo field(AppEntityInfo ei, String path) {
		String[] names = path.split("\\.");
		AppOID[] ids = new AppOID[names.length];
		for (int i = 0; i < names.length; i++) {
			AppAttributeInfo attribute = null;
			AppAttributeInfo[] attributes = ei == null ? new AppAttributeInfo[0] : ei.getAttributes();
			for (int j = 0; j < attributes.length; j++) {
				// toString() is the attribute's name
				if (attributes[j].toString().equals(names[i])) {
					attribute = attributes[j];
				}
			}
			if (attribute == null) {
				throw new IllegalStateException("The column " + path + " of a view in the server data names no attribute " + names[i]);
			}
			ids[i] = attribute.getID();
			ei = attribute.getEntityToInfo();
		}
		return new AppFieldInfo(ids);
	}
}
