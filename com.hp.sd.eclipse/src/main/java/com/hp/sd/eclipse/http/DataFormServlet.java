package com.hp.sd.eclipse.http;

import com.hp.ifc.ui.AppDataForm;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.IAppWindow;
import com.hp.ifc.util.AppLog;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DataFormServlet extends HttpServlet {
	
	/**
	 * URL pattern which uses this servlet
	 */
	public static final String URL_PATTERN = "/dataform";
	
	/**
	 * Request parameter name for the name of the data form to open
	 */
	public static final String PARAM_FORMNAME = "formName";
	
	/**
	 * Request parameter name for the arguments to pass to the data form.
	 */
	public static final String PARAM_FORMARGUMENTS = "formArguments";
	
	/**
	 * Launches a data form based on the passed parameters.
	 */
    protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    	
    	req.setCharacterEncoding("UTF-8");
    	
		final String formName = req.getParameter(PARAM_FORMNAME);
		final String arguments = req.getParameter(PARAM_FORMARGUMENTS);
	
		if ((formName != null) && (formName.length() > 0)) {
			
			// Display.asyncExec() is used because we don't know from which thread the servlet will be called
			// and AppDataForm needs to run on the UI thread.
			Display.getDefault().asyncExec( new Runnable(){
				public void run() {
					try {
						// Before the workbench window opens there is none, and the form has no parent.
						IWorkbenchWindow active = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
						Shell shell = (active != null) ? active.getShell() : null;
						IAppWindow window = AppDataForm.openForm(shell, formName, arguments);
						if (window != null)
							window.show();
					} catch ( Throwable t ) {
						AppLog.log("SD_DataForm", t);
						AppMessageBox.showError(t);
					}
				}
			});
		}

    }

}
