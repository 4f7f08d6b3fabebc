/* Stand-in for the vendor framework's com.hp.ifc.types.AppFont: a font description in the win32 LOGFONT terms the client copies. Only the members the client calls. */
package com.hp.ifc.types;

import java.io.Serializable;

public class AppFont implements Serializable {

	private static final long serialVersionUID = 1L;

	/** The LOGFONT weight from which a font counts as bold (FW_BOLD). */
	private static final int BOLD_WEIGHT = 700;

	private String name;
	private float size;
	private boolean underline;
	private boolean strikeout;
	private boolean italic;
	private int weight;
	private int orientation;
	private int characterSet;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getSize() {
		return size;
	}

	public void setSize(float size) {
		this.size = size;
	}

	public boolean getUnderline() {
		return underline;
	}

	public void setUnderline(boolean underline) {
		this.underline = underline;
	}

	public boolean getStrikeout() {
		return strikeout;
	}

	public void setStrikeout(boolean strikeout) {
		this.strikeout = strikeout;
	}

	public boolean getItalic() {
		return italic;
	}

	public void setItalic(boolean italic) {
		this.italic = italic;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * Derived from the weight.
	 */
	public boolean getBold() {
		return weight >= BOLD_WEIGHT;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getCharacterSet() {
		return characterSet;
	}

	public void setCharacterSet(int characterSet) {
		this.characterSet = characterSet;
	}

	/**
	 * Lists every field, so two fonts give the same text only when they are alike.
	 */
	public String toString() {
		return "AppFont[" + name + "," + size + "," + weight + "," + italic + "," + underline + "," + strikeout
				+ "," + orientation + "," + characterSet + "]";
	}
}
