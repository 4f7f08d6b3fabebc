/*
 * Stand-in for the Eclipse 3.3 help UI (bundle org.eclipse.help.ui and its help web application,
 * not served for that platform): shows the help system's tables of contents, context help (titled by
 * the context's title) and a help page's text in a plain window.
 */
package org.eclipse.help.ui.internal;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IContext2;
import org.eclipse.help.IHelpResource;
import org.eclipse.help.IToc;
import org.eclipse.help.ITopic;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.help.AbstractHelpUI;

public class DefaultHelpUI extends AbstractHelpUI {

	public void displayHelp() {
		StringBuilder sb = new StringBuilder();
		IToc[] tocs = HelpSystem.getTocs();
		for (int i = 0; i < tocs.length; i++) {
			sb.append(tocs[i].getLabel()).append('\n');
			appendTopics(sb, tocs[i].getTopics(), "   ");
		}
		open("Help", sb.length() > 0 ? sb.toString() : "No help topics are installed.");
	}

	public void displayContext(IContext context, int x, int y) {
		StringBuilder sb = new StringBuilder(context.getText() == null ? "" : context.getText());
		IHelpResource[] related = context.getRelatedTopics();
		for (int i = 0; related != null && i < related.length; i++)
			sb.append("\n   ").append(related[i].getLabel()).append(" (").append(related[i].getHref()).append(')');
		String title = context instanceof IContext2 ? ((IContext2) context).getTitle() : null;
		open(title == null ? "Help" : "Help - " + title, sb.toString());
	}

	/**
	 * The page is shown as plain text with its tags removed, instead of being opened in the
	 * Eclipse help browser.
	 */
	public void displayHelpResource(String href) {
		String text;
		try {
			InputStream in = HelpSystem.getHelpContent(href);
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;)
				bytes.write(buffer, 0, n);
			text = in == null ? "No help page " + href : bytes.toString("UTF-8").replaceAll("<[^>]*>", "");
		} catch (Exception e) {
			text = e.toString();
		}
		open(href, text);
	}

	/**
	 * Always false here, even while a window opened by displayContext is showing, whereas the
	 * Eclipse help UI reports whether its context help is on screen.
	 */
	public boolean isContextHelpDisplayed() {
		return false;
	}

	private static void appendTopics(StringBuilder sb, ITopic[] topics, String indent) {
		for (int i = 0; i < topics.length; i++) {
			sb.append(indent).append(topics[i].getLabel()).append('\n');
			appendTopics(sb, topics[i].getSubtopics(), indent + "   ");
		}
	}

	private static void open(String title, String text) {
		Shell shell = new Shell(Display.getCurrent(), SWT.SHELL_TRIM);
		shell.setText(title);
		shell.setLayout(new FillLayout());
		Text content = new Text(shell, SWT.MULTI | SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL);
		content.setText(text);
		shell.setSize(500, 400);
		shell.open();
	}
}
