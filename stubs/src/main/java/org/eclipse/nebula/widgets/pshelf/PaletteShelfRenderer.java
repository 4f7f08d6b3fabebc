/* Stand-in for the Nebula PaletteShelfRenderer. The stand-in PShelf draws its headers as plain SWT
 * buttons, so this renderer only marks the palette look the callers ask for. */
package org.eclipse.nebula.widgets.pshelf;

public class PaletteShelfRenderer {
	public PaletteShelfRenderer() {
	}
}
