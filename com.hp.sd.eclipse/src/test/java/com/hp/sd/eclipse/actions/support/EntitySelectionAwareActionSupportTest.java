package com.hp.sd.eclipse.actions.support;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.sd.eclipse.EntitySelection;

import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.Test;

/**
 * The rule the File menu's Open, Export, Print and Report Style entries rest on: an action that
 * follows the data view's selection is enabled while the count of selected records lies within its
 * bounds (-1: no bound), and disabled when the data view publishes no records selection.
 */
public class EntitySelectionAwareActionSupportTest {

	private static EntitySelectionAwareActionSupport action(int min, int max) {
		return new EntitySelectionAwareActionSupport(min, max, 0) {
		};
	}

	/** What the data view publishes with that many records selected. */
	private static StructuredSelection records(int count) {
		return new StructuredSelection(new EntitySelection(null, null, null, new AppEntityInfo[count], new AppOID[count]));
	}

	@Test
	public void enabledWhileTheCountIsWithinTheBounds() {
		EntitySelectionAwareActionSupport one = action(1, 1);
		one.selectionChanged(null, records(1));
		assertTrue(one.isEnabled());
		one.selectionChanged(null, records(3));
		assertFalse(one.isEnabled());
		one.selectionChanged(null, records(0));
		assertFalse(one.isEnabled());
		EntitySelectionAwareActionSupport any = action(-1, -1);
		any.selectionChanged(null, records(0));
		assertTrue(any.isEnabled());
	}

	@Test
	public void disabledWithoutARecordsSelection() {
		EntitySelectionAwareActionSupport any = action(-1, -1);
		any.selectionChanged(null, records(2));
		any.selectionChanged(null, new StructuredSelection());
		assertFalse(any.isEnabled());
	}
}
