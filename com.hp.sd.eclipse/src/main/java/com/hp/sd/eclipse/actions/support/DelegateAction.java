package com.hp.sd.eclipse.actions.support;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * <P>
 * Delegating to another action. Takes over the property changes of the delegate action.
 */
public class DelegateAction extends Action {

	/**
	 * Null while no delegate is set; run() then does nothing.
	 */
	private IAction delegate;

	/**
	 * One listener instance is kept so the same object can be removed again when the delegate
	 * changes.
	 */
	private IPropertyChangeListener fListener = new IPropertyChangeListener() {

		@Override
		public void propertyChange(PropertyChangeEvent event) {
			update(event);
		}
	};

	/**
	 * Mirrors only enabled, text, tool tip and checked changes of the delegate; other properties,
	 * such as the image, are not copied.
	 */
	private void update(PropertyChangeEvent event) {
		if (ENABLED.equals(event.getProperty())) {
			// Expects a Boolean new value for enabled and checked changes.
			Boolean bool = (Boolean) event.getNewValue();
			setEnabled(bool.booleanValue());
		} else if (TEXT.equals(event.getProperty())) {
			setText((String) event.getNewValue());
		} else if (TOOL_TIP_TEXT.equals(event.getProperty())) {
			setToolTipText((String) event.getNewValue());
		} else if (CHECKED.equals(event.getProperty())) {
			Boolean bool = (Boolean) event.getNewValue();
			setChecked(bool.booleanValue());
		}
	}

	/**
	 * Constructs a new action that forwards its work to a delegate action.
	 * 
	 * @param id the action's id
	 * @param text the action's text
	 * @param ttt the action's toolTipText
	 * @param image the action's image
	 */
	public DelegateAction(String id, String text, String ttt, ImageDescriptor image) {
		setId(id);
		setText(text);
		setToolTipText(ttt);
		setImageDescriptor(image);
	}

	/**
	 * Sets the delegate action. Stops listening to the previous delegate action.
	 * 
	 * @param delegate the new real action
	 */
	public void setDelegate(IAction delegate) {
		// Detach from the old delegate first so it stops pushing its state into this action.
		if (this.delegate != null) {
			this.delegate.removePropertyChangeListener(fListener);
			this.delegate = null;
		}
		this.delegate = delegate;

		// With no delegate the action is disabled and, for check box or radio styles, unchecked.
		if (delegate == null) {
			setEnabled(false);
			if (getStyle() == Action.AS_CHECK_BOX || getStyle() == Action.AS_RADIO_BUTTON) {
				setChecked(false);
			}
		} else {
			// The checked state is copied only from check box or radio delegates, before listening
			// starts.
			if (delegate.getStyle() == Action.AS_CHECK_BOX || delegate.getStyle() == Action.AS_RADIO_BUTTON) {
				super.setChecked(delegate.isChecked());
			}
			setEnabled(delegate.isEnabled());
			this.delegate.addPropertyChangeListener(fListener);
		}
	}

	@Override
	public void run() {
		if (delegate != null) {
			delegate.run();
		}
	}
}
