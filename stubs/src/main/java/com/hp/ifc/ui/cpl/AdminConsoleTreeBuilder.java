/* Stand-in for the vendor framework's com.hp.ifc.ui.cpl.AdminConsoleTreeBuilder: fills the admin console
 * trees with nodes whose key is the view (or entity) the data view shows. Only the members the client
 * calls. */
package com.hp.ifc.ui.cpl;

import com.hp.ifc.rep.ServerData;
import com.hp.ifc.rep.views.IAppViewInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppTreeNode;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.marshal.AppWhere;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Tree;

public class AdminConsoleTreeBuilder {
	private AdminConsoleTreeBuilder() {
	}

	/**
	 * The console's own configuration views that are registered and allowed: rules, custom fields
	 * and custom codes. Group nodes have no key, so selecting one shows its children as icons; a
	 * group with no allowed view is left out.
	 */
	public static void buildServiceDeskTree(Tree tree) {
		addGroup(tree, "Rules", "Rule", new long[] { AppDatabaseRuleViewInfo.ID,
				AppDataBaseRuleCategoryViewInfo.ID, AppUIRuleViewInfo.ID, AppUIRuleCategoryViewInfo.ID });
		addGroup(tree, "Custom Fields", "CustomField", new long[] { UICustomFieldsTableViewInfo.ID });

		// One node for the custom codes: its data is the key under which the data view keeps the
		// active custom code view, and the view selector offers the other custom code views.
		AppOID key = new AppOID(AppCustomCodeViewInfo.ID);
		IAppViewInfo codes = AppUIManager.getDataViewManager().getActiveView(key);
		if (viewAllowed(codes))
			new AppTreeNode(tree, codes, "Custom Codes", image("CustomCode", 16), key);
	}

	/**
	 * One node a service page of the server data (console/servicepages.txt): its key is the entity
	 * whose records the page shows, its data the condition that limits them, when the page has one.
	 */
	public static void buildServicePagesTree(Tree tree) {
		for (Map<String, String> page : ServerData.getTable("console/servicepages.txt")) {
			AppWhere where = null;
			if (page.get("attribute") != null) {
				where = new AppWhere();
				where.addCondition(page.get("attribute"), page.get("value"));
			}
			new AppTreeNode(tree, ServerData.findEntity(page.get("entity")), page.get("name"), image("WebApiApplication", 16), where);
		}
	}

	/**
	 * Whether the session's role may use the view; false for null.
	 */
	public static boolean viewAllowed(IAppViewInfo viewInfo) {
		return viewInfo != null && AppUIManager.getSession().getRoleInfo().accessToView(viewInfo);
	}

	private static void addGroup(Tree tree, String text, String imageName, long[] viewIDs) {
		List<IAppViewInfo> views = new ArrayList<IAppViewInfo>();
		for (int i = 0; i < viewIDs.length; i++) {
			IAppViewInfo vi = AppUIManager.getDataViewManager().getView(new AppOID(viewIDs[i]));
			if (viewAllowed(vi))
				views.add(vi);
		}
		if (views.isEmpty())
			return;
		AppTreeNode group = new AppTreeNode(tree, null, text, image(imageName, 16), null);
		for (IAppViewInfo vi : views)
			new AppTreeNode(group, vi, vi.toStringEx(), image(imageName, 16), image(imageName, 32), null);
	}

	private static Image image(String name, int size) {
		return AppUIManager.getImageProvider().getImage(name, size);
	}
}
