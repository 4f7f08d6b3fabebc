/* Stand-in for the Nebula PShelfItem: one shelf entry with a header button (text and image) and a
 * body composite for the caller's controls. Only the members the client calls. */
package org.eclipse.nebula.widgets.pshelf;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;

public class PShelfItem extends Item {
	private final PShelf parent;
	private final Button header;
	private final Composite body;

	public PShelfItem(PShelf parent, int style) {
		super(parent, style);
		this.parent = parent;
		header = new Button(parent, SWT.TOGGLE | SWT.LEFT);
		body = new Composite(parent, SWT.NONE);
		header.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				PShelfItem.this.parent.select(PShelfItem.this, true);
			}
		});
		addListener(SWT.Dispose, new Listener() {
			public void handleEvent(Event e) {
				PShelfItem.this.parent.removeItem(PShelfItem.this);
				header.dispose();
				body.dispose();
			}
		});
		parent.addItem(this);
	}

	public Composite getBody() {
		checkWidget();
		return body;
	}

	public void setText(String text) {
		super.setText(text);
		header.setText(text);
		parent.layout(true);
	}

	public void setImage(Image image) {
		super.setImage(image);
		header.setImage(image);
		parent.layout(true);
	}

	Button getHeader() {
		return header;
	}

	void setSelected(boolean selected) {
		header.setSelection(selected);
	}

	protected void checkSubclass() {
		// Subclassing Item is how custom widgets add their items.
	}
}
