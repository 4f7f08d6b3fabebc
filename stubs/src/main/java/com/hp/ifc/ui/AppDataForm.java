/* Stand-in for the vendor framework's com.hp.ifc.ui.AppDataForm: data forms opened by name. Only the member the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class AppDataForm {

	private AppDataForm() {
	}

	/**
	 * The form of that name filled from the arguments. Form definitions come from the server,
	 * which does not provide any, so the form is a plain window that shows the form name and its
	 * arguments; it opens on show().
	 */
	public static IAppWindow openForm(Shell shell, String formName, String arguments) {
		final Shell window = new Shell(shell, SWT.SHELL_TRIM);
		window.setText(formName);
		window.setLayout(new GridLayout(2, false));
		new Label(window, SWT.NONE).setText("Form:");
		new Label(window, SWT.NONE).setText(formName);
		new Label(window, SWT.NONE).setText("Arguments:");
		Text text = new Text(window, SWT.BORDER | SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		text.setText(arguments == null ? "" : arguments);
		text.setLayoutData(new GridData(GridData.FILL_BOTH));
		window.setSize(400, 200);
		final IAppWindow form = new IAppWindow() {
			public void show() {
				window.open();
			}

			public boolean close() {
				if (!window.isDisposed())
					window.dispose();
				return true;
			}
		};
		window.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				AppDataFormManager.formClosed(form);
			}
		});
		AppDataFormManager.formOpened(form);
		return form;
	}
}
