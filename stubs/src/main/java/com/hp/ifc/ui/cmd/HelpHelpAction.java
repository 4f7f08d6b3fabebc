/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.HelpHelpAction: the "Help" action; shows the
 * help topic (the workbench help system's context) of the provider's entity, id "<product's
 * plug-in>.<entity name>", or else of the active part, id the part's id; with
 * AppHelpManager.showDebugInfo its title shows the id after the entity's or part's title. Without a topic it opens the help contents. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.ui.AppHelpManager;
import com.hp.ifc.ui.IAppEntityInfoProvider;

import org.eclipse.core.runtime.Platform;
import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContext2;
import org.eclipse.help.IHelpResource;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class HelpHelpAction extends Action {
	private final IAppEntityInfoProvider provider;

	public HelpHelpAction(IAppEntityInfoProvider provider) {
		super("&Help");
		this.provider = provider;
		setToolTipText("Help");
		setImageDescriptor(CmdSupport.image("Help"));
	}

	public void run() {
		if (!PlatformUI.isWorkbenchRunning()) {
			CmdSupport.showUnavailable("Help");
			return;
		}
		final String[] subject = subject();
		final String id = subject == null ? null : subject[0];
		final IContext topic = id == null ? null : HelpSystem.getContext(id);
		if (topic == null && !AppHelpManager.showDebugInfo) {
			PlatformUI.getWorkbench().getHelpSystem().displayHelp();
			return;
		}
		PlatformUI.getWorkbench().getHelpSystem().displayContext(new IContext2() {
			public String getTitle() {
				return AppHelpManager.showDebugInfo ? subject[1] + " (" + id + ")" : subject[1];
			}

			public String getText() {
				return topic == null ? "No help topic has the id " + id + "." : topic.getText();
			}

			public String getStyledText() {
				return getText();
			}

			public IHelpResource[] getRelatedTopics() {
				return topic == null ? null : topic.getRelatedTopics();
			}

			public String getCategory(IHelpResource resource) {
				return null;
			}
		}, 0, 0);
	}

	/**
	 * The help id and the title of the provider's entity, else of the active part; null when there
	 * is neither.
	 */
	private String[] subject() {
		AppEntityInfo entityInfo = provider == null ? null : provider.getEntityInfo();
		if (entityInfo != null && Platform.getProduct() != null)
			return new String[] { Platform.getProduct().getDefiningBundle().getSymbolicName() + "." + entityInfo.getName(), entityInfo.getText() };
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		IWorkbenchPart part = window == null || window.getActivePage() == null ? null : window.getActivePage().getActivePart();
		return part == null ? null : new String[] { part.getSite().getId(), part.getTitle() };
	}
}
