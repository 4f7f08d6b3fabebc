/*
 * Converts between SWT FontData and the application's AppFont description, and hands out SWT Font
 * objects cached in the Activator's font registry. getFont(FontData) first turns the data into an
 * AppFont. getFont(AppFont) uses the AppFont's string form as the registry key and builds a new
 * Font through toSWTFont only on a miss. toSWTFont copies the LOGFONT-style fields into a fresh
 * FontData and passes it through fixFontData, which may swap in the system font.
 */
package com.hp.sd.eclipse.components;

import com.hp.ifc.types.AppFont;
import com.hp.ifc.ui.IFontProvider;
import com.hp.sd.eclipse.Activator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.widgets.Display;

public class FontProviderImpl implements IFontProvider {

	public Font getFont(FontData fontData) {
		return getFont(toAppFont(fontData));
	}



	/**
	 * Retrieve a Font from the shared FontRegistry using AppFont
	 * */
	public Font getFont(AppFont appFont) {
		// Two AppFonts share one cached Font exactly when their toString results are equal.
		String key = appFont.toString();
		Font font = Activator.getDefault().getFontRegistry().get(key);
		if (font == null) {
			font = toSWTFont(appFont);
			Activator.getDefault().getFontRegistry().put(key, font);
		}

		return font;
	}



	private static AppFont fromSWTFont(Font font) {
		// Only the first FontData entry is read.
		FontData fd = font.getFontData()[0];
		AppFont appFont = new AppFont();
		appFont.setName(fd.getName());
		appFont.setSize(fd.height);
		appFont.setUnderline(fd.data.lfUnderline == 1);
		appFont.setStrikeout(fd.data.lfStrikeOut == 1);
		// style: 0 normal, 1 bold, 2 italic
		int style = fd.getStyle();
		appFont.setWeight(fd.data.lfWeight);
		appFont.setOrientation(fd.data.lfOrientation);
		appFont.setCharacterSet(fd.data.lfCharSet);
		appFont.setItalic(fd.data.lfItalic == 1);

		return appFont;
	}



	private AppFont toAppFont(FontData fontData) {
		AppFont aFont = new AppFont();
		aFont.setName(fontData.getName());
		aFont.setSize(fontData.getHeight());
		aFont.setUnderline((fontData.data.lfUnderline == 1));
		aFont.setStrikeout((fontData.data.lfStrikeOut == 1));
		aFont.setItalic((fontData.data.lfItalic == 1));
		aFont.setWeight(fontData.data.lfWeight);
		aFont.setCharacterSet(fontData.data.lfCharSet);
		aFont.setOrientation(fontData.data.lfOrientation);
		return aFont;
	}



	private static Font toSWTFont(AppFont font) {
		FontData fd = new FontData();
		fd.setName(font.getName());
		fd.setHeight((int) font.getSize());
		// Booleans become byte 1 or 0, matching the == 1 tests in toAppFont, so these flags
		// survive a round trip.
		fd.data.lfUnderline = (byte) (font.getUnderline() ? 1 : 0);
		fd.data.lfStrikeOut = (byte) (font.getStrikeout() ? 1 : 0);
		fd.data.lfWeight = font.getWeight();
		// The cast keeps only the low 8 bits of the character set value.
		fd.data.lfCharSet = (byte) font.getCharacterSet();
		fd.data.lfOrientation = font.getOrientation();
		fd.data.lfItalic = (byte) (font.getItalic() ? 1 : 0);
		// Bold is applied as the SWT.BOLD style bit on top of the weight copied above.
		if (font.getBold()) {
			fd.setStyle(fd.getStyle() | SWT.BOLD);
		}
		return new Font(null, fixFontData(fd));
	}



	/**
	 * Static, so the system font name is looked up once and reused by every instance.
	 */
	private static String defaultFontName;



	private static FontData fixFontData(FontData fd) {
		// Replace the legacy MS Sans Serif / MS Shell Dlg 11 font with the system font at 8 pt.
		if ((fd.getName().equals("MS Sans Serif") || fd.getName().equals("MS Shell Dlg")) && (fd.getHeight() == 11)) { //$NON-NLS-1$ //$NON-NLS-2$
			// Cache the system font name on first use
			if (defaultFontName == null) {
				// Display.getCurrent is null off the UI thread, so the first substitution must run
				// on the UI thread.
				FontData fdd = Display.getCurrent().getSystemFont().getFontData()[0];
				defaultFontName = fdd.getName();
			}
			fd.setName(defaultFontName);
			// Example: MS Shell Dlg at height 11 becomes the system font's name at height 8; any
			// other name or height passes through unchanged.
			fd.setHeight(8);
		}
		return fd;

	}
}
