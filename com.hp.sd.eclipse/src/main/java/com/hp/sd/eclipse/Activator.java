package com.hp.sd.eclipse;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// Fully qualified Application ID of this plug-in
	public static final String PLUGIN_ID = "com.hp.sd.eclipse";

	// Fully qualified plug-in ID of the image support project
	public static final String IMAGE_PLUGIN_ID = "com.hp.sd.eclipse.images";
	
	// The shared instance
	private static Activator plugin;

	/**
	 * Fonts in this map are disposed in stop(), so anything put here is owned by the plug-in and
	 * must not be disposed by callers.
	 */
	private Map<String, Font> fontRegistry = new HashMap<String, Font>();

	private Map<String, Color> colorRegistry = new HashMap<String, Color>();
	
	private Map<String, ImageData[]> animationRegistry = new HashMap<String, ImageData[]>();

	/**
	 * The constructor
	 */
	public Activator() {
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared first, so getDefault() returns null for the rest of
		// shutdown.
		plugin = null;

		// Colors and fonts hold operating system handles that are released only by dispose(), not
		// by dropping the reference.
		Iterator<Color> colorIt = colorRegistry.values().iterator();
		while (colorIt.hasNext()) {
			Color color = colorIt.next();
			color.dispose();
		}
		// Clearing after disposal leaves no disposed entry for a later lookup to hand out.
		colorRegistry.clear();
		
		Iterator<Font> fontIt = fontRegistry.values().iterator();
		while (fontIt.hasNext()) {
			Font font = fontIt.next();
			font.dispose();
		}
		fontRegistry.clear();
		
		// ImageData is plain pixel data with no handle to release, so clearing is enough.
		animationRegistry.clear();
		
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(Activator.PLUGIN_ID, path);
	}

	/**
	 * The live map is returned, not a copy; entries added through it are disposed in stop().
	 */
	public Map<String, Color> getColorRegistry() {
		return colorRegistry;
	}

	public Map<String, Font> getFontRegistry() {
		return fontRegistry;
	}

	public Map<String, ImageData[]> getAnimationRegistry() {
		return animationRegistry;
	}

	/**
	 * On the UI thread, the current display is used; from any other thread, the workbench display
	 * is used if the workbench is running.
	 */
	protected ColorRegistry createColorRegistry() {
		if (Display.getCurrent() != null) { // On the UI thread?
			return (new ColorRegistry(Display.getCurrent()));

		} else if (PlatformUI.isWorkbenchRunning()) {
			return (new ColorRegistry(PlatformUI.getWorkbench().getDisplay()));
		}
		// really unlikely
		throw new SWTError(SWT.ERROR_THREAD_INVALID_ACCESS);
	}

	protected FontRegistry createFontRegistry() {
		if (Display.getCurrent() != null) { // On the UI thread?
			return (new FontRegistry(Display.getCurrent()));

		} else if (PlatformUI.isWorkbenchRunning()) {
			return (new FontRegistry(PlatformUI.getWorkbench().getDisplay()));
		}
		// really unlikely
		throw new SWTError(SWT.ERROR_THREAD_INVALID_ACCESS);
	}
}
