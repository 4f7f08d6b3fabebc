/*
 * Stand-in for the Eclipse 3.3 internal BrowserViewer (see WebBrowserView). It lays out the
 * widgets the client looks up (a tool bar of back, forward, stop and refresh, the URL combo, the
 * go bar and the busy indicator), fetches the page of a URL and shows its text (the markup taken
 * out) instead of rendering it, and reports the page title as the "title" property.
 */
package org.eclipse.ui.internal.browser;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class BrowserViewer extends Composite {

	private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern HIDDEN = Pattern.compile("<(head|script|style)[^>]*>.*?</\\1>",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	private static final Pattern BREAK = Pattern.compile("<(br|/p|/div|/h[1-6]|/li|/tr)[^>]*>",
			Pattern.CASE_INSENSITIVE);

	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	private final Combo urlCombo;

	private final Label busy;

	private final Text page;

	private String url;

	private String title;

	public BrowserViewer(Composite parent, int style) {
		super(parent, style);
		setLayout(new GridLayout());
		Composite bar = new Composite(this, SWT.NONE);
		bar.setLayout(new GridLayout(4, false));
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		ToolBar navigation = new ToolBar(bar, SWT.FLAT);
		new ToolItem(navigation, SWT.PUSH).setText("<");
		new ToolItem(navigation, SWT.PUSH).setText(">");
		new ToolItem(navigation, SWT.PUSH).setText("x");
		ToolItem reload = new ToolItem(navigation, SWT.PUSH);
		reload.setText("@");
		reload.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				refresh();
			}
		});

		urlCombo = new Combo(bar, SWT.DROP_DOWN);
		urlCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		ToolBar go = new ToolBar(bar, SWT.FLAT);
		ToolItem goItem = new ToolItem(go, SWT.PUSH);
		goItem.setText("Go");
		goItem.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setURL(urlCombo.getText());
			}
		});

		busy = new Label(bar, SWT.NONE);
		busy.setText("  ");

		page = new Text(this, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		page.setLayoutData(new GridData(GridData.FILL_BOTH));
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void setURL(String url) {
		this.url = url;
		urlCombo.setText(url);
		refresh();
	}

	/**
	 * Fetches the current URL again in the background and shows its text and title.
	 */
	public void refresh() {
		final String current = url;
		if (current == null)
			return;
		busy.setText("..");
		new Thread("Browser " + current) {
			public void run() {
				String text;
				try {
					URLConnection connection = new URL(current).openConnection();
					connection.setConnectTimeout(10000);
					connection.setReadTimeout(10000);
					InputStream in = connection.getInputStream();
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;)
						bytes.write(buffer, 0, n);
					in.close();
					text = bytes.toString("ISO-8859-1");
				} catch (Exception e) {
					text = e.toString();
				}
				final String content = text;
				if (!isDisposed())
					getDisplay().asyncExec(new Runnable() {
						public void run() {
							show(current, content);
						}
					});
			}
		}.start();
	}

	private void show(String source, String content) {
		if (isDisposed() || !source.equals(url))
			return;
		busy.setText("  ");
		page.setText(text(content));
		Matcher m = TITLE.matcher(content);
		String old = title;
		title = m.find() ? m.group(1).trim() : source;
		listeners.firePropertyChange("title", old, title);
	}

	/**
	 * The text a reader sees: markup, head, scripts and styles taken out, a line break after each
	 * block, the common character entities replaced.
	 */
	private static String text(String html) {
		String text = HIDDEN.matcher(html).replaceAll("");
		text = BREAK.matcher(text).replaceAll("\n");
		text = text.replaceAll("<[^>]*>", "").replaceAll("[ \t\r]+", " ").replaceAll(" ?\n ?", "\n");
		text = text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&amp;", "&");
		return text.replaceAll("\n{3,}", "\n\n").trim();
	}
}
