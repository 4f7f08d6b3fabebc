/*
 * Shared start-up for console-style applications. After the base environment setup, it starts the
 * system as a client. It then routes standard output and error into the application log unless
 * /StandardOutput is given, in any letter case. Finally it installs the image, color, font and
 * label providers the UI uses.
 */
package com.hp.sd.eclipse.applications;

import com.hp.ifc.rep.AppDictionary;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.AppUIManager;
import com.hp.ifc.util.AppLog;
import com.hp.sd.eclipse.Application;
import com.hp.sd.eclipse.components.AppLabelProvider;
import com.hp.sd.eclipse.components.ColorProviderImpl;
import com.hp.sd.eclipse.components.FontProviderImpl;
import com.hp.sd.eclipse.components.ImageProviderImpl;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class AbstractConsole extends Application {
  
	@Override
	protected void initializeSdEnv(String[] arguments) {
		super.initializeSdEnv(arguments);

		boolean standardOutput = false;

		for (String arg : arguments) {
			if (arg.equalsIgnoreCase("/StandardOutput")) { //$NON-NLS-1$
				standardOutput = true;
			}
		}

		AppSystem.runAsClient(arguments);

		if (!standardOutput) {
			reassignStandardOutput();
		}

		AppUIManager.setImageProvider(new ImageProviderImpl());
		AppUIManager.setColorProvider(new ColorProviderImpl());
		AppUIManager.setFontProvider(new FontProviderImpl());
		AppUIManager.setLabelProvider(new AppLabelProvider(AppDictionary.getInstance()));
  }
	
	/**
	 * Redirects standard output and standard error into the application log.
	 */
	private void reassignStandardOutput() {

		final PrintStream stdout = System.out;
		final PrintStream stderr = System.err;
		
		OutputStream nullOut = new OutputStream() {
			@Override
			public void write(int b) throws IOException { }
		};
		
		// Only println(String) and println(Object) reach the log; every other print or write call
		// ends in nullOut and is discarded.
		PrintStream ps = new PrintStream(nullOut) {
			final String CTX = "Standard Output"; //$NON-NLS-1$
			
			@Override
			public void println(String x) {
				// The original streams are put back around AppLog.log, so anything the log writes
				// to System.out or System.err goes to them rather than re-entering this stream;
				// this stream is reinstalled afterwards.
				System.setOut(stdout);
				System.setErr(stderr);
				AppLog.log(CTX, x);
				System.setOut(this);
				System.setErr(this);
			}
			
			@Override
			public void println(Object x) {
				System.setOut(stdout);
				System.setErr(stderr);
				AppLog.log(CTX, String.valueOf(x));
				System.setOut(this);
				System.setErr(this);
			}
		};
		
		System.setOut(ps);
		System.setErr(ps);
	}
}
