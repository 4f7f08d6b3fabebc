/* Part of the stand-in for the vendor framework's com.hp.ifc.ui.print package, not a class of it: the
 * report of the records a data viewer shows (its table or tree), in the report style chosen for the
 * view: "Table" (one line a record, columns aligned) or "List" (one line a field). Viewers print and
 * preview through it, and the export writes its rows. */
package com.hp.ifc.ui.print;

import com.hp.ifc.ui.IAppDataViewer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

public class AppViewReport extends AppAbstractReport {
	/** The report styles; the first is the default. */
	public static final String[] STYLES = { "Table", "List" };

	/** The style chosen for each view, by the view's name. */
	private static final Map<String, String> styles = new HashMap<String, String>();

	private final IAppDataViewer viewer;

	public AppViewReport(Shell parent, IAppDataViewer viewer) {
		super(parent);
		this.viewer = viewer;
	}

	private static String viewName(IAppDataViewer viewer) {
		return viewer.getViewInfo() == null ? "" : viewer.getViewInfo().toString();
	}

	/**
	 * The report style chosen for the viewer's view.
	 */
	public static synchronized String getStyle(IAppDataViewer viewer) {
		String style = styles.get(viewName(viewer));
		return style == null ? STYLES[0] : style;
	}

	public static synchronized void setStyle(IAppDataViewer viewer, String style) {
		styles.put(viewName(viewer), style);
	}

	/**
	 * The rows the viewer shows: first the column headers, then one row a record in the order shown
	 * (a tree's records depth first, their first column indented by two blanks a level).
	 */
	public static List<String[]> getRows(IAppDataViewer viewer) {
		List<String[]> rows = new ArrayList<String[]>();
		Control control = find(viewer.getControl());
		if (control instanceof Table) {
			Table table = (Table) control;
			String[] header = new String[table.getColumnCount()];
			for (int c = 0; c < header.length; c++)
				header[c] = table.getColumn(c).getText();
			rows.add(header);
			TableItem[] items = table.getItems();
			for (int i = 0; i < items.length; i++) {
				String[] row = new String[header.length];
				for (int c = 0; c < row.length; c++)
					row[c] = items[i].getText(c);
				rows.add(row);
			}
		} else if (control instanceof Tree) {
			Tree tree = (Tree) control;
			String[] header = new String[tree.getColumnCount()];
			for (int c = 0; c < header.length; c++)
				header[c] = tree.getColumn(c).getText();
			rows.add(header);
			addRows(tree.getItems(), "", rows, header.length);
		}
		return rows;
	}

	private static void addRows(TreeItem[] items, String indent, List<String[]> rows, int columns) {
		for (int i = 0; i < items.length; i++) {
			String[] row = new String[columns];
			for (int c = 0; c < columns; c++)
				row[c] = (c == 0 ? indent : "") + items[i].getText(c);
			rows.add(row);
			addRows(items[i].getItems(), indent + "  ", rows, columns);
		}
	}

	/**
	 * The first table or tree at or below the control.
	 */
	private static Control find(Control control) {
		if (control == null || control.isDisposed() || control instanceof Table || control instanceof Tree)
			return control;
		if (control instanceof Composite) {
			Control[] children = ((Composite) control).getChildren();
			for (int i = 0; i < children.length; i++) {
				Control found = find(children[i]);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	protected String getTitle() {
		return viewName(viewer);
	}

	protected String createReport() {
		return createReport(getTitle(), getRows(viewer), getStyle(viewer));
	}

	/**
	 * The report text: the title, then the rows (headers first) in the style.
	 */
	static String createReport(String title, List<String[]> rows, String style) {
		String nl = System.getProperty("line.separator");
		StringBuilder text = new StringBuilder(title).append(nl).append(nl);
		if (rows.isEmpty())
			return text.toString();
		String[] header = rows.get(0);
		if (STYLES[1].equals(style)) {
			for (int r = 1; r < rows.size(); r++) {
				for (int c = 0; c < header.length; c++)
					text.append(header[c]).append(": ").append(rows.get(r)[c].trim()).append(nl);
				text.append(nl);
			}
			return text.toString();
		}
		int[] widths = new int[header.length];
		for (String[] row : rows)
			for (int c = 0; c < row.length; c++)
				widths[c] = Math.max(widths[c], row[c].length());
		for (String[] row : rows) {
			StringBuilder line = new StringBuilder();
			for (int c = 0; c < row.length; c++) {
				line.append(row[c]);
				for (int pad = row[c].length(); c + 1 < row.length && pad < widths[c] + 2; pad++)
					line.append(' ');
			}
			text.append(line).append(nl);
		}
		return text.toString();
	}
}
