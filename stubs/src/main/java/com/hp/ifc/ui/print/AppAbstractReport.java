/* Stand-in for the vendor framework's com.hp.ifc.ui.print.AppAbstractReport: a report whose text is shown
 * in a plain preview window or printed. No printer driver serves this client, so printing writes the
 * text to a file in the user folder's "print" folder (or one the user picks). */
package com.hp.ifc.ui.print;

import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppMessageBox;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public abstract class AppAbstractReport {
	private final Shell parent;

	protected AppAbstractReport(Shell parent) {
		this.parent = parent;
	}

	/**
	 * Opens a window over the parent that shows the report; it does not wait for it to close.
	 */
	public void preview() {
		Shell shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE);
		shell.setText(getTitle());
		shell.setLayout(new FillLayout());
		Text text = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.V_SCROLL);
		text.setFont(JFaceResources.getTextFont());
		text.setText(createReport());
		shell.setSize(640, 480);
		shell.open();
	}

	/**
	 * Prints the report to <user folder>/print/<title>.txt, or, with the dialog, to the file the user
	 * picks; says where it went. Returns the file, null when the user cancelled or it failed.
	 */
	public File print(boolean showDialog) {
		File file = new File(AppSystem.getUserFolder() + "print", getTitle().replaceAll("[\\\\/:*?\"<>|]", "_") + ".txt");
		if (showDialog) {
			FileDialog dialog = new FileDialog(parent, SWT.SAVE);
			dialog.setText("Print " + getTitle());
			dialog.setFileName(file.getName());
			String name = dialog.open();
			if (name == null)
				return null;
			file = new File(name);
		}
		try {
			file.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(file.toPath(), createReport().getBytes("UTF-8"));
		} catch (IOException e) {
			AppMessageBox.showError("Print", e);
			return null;
		}
		AppMessageBox.showInformation("Print", getTitle() + " was printed to " + file.getPath() + ".");
		return file;
	}

	protected abstract String getTitle();

	protected abstract String createReport();
}
