/*
 * Stand-in for the win32 shell calls of SWT (org.eclipse.swt.internal.win32), which the GTK SWT
 * does not have. Only the members the client calls; the shell finds no icon, so the caller falls
 * back as it does on Windows when the shell has none.
 */
package org.eclipse.swt.internal.win32;

public class OS {

	public static final boolean IsUnicode = true;

	public static final int SHGFI_ICON = 0x100;

	public static final int SHGFI_LARGEICON = 0x0;

	public static final int SHGFI_USEFILEATTRIBUTES = 0x10;

	public static final int FILE_ATTRIBUTE_NORMAL = 0x80;

	/** Leaves no icon handle in the file info. */
	public static int SHGetFileInfo(TCHAR pszPath, int dwFileAttributes, SHFILEINFO psfi, int cbFileInfo, int uFlags) {
		psfi.hIcon = 0;
		return 0;
	}

	/** Extracts no icon: the handles stay 0. */
	public static int ExtractIconEx(TCHAR lpszFile, int nIconIndex, int[] phiconLarge, int[] phiconSmall, int nIcons) {
		return 0;
	}
}
