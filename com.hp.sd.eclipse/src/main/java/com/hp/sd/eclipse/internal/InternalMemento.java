/*
 * In-memory memento tree: each node holds a type, a string-valued attribute map (the id lives
 * under TAG_ID), an ordered list of children and optional text. Numbers are stored as their string
 * form and parsed again on each read, so a missing or unparsable value reads as null. Children are
 * looked up by type in the order they were created. putMemento accepts only another
 * InternalMemento and shares that node's children with this one.
 */
package com.hp.sd.eclipse.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.ui.IMemento;

/**
 * A memento kept in memory only, for state that is saved and read back within one session (for
 * example the Admin Console tree state across a refresh).
 */
public class InternalMemento implements IMemento {

	private final String type;

	/**
	 * Every value is kept as a string; putInteger("n", 3) stores "3", which getFloat("n") later
	 * reads back as 3.0.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();

	private final List<InternalMemento> children = new ArrayList<InternalMemento>();

	private String textData;

	public InternalMemento() {
		this(null, null);
	}

	private InternalMemento(String type, String id) {
		this.type = type;
		if (id != null)
			attributes.put(TAG_ID, id);
	}

	public IMemento createChild(String type) {
		return createChild(type, null);
	}

	public IMemento createChild(String type, String id) {
		InternalMemento child = new InternalMemento(type, id);
		children.add(child);
		return child;
	}

	/**
	 * Returns the earliest-created child of that type, or null when there is none.
	 */
	public IMemento getChild(String type) {
		for (InternalMemento child : children) {
			if (child.type.equals(type))
				return child;
		}
		return null;
	}

	public IMemento[] getChildren(String type) {
		List<IMemento> result = new ArrayList<IMemento>();
		for (InternalMemento child : children) {
			if (child.type.equals(type))
				result.add(child);
		}
		return result.toArray(new IMemento[result.size()]);
	}

	/**
	 * A missing key passes null to Float.valueOf, which throws NullPointerException; text that is
	 * not a number throws NumberFormatException. Both are caught here, so either case gives null.
	 */
	public Float getFloat(String key) {
		try {
			return Float.valueOf(attributes.get(key));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getID() {
		return attributes.get(TAG_ID);
	}

	public Integer getInteger(String key) {
		try {
			return Integer.valueOf(attributes.get(key));
		} catch (RuntimeException e) {
			return null;
		}
	}

	public String getString(String key) {
		return attributes.get(key);
	}

	public String getTextData() {
		return textData;
	}

	public void putFloat(String key, float value) {
		attributes.put(key, String.valueOf(value));
	}

	public void putInteger(String key, int value) {
		attributes.put(key, String.valueOf(value));
	}

	/**
	 * Copies the attributes, text and children of the given memento into this one.
	 */
	public void putMemento(IMemento memento) {
		// The cast means that any other IMemento implementation fails here with
		// ClassCastException.
		InternalMemento other = (InternalMemento) memento;
		// Keys this memento already holds, the id among them, are overwritten by the other
		// memento's values.
		attributes.putAll(other.attributes);
		// The other memento's children are appended after the existing ones as the same objects,
		// so a later change made through either parent shows in both.
		children.addAll(other.children);
		// A null text on the other memento leaves this one's text as it was.
		if (other.textData != null)
			textData = other.textData;
	}

	public void putString(String key, String value) {
		attributes.put(key, value);
	}

	public void putTextData(String data) {
		textData = data;
	}
}
