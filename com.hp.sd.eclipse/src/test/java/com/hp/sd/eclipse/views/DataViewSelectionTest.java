/*
 * Gives each test a new DataView with a listener that collects every published selection. A proxy
 * stands in for the viewer and the entity set control; it answers only getSelectedItems and
 * getEntityInfo, and reflection puts it into DataView's private fields. The tests fire selection
 * events and check the published EntitySelection and the view's current selection. They also check
 * that activating a part publishes again, that a listener removing itself during notification
 * leaves later listeners notified, and that a view with no viewer publishes an empty selection.
 */
package com.hp.sd.eclipse.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.rep.AppObjectModel;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntitySetControl;
import com.hp.sd.eclipse.EntitySelection;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Selection publishing: the data view hands its listeners an EntitySelection with the ids and
 * entities of the records selected in its viewer, and an empty selection while it shows no viewer.
 */
public class DataViewSelectionTest {

	/**
	 * JUnit creates a new instance for each test, so the view, the list and the ids start fresh
	 * every time.
	 */
	private final DataView view = new DataView();
	private final List<IStructuredSelection> published = new ArrayList<IStructuredSelection>();
	/**
	 * Two work order ids that the proxy reports as the selected records.
	 */
	private final AppOID[] selected = { new AppOID(555320002L), new AppOID(555320004L) };
	private AppEntityInfo workOrder;

	@Before
	public void listen() {
		// The stub data must be set before the object model looks up the work order entity.
		System.setProperty("sd.server.data", new File("../stubs/data").getAbsolutePath());
		workOrder = AppObjectModel.getEntityInfo(555155500L);
		view.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				published.add((IStructuredSelection) event.getSelection());
			}
		});
	}

	/** A viewer of work orders with two records selected. */
	private Object viewer() {
		// One proxy implements both interfaces because DataView keeps the viewer in two fields.
		// Any other method throws, so a test fails if DataView calls more than these two.
		return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IAppDataViewer.class,
				IAppEntitySetControl.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				if (method.getName().equals("getSelectedItems"))
					return selected.clone();
				if (method.getName().equals("getEntityInfo"))
					return workOrder;
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	private void show(Object viewer) throws Exception {
		// Both fields get the same object, which is why the selection's data viewer and its source
		// are the same instance.
		for (String name : new String[] { "dataViewer", "entitySetControl" }) {
			Field field = DataView.class.getDeclaredField(name);
			field.setAccessible(true);
			field.set(view, viewer);
		}
	}

	@Test
	public void selectedRecordsArePublished() throws Exception {
		Object viewer = viewer();
		show(viewer);
		view.fireSelectionChangeEvent();
		EntitySelection selection = (EntitySelection) published.get(0).getFirstElement();
		assertArrayEquals(selected, selection.getEntityOIDs());
		// One entity info per selected id, and both are the work order entity.
		assertArrayEquals(new AppEntityInfo[] { workOrder, workOrder }, selection.getEntityInfos());
		assertSame(viewer, selection.getDataViewer());
		assertSame(viewer, selection.getSource());
		assertEquals(workOrder, selection.getEntityInfo());
		// getSelection returns the very object that was published, not an equal one.
		assertSame(published.get(0), view.getSelection());

		// the activation of any part publishes it again
		view.partActivated(null);
		// partActivated(null) publishes a second selection to the same listener.
		assertEquals(2, published.size());
	}

	@Test
	public void listenerThatRemovesItselfLeavesTheOthersNotified() throws Exception {
		final List<IStructuredSelection> later = new ArrayList<IStructuredSelection>();
		view.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// Removal happens while the view is still notifying its listeners.
				view.removeSelectionChangedListener(this);
			}
		});
		view.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				later.add((IStructuredSelection) event.getSelection());
			}
		});
		view.fireSelectionChangeEvent();
		// The listener added after the one that removes itself still gets exactly one event.
		assertEquals(1, later.size());
	}

	@Test
	public void withoutViewerTheSelectionIsEmpty() throws Exception {
		// No show call here, so both viewer fields are null, and the view still publishes, with an
		// empty selection.
		view.fireSelectionChangeEvent();
		assertTrue(published.get(0).isEmpty());
	}
}
