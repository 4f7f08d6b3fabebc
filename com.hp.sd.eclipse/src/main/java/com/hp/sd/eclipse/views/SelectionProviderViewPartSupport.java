/*
 * A view part that serves as its own selection provider: it keeps the current selection, empty at
 * first, and setSelection stores a new one and notifies every registered listener. Each listener
 * is called through SafeRunnable, so an exception in one listener is handled and the remaining
 * listeners are still called.
 */
package com.hp.sd.eclipse.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.part.ViewPart;

public abstract class SelectionProviderViewPartSupport extends ViewPart
		implements ISelectionProvider {

	/**
	 * A plain list, so a listener added twice is notified twice, and remove drops one entry at a
	 * time.
	 */
	private List<ISelectionChangedListener> listeners = new ArrayList<ISelectionChangedListener>();
	private ISelection theSelection = StructuredSelection.EMPTY;

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		listeners.add(listener);

	}

	public void removeSelectionChangedListener(
			ISelectionChangedListener listener) {
		listeners.remove(listener);
	}

	public ISelection getSelection() {
		return theSelection;
	}

	public void setSelection(ISelection selection) {
		theSelection = selection;
		final SelectionChangedEvent e = new SelectionChangedEvent(this,
				selection);
		// The loop walks a copy, so a listener may add or remove listeners during the call.
		for (final ISelectionChangedListener listener : new ArrayList<ISelectionChangedListener>(listeners)) {
			SafeRunnable.run(new SafeRunnable() {
				public void run() {
					listener.selectionChanged(e);
				}
			});
		}
	}

}
