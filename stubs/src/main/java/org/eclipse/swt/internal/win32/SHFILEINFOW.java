/*
 * Stand-in for the win32 shell calls of SWT (org.eclipse.swt.internal.win32), which the GTK SWT
 * does not have. Only the members the client calls; the shell finds no icon, so the caller falls
 * back as it does on Windows when the shell has none.
 */
package org.eclipse.swt.internal.win32;

public class SHFILEINFOW extends SHFILEINFO {
}
