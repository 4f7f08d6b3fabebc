package com.hp.sd.eclipse.actions;

import static org.junit.Assert.assertEquals;

import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Test;

/**
 * The view selector of the cool bar: items added to the ones it holds keep their own data, and the
 * item chosen among them is the one selected.
 */
public class AppSelectionControlTest {

	private final Shell shell = new Shell(Display.getDefault());

	@After
	public void dispose() {
		shell.dispose();
	}

	@Test
	public void appendedItemsKeepTheirDataAndSelection() {
		AppSelectionControl control = new AppSelectionControl();
		control.createControl(shell);
		control.setContents(new String[] { "Open", "Closed" }, new Object[] { "open", "closed" }, true, 0, true);
		control.setContents(new String[] { "All" }, new Object[] { "all" }, false, 0, true);
		assertEquals("All", control.getSelected());
		assertEquals("all", control.getSelectedData());
		control.setSelectedIndex(0);
		assertEquals("Closed", control.getSelected());
		assertEquals("closed", control.getSelectedData());
	}
}
