/*
 * Stand-in for the Eclipse 3.3 internal web browser view (bundle org.eclipse.ui.browser), which is
 * not served for that platform and whose SWT Browser needs a Mozilla that is no longer shipped.
 * Only the members the client's BrowserView uses: a view holding a BrowserViewer, and setURL.
 */
package org.eclipse.ui.internal.browser;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

public class WebBrowserView extends ViewPart {

	protected BrowserViewer viewer;

	public void createPartControl(Composite parent) {
		viewer = new BrowserViewer(parent, SWT.NONE);
	}

	public void setURL(String url) {
		if (viewer != null)
			viewer.setURL(url);
	}

	public void setFocus() {
		if (viewer != null)
			viewer.setFocus();
	}
}
