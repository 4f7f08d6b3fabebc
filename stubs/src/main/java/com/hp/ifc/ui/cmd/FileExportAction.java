/* Stand-in for the vendor framework's com.hp.ifc.ui.cmd.FileExportAction: the "Export" action for the
 * view the provider shows: writes the records shown, with the column headers, to a text file the user
 * picks, the columns separated by tabs. */
package com.hp.ifc.ui.cmd;

import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntityInfoProvider;
import com.hp.ifc.ui.print.AppViewReport;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;

public class FileExportAction extends Action {
	private final IAppEntityInfoProvider provider;

	public FileExportAction(IAppEntityInfoProvider provider) {
		super("&Export...");
		this.provider = provider;
		setToolTipText("Export the view");
		setImageDescriptor(CmdSupport.image("Export"));
	}

	public void run() {
		Object control = provider.getEntitySetControl();
		if (!(control instanceof IAppDataViewer)) {
			AppMessageBox.showInformation("Export", "Choose a view of records first.");
			return;
		}
		IAppDataViewer viewer = (IAppDataViewer) control;
		FileDialog dialog = new FileDialog(viewer.getControl().getShell(), SWT.SAVE);
		String view = viewer.getViewInfo() == null ? "" : viewer.getViewInfo().toString();
		dialog.setText("Export " + view);
		dialog.setFilterExtensions(new String[] { "*.txt", "*.*" });
		dialog.setFileName(view + ".txt");
		String name = dialog.open();
		if (name == null)
			return;
		List<String[]> rows = AppViewReport.getRows(viewer);
		StringBuilder text = new StringBuilder();
		for (String[] row : rows) {
			for (int c = 0; c < row.length; c++)
				text.append(c == 0 ? "" : "\t").append(row[c]);
			text.append(System.getProperty("line.separator"));
		}
		try {
			Files.write(new File(name).toPath(), text.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			AppMessageBox.showError("Export", e);
			return;
		}
		AppMessageBox.showInformation("Export", Math.max(rows.size() - 1, 0) + " records exported to " + name + ".");
	}
}
