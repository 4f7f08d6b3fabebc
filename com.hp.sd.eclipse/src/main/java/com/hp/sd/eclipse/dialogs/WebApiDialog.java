/*
 * Collects web API generation settings, runs the code generator on a background thread and shows
 * its progress in a status field and a progress bar. Start Generate calls generateWebAPI, which
 * validates and saves the destination folder, disables the buttons and reads every field value on
 * the UI thread before starting the worker. The generator reports back through progress, which
 * runs its updates on the UI thread with syncExec. The enabled state of Cancel doubles as the "not
 * running" flag that handleShellCloseEvent checks. The internalUse flag decides which fields are
 * shown, where the default folder comes from and which modules are passed.
 */
package com.hp.sd.eclipse.dialogs;

import com.hp.ifc.io.AppFile;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDialog;
import com.hp.ifc.ui.AppMessageBox;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.ui.fld.AppBooleanField;
import com.hp.ifc.ui.fld.AppCheckedComboBoxField;
import com.hp.ifc.ui.fld.AppChooseFolderField;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppEditField;
import com.hp.ifc.ui.fld.AppProgressField;
import com.hp.ifc.ui.fld.AppSeparator;
import com.hp.ifc.ui.widgets.layout.RowData;
import com.hp.ifc.ui.widgets.layout.RowLayout;
import com.hp.ifc.util.rscman.AppResourceManager;
import com.hp.util.AppCodeGenerator;
import com.hp.util.IAppCodeGenProgressListener;

import java.io.File;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class WebApiDialog extends AppDialog implements IAppCodeGenProgressListener
{
	private AppEditField applAcronym;
	private AppEditField javaPackage;
	private AppBooleanField includeCF;
	private AppSeparator sDestFolder;
	private AppChooseFolderField oDestFolder;
	private AppCheckedComboBoxField modules;
	private AppEditField messageLabel;
	private AppProgressField progressBar;
	/**
	 * When true, the acronym, package, custom-field and module fields are shown, only checked
	 * modules are generated and the folder defaults to the working directory; when false those
	 * fields stay hidden but their preset values are still passed to the generator.
	 */
	private final boolean internalUse;
	
	/**
	 * Created once per dialog with the dialog registered as its progress listener, so progress is
	 * called while generateApi runs on the worker thread.
	 */
	private final AppCodeGenerator codeGenerator;
	
	public WebApiDialog(Shell shell, AppOID currentModule, boolean internalUse)
	{
        super(shell);
        
        this.setResizable();
        this.internalUse = internalUse;
        
        this.setIcon("SD");
        this.setText("Generate Web API");
        
        this.codeGenerator = new AppCodeGenerator();
        this.codeGenerator.addProgressListener(this);        
        
	}
	
	protected Control createDialogArea(Composite parent)
    {
		Composite appParent = (Composite)super.createDialogArea(parent);
		
		RowLayout layout = new RowLayout();
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		layout.spacing = 5; 
		appParent.setLayout(layout);
		
		this.applAcronym = new AppEditField(AppUIManager.getSession(), appParent, 0);
		this.applAcronym.setLabelText("Application acronym");
		this.applAcronym.setRequired(true);
		// Hiding the field is not enough on its own: the RowData exclude flag below also removes
		// it from the RowLayout, so a hidden field leaves no empty gap.
		this.applAcronym.setVisible(this.internalUse);
		// This preset is what the generator receives when the field is hidden outside internal
		// use.
		this.applAcronym.setValue("SD");
		
		RowData rd = new RowData();
		rd.exclude = !this.internalUse;
		this.applAcronym.setLayoutData(rd);
		
		this.javaPackage = new AppEditField(AppUIManager.getSession(), appParent, 0);
		this.javaPackage.setLabelText("Destination package");
		this.javaPackage.setRequired(true);
		this.javaPackage.setValue("itsm");
		
		rd = new RowData();
		rd.exclude = !this.internalUse;
		this.javaPackage.setLayoutData(rd);
		
		this.includeCF = new AppBooleanField(AppUIManager.getSession(), appParent, 0);
		this.includeCF.setLabelText("Include Custom fields");
		this.includeCF.setValue(Boolean.TRUE);
		
		rd = new RowData();
		rd.exclude = !this.internalUse;
		this.includeCF.setLayoutData(rd);
		
		this.modules = new AppCheckedComboBoxField(AppUIManager.getSession(), appParent, 0);
		this.modules.setLabelText(281480202158081L);
		this.modules.setEntityInfo(AppObjectModel.getEntityInfo(new AppOID(281478384255451L)));
		
		rd = new RowData();
		rd.exclude = !this.internalUse;
		this.modules.setLayoutData(rd);
		
		this.sDestFolder = new AppSeparator(AppUIManager.getSession(), appParent, 0);
		this.sDestFolder.setLabelText("Web API destination directory");
		
		this.oDestFolder = new AppChooseFolderField(AppUIManager.getSession(), appParent, 0);
		this.oDestFolder.setLabelText(111L);
		this.oDestFolder.setRequired(true);
		
		// Outside internal use this is the folder saved by the last successful validate; in
		// internal use, or when no user resources exist, it is the JVM working directory. It may
		// be null if nothing was saved, which leaves the field empty.
		String defaultDestFolder = getDefaultWebApiDestFolder(this.internalUse);
		if ( defaultDestFolder != null )
		{
			this.oDestFolder.setValue(defaultDestFolder);
		}
		this.oDestFolder.getEdit().setTextLimit(255);
		
		this.messageLabel = new AppEditField(AppUIManager.getSession(), appParent, 0);
		this.messageLabel.setLabelText("Status");
		this.messageLabel.setReadonly(true);

		this.progressBar = new AppProgressField(AppUIManager.getSession(), appParent, 0);
		this.progressBar.setLabelText(4787208199L);
		
	    return appParent;
    }

	@Override
	protected void handleShellCloseEvent()
	{
		// While generation runs the Cancel button is disabled; ignore the shell close 
		// event in this situation. Otherwise, delegate to AppDialog to handle the event.
		if ( this.getButton(IDialogConstants.CANCEL_ID).isEnabled() )
		{
			super.handleShellCloseEvent();			
		}
	}

	protected void createButtonsForButtonBar(Composite parent)
    {        
		createButton(parent, IDialogConstants.OK_ID, "Start Generate", true);

        createButton(parent, IDialogConstants.CANCEL_ID, AppUIManager.getLabelText(222877L),
                                false);
    }

	/**
	 * Does not call the superclass, so pressing Start Generate runs generation instead of the
	 * default OK handling.
	 */
	protected void okPressed()
    {
		generateWebAPI();
    }

	/**
	 * Disabling Cancel here also blocks closing the shell, because handleShellCloseEvent only
	 * closes while Cancel is enabled.
	 */
	private void updateUI(boolean enabled)
	{
		this.oDestFolder.setReadonly(!enabled);
		this.getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		this.getButton(IDialogConstants.CANCEL_ID).setEnabled(enabled);
	}

	/**
	 * An empty folder in internal use falls back to the working directory. Any value that is not
	 * an existing directory gives a warning and returns false. A valid one is stored as the next
	 * default.
	 */
	private boolean validate()
	{
		String destDir = this.oDestFolder.getValueAsString();
		if ( (destDir == null || destDir.trim().equals("")) && this.internalUse )
		{
			setInternalInitWebApiDestDirectory();
			destDir = this.oDestFolder.getValueAsString();
		}
		
		if ( destDir == null || !AppFile.isDirectory(destDir) )
		{
			AppMessageBox.showWarning("The Web API destination directory is not valid.");

			return false;
		}
		else
		{
			setDefaultWebApiDestFolder(destDir);
		}

		return true;
	}

	private void setDefaultWebApiDestFolder(String destFolder)
	{
		AppResourceManager rm = AppUIManager.getUserResources();
		
		// Skipped silently when no user resources are available, so the default is then not
		// remembered.
		if ( rm != null && AppFile.isDirectory(destFolder) )
		{
			rm.setProperty("WebApiDialog.WebApiDestFolder", destFolder);
		}
	}
	
	private String getDefaultWebApiDestFolder(boolean internalUse)
	{
		AppResourceManager rm = AppUIManager.getUserResources();
		
		String defaultDestFolder = null;
		
		// The else branch covers both internal use and a missing resource manager, so either case
		// falls back to the working directory.
		if ( rm != null && !internalUse )
		{
			defaultDestFolder = (String) rm.getProperty("WebApiDialog.WebApiDestFolder");
		}
		else 
		{
			defaultDestFolder = System.getProperty("user.dir");
		}
		
		return defaultDestFolder;		
	}

	/**
	 * Also sets the chooser's starting folder, so browsing opens at the same place.
	 */
	private void setInternalInitWebApiDestDirectory()
	{
		String workDir = System.getProperty("user.dir");
		this.oDestFolder.setValue(workDir);
        this.oDestFolder.setInitialFolder(workDir);

	}

	private void generateWebAPI()
	{
		try
		{
			if ( validate() )
			{
				String destFolder = this.oDestFolder.getValueAsString();
				
				// Ensures the generator gets a path ending in a separator: on Windows "C:\out"
				// becomes "C:\out\", while "/tmp/out/" is passed unchanged.
				if ( !destFolder.endsWith("/") && ! destFolder.endsWith(File.separator)  )
				{
					this.codeGenerator.setDestFolder(destFolder.concat(File.separator));
				}
				else
				{
					this.codeGenerator.setDestFolder(destFolder);
				}
				
				// Disabled before the thread starts, so the user cannot start a second run or
				// close the dialog while this one is running.
				updateUI(false);

				// Read here on the UI thread, since SWT widgets may only be touched from it; the
				// worker uses only these final copies.
				final String applAcronym = getApplAcronym();
				final String javaPackage = getJavaPackage();
				final boolean includeCF = getIncludeCF();
				final AppOID[] modules = getModules();
				
				Thread genApiThread = new Thread()
				{
					public void run()
					{
						try
                        {
                        	codeGenerator.generateApi(applAcronym, javaPackage, includeCF, modules);
                        }
                        catch (final Throwable t)
                        {
	        		        // syncExec runs the error box on the UI thread and makes the worker
	        		        // wait until it is shown.
	        		        getShell().getDisplay().syncExec(new Runnable()
	        		        {
	        		        	public void run()
	        		        	{
	        		        		AppMessageBox.showError(t);
	        		        	}
	        		        });	                        	
                        }
                        finally
                        {
                        	// Runs whether generation succeeds or throws, so the buttons are
                        	// always re-enabled when the worker ends.
                        	getShell().getDisplay().syncExec(new Runnable()
                        	{
                        		public void run()
                        		{
                        			updateUI(true);
                        		}
                        	});
                        }
					}
				};
				
				genApiThread.start();
			}
		}
		catch (Throwable t)
		{
			AppMessageBox.showError(t);
			// Covers failures before the worker starts, such as in validation or while reading
			// fields, and re-enables the UI.
			updateUI(true);
		}
	}

	
    public String getJavaPackage()
	{
		return this.javaPackage.getValueAsString();
	}

	public String getApplAcronym()
	{
		return this.applAcronym.getValueAsString();
	}
	
	public boolean getIncludeCF()
	{
		return this.includeCF.getValueAsBoolean();
	}

	/**
	 * In internal use, returns the values of the checked entries in checked-index order, or an
	 * empty array when nothing is checked. Otherwise it loads the full list and casts each item
	 * directly to AppOID, so every module is generated.
	 */
	public AppOID[] getModules()
	{
		if ( this.internalUse )
		{
			int[] indexes = this.modules.getCheckedIndexes();
			AppOID[] checkedValues = new AppOID[indexes.length];
			
			for (int i=0; i < indexes.length; i++)
			{
				AppComboBoxField.ListItem item = (AppComboBoxField.ListItem) this.modules.getItem(indexes[i]);
				checkedValues[i] = (AppOID) item.getValue();
			}
			
			return checkedValues;
		}
		else
		{
			this.modules.initList();
			Object[] items = this.modules.getItems();
			
			AppOID[] allModules = new AppOID[items.length];
			for ( int i=0; i < items.length; ++i )
			{
				allModules[i] = (AppOID) items[i];
			}
			
			return allModules;
		}
	}

	/**
	 * syncExec blocks the calling generator thread until the UI update is done. The end code
	 * re-enables the buttons and shows the final message in an information box.
	 */
	public void progress(final int codeGenProgressCode, final String message, final int pos, final int max)
	{
	    getShell().getDisplay().syncExec(new Runnable()
	    {
	    	public void run()
	    	{
	    		messageLabel.setValue(message);

	    		progressBar.setMaximum(max);
	    		progressBar.setValue(pos);

	    		// code 1: generation started, code 3: generation finished
	    		if ( codeGenProgressCode == 1 )
	    		{
	    			updateUI(false);
	    		}
	    		else if ( codeGenProgressCode == 3 )
	    		{
	    			updateUI(true);
	    			AppMessageBox.showInformation(message);
	    		}
	    	}
	    });
	    
    }
	
	
}
