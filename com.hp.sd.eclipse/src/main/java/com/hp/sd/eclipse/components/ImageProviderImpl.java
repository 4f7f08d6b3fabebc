/*
 * Loads and caches images for the UI: named icons and images from the image plug-in under
 * icons/ovsd/, file-type icons from the operating system's program associations, and animation
 * frames. Lookups build a path-like key and check the Activator's image or animation registry. On
 * a miss they load through internalGetImageDescriptor or the bundle and register the result, so
 * later calls with the same key return the same object. Entity lookups fall back from icon name to
 * entity name, then to the entity it inherits from, and finally to a default name. The constructor
 * opens the image plug-in jar only so getImageNames can list its entries.
 */
package com.hp.sd.eclipse.components;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.sys.AppSystem;
import com.hp.ifc.ui.IImageProvider;
import com.hp.ifc.util.AppLog;
import com.hp.sd.eclipse.Activator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.internal.win32.OS;
import org.eclipse.swt.internal.win32.SHFILEINFO;
import org.eclipse.swt.internal.win32.SHFILEINFOA;
import org.eclipse.swt.internal.win32.SHFILEINFOW;
import org.eclipse.swt.internal.win32.TCHAR;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.internal.util.BundleUtility;
import org.osgi.framework.Bundle;

/**
 * Implementation of the IImageProvider.
 * 
 */
public class ImageProviderImpl implements IImageProvider {

	private static final String IMAGE_BASE = "icons/ovsd/"; //$NON-NLS-1$
	/**
	 * Used both to build small-icon keys in getIcon and to select and strip entries in
	 * getImageNames.
	 */
	private static final String SMALLIMAGE_EXT = ".16.gif"; //$NON-NLS-1$
	private static final String IMAGE_EXT = ".gif"; //$NON-NLS-1$
	private static final String ICON_EXT = ".ico"; //$NON-NLS-1$

	/**
	 * Stays null when no matching jar exists or opening it fails; getImageNames then returns an
	 * empty array.
	 */
	private JarFile imageJarFile;



	public ImageProviderImpl() {
		File pluginDir = new File(AppSystem.getRootFolder(), "plugins"); //$NON-NLS-1$
		String[] jarNames = pluginDir.list(new FilenameFilter() {
			public boolean accept(File dir, String name) {
				if (name.startsWith(Activator.IMAGE_PLUGIN_ID) && name.endsWith("jar")) { //$NON-NLS-1$
					return true;
				}
				return false;
			}
		});
		if ((jarNames != null) && (jarNames.length > 0)) {
			try {
				// Only the first matching name is opened; File.list gives no order, so with
				// several matching jars which one is chosen is not fixed.
				imageJarFile = new JarFile(new File(pluginDir, jarNames[0]));
			} catch (IOException e) {
				// can not get image file information
			}
		}
	}



	public Image getImageByExtension(String extension, int size) {
		// Example: extension ".txt" and size 32 give the key ".extension.txt.32", which cannot
		// clash with the icons/ovsd/ keys used elsewhere.
		String key = new StringBuilder().append(".extension").append(extension).append(".").append(size).toString(); //$NON-NLS-1$ //$NON-NLS-2$

		Image image = Activator.getDefault().getImageRegistry().get(key);
		if (image == null) {
			Program program = Program.findProgram(extension);

			if (program != null) {
				// For size 32 the native large icon is tried first; if it yields nothing, the code
				// falls through to scaling the program's own image data.
				if (size == 32) {
					image = getLargeImage(program, extension);
					if (image != null) {
						Activator.getDefault().getImageRegistry().put(key, image);
						return image;
					}
				}

				ImageData data = program.getImageData();
				if (data != null) {
					image = new Image(Display.getCurrent(), data);
					// For any size other than 16, the program image is drawn scaled into a
					// size-by-size image, and that image is what gets cached and returned.
					if (size != 16) {
						Image newImage = new Image(Display.getCurrent(), size, size);
						GC gc = new GC(newImage);
						Rectangle srcSize = image.getBounds();
						gc.drawImage(image,
								0,
								0,
								srcSize.width,
								srcSize.height,
								0,
								0,
								size,
								size);
						gc.dispose();
						Activator.getDefault().getImageRegistry().put(key, newImage);
						// The unscaled source is disposed because only the scaled copy is
						// registered and returned.
						image.dispose();
						image = newImage;
					} else {
						Activator.getDefault().getImageRegistry().put(key, image);
					}

				}
			} else {
				String name;
				// With no program for the extension, size 32 gets the 32 default icon and every
				// other size gets the 16 one, both read from icons/ rather than IMAGE_BASE.
				if (size == 32) {
					name = "default.32.ico";//$NON-NLS-1$
				} else {
					name = "default.16.ico";//$NON-NLS-1$
				}

				image = internalGetImageDescriptor("icons/" + name).createImage();//$NON-NLS-1$
				Activator.getDefault().getImageRegistry().put(key, image);

			}
		}

		return image;
	}



	private Image getLargeImage(Program program, String extension) {

		// In order to get the 32x32 file icon, we need to query
		// the shell32 library directly. SWT does not seem to provide
		// that functionality.
		SHFILEINFO fileInfo = OS.IsUnicode ? (SHFILEINFO) new SHFILEINFOW() : (SHFILEINFO) new SHFILEINFOA();

		// SHGFI_USEFILEATTRIBUTES makes the shell answer from the extension and
		// FILE_ATTRIBUTE_NORMAL alone, so no real file has to exist.
		int flags = OS.SHGFI_ICON | OS.SHGFI_LARGEICON | OS.SHGFI_USEFILEATTRIBUTES;
		TCHAR pszPath = new TCHAR(0, extension, true);
		OS.SHGetFileInfo(pszPath, OS.FILE_ATTRIBUTE_NORMAL, fileInfo, SHFILEINFO.sizeof, flags);
		if (fileInfo.hIcon != 0) {
			return Image.win32_new(null, SWT.ICON, fileInfo.hIcon);
		}

		// Something went wrong - try the old way
		String iconName = null;
		try {
			// Reads Program's private iconName field by reflection; any failure is swallowed and
			// leaves iconName null, so the method returns null.
			Field iconNameField = Program.class.getDeclaredField("iconName"); //$NON-NLS-1$
			iconNameField.setAccessible(true);
			iconName = (String) iconNameField.get(program); // if iconName happens to be
															// cached
		} catch (Exception e) {
		}

		if (iconName == null)
			return null;

		String fileName = iconName;
		// iconName has the form file,index: "shell32.dll,3" gives file "shell32.dll" and index 3.
		// Without a comma the whole string is the file and the index is 0, and a non-numeric index
		// also falls back to 0.
		int index = fileName.indexOf(',');
		int nIconIndex = 0;

		if (index != -1) {
			fileName = iconName.substring(0, index);
			String iconIndex = iconName.substring(index + 1, iconName.length()).trim();
			try {
				nIconIndex = Integer.parseInt(iconIndex);
			} catch (NumberFormatException e) {
				nIconIndex = 0;
			}
		}
		TCHAR lpszFile = new TCHAR(0, fileName, true);
		int[] phiconSmall = null;
		int[] phiconLarge = new int[1];
		// Asks for one large icon only; the null small-icon array means no small icon is
		// extracted.
		OS.ExtractIconEx(lpszFile, nIconIndex, phiconLarge, phiconSmall, 1);
		if (phiconLarge[0] == 0)
			return null;

		return Image.win32_new(null, SWT.ICON, phiconLarge[0]);
	}



	/**
	 * @param name
	 *            the icon name
	 * @return the icon image, or null if none is found
	 */
	public Image getIcon(String name) {
		// Mapping strips a trailing .ico or .gif and applies the alias table, so "WorkOrder.ico"
		// becomes "Workorder".
		name = IconNameMapper.mapTo(name);

		if (name == null)
			return null;

		String key;
		// Examples: "classFoo" gives icons/ovsd/icons/classFoo.ico, "Default" gives
		// icons/ovsd/icons/class/Default.ico, and "Workorder" gives icons/ovsd/Workorder.16.gif.
		if (name.startsWith("class"))//$NON-NLS-1$
		{
			key = new StringBuilder().append(IMAGE_BASE).append("icons/").append(name).append(ICON_EXT).toString();//$NON-NLS-1$
		} else if (name.equals("Default"))//$NON-NLS-1$
		{
			key = new StringBuilder().append(IMAGE_BASE).append("icons/class/").append(name).append(ICON_EXT).toString();//$NON-NLS-1$
		} else {
			key = new StringBuilder().append(IMAGE_BASE).append(name).append(SMALLIMAGE_EXT).toString();
		}
		Image image = Activator.getDefault().getImageRegistry().get(key);
		if (image == null) {
			ImageDescriptor desc = internalGetImageDescriptor(key);
			if (desc != null) {
				image = desc.createImage();
				if (image != null) {
					// Only non-null images are registered, so a missing icon is looked up again on
					// every call.
					Activator.getDefault().getImageRegistry().put(key, image);
				}
			}
		}
		return image;
	}



	/**
	 * Retrieve an image from a cache using IMAGE_BASE and IMAGE_EXT.
	 * 
	 * @param name
	 *            the icon name
	 * @return an image
	 */
	public Image getImage(String name) {
		String key = new StringBuilder().append(IMAGE_BASE).append(name).append(IMAGE_EXT).toString();
		Image image = Activator.getDefault().getImageRegistry().get(key);
		if (image == null) {
			ImageDescriptor desc = internalGetImageDescriptor(key);
			if (desc != null) {
				image = desc.createImage();
				if (image != null) {
					Activator.getDefault().getImageRegistry().put(key, image);
				}
			}
		}
		return image;
	}



	public String[] getImageNames(String path) {
		if (imageJarFile == null)
			return new String[0];

		List<String> names = new ArrayList<String>();
		Enumeration<JarEntry> enums = imageJarFile.entries();
		while (enums.hasMoreElements()) {
			JarEntry entry = enums.nextElement();
			String name = entry.getName();
			// The path prefix is matched against the full entry name, so it must include
			// icons/ovsd/ to select anything; a null path means no prefix filter.
			if (name.startsWith(IMAGE_BASE)
					&& name.endsWith(SMALLIMAGE_EXT)
					&& ((path == null) || name.startsWith(path))) {
				name = name.substring(IMAGE_BASE.length(), name.length() - SMALLIMAGE_EXT.length());
				// Example: icons/ovsd/Workorder.16.gif yields "Workorder", while
				// icons/ovsd/sub/X.16.gif yields "sub/X" and is skipped as it lies in a subfolder.
				if (name.indexOf('/') != -1)
					continue;
				names.add(name);
			}
		}
		return names.toArray(new String[names.size()]);
	}



	public Image getImage(String name, int size) {
		name = IconNameMapper.mapTo(name);
		// Example: ("WorkOrder.ico", 32) maps to "Workorder" and loads
		// icons/ovsd/Workorder.32.gif.
		return getImage(new StringBuilder().append(name).append(".").append(size).toString());
	}



	public Image getImage(String name, int size, String defaultName) {
		name = IconNameMapper.mapTo(name);

		Image img = getImage(new StringBuilder().append(name).append(".").append(size).toString());
		if (img == null) {
			// The default name is used as given, without alias mapping.
			img = getImage(new StringBuilder().append(defaultName).append(".").append(size).toString());
		}
		return img;
	}



	public Image getImage(AppEntityInfo entityInfo, int size) {
		return getImage(entityInfo, size, null);
	}



	public Image getImage(AppEntityInfo entityInfo, int size, String defaultName) {
		String iconName;
		// One specific entity id bypasses the entity's own icon name and uses ServiceToday
		// instead.
		if (entityInfo.getID().longValue() == 555679794L) {
			iconName = "ServiceToday";
		} else {
			iconName = IconNameMapper.mapTo(entityInfo.getIconName());
		}

		// getImage(String, int) maps the name again; an already-mapped name stays unchanged,
		// because no alias value in IconNameMapper is also one of its keys.
		Image image = getImage(iconName, size);

		if (image != null) {
			return image;
		}

		// Falls back to the entity name, unmapped: name "Incident" at size 16 loads
		// icons/ovsd/Incident.16.gif.
		String key = new StringBuilder().append(entityInfo.getName()).append(".").append(size).toString();
		image = getImage(key);

		if (image == null) {
			entityInfo = entityInfo.getInheritedFromInfo();

			if (entityInfo == null) {
				if (defaultName != null) {
					return getImage(defaultName, size);
				} else {
					return null;
				}
			} else {
				// Recurses up the inheritance chain carrying defaultName, which is used only once
				// an entity with no parent is reached.
				return getImage(entityInfo, size, defaultName);
			}
		} else {
			return image;
		}
	}



	/*
	 * getImageDescriptor Methods
	 */
	public ImageDescriptor getImageDescriptor(String name) {
		// Descriptors are not cached and names are not alias-mapped here; each call resolves the
		// path in the bundle afresh.
		return internalGetImageDescriptor(new StringBuilder().append(IMAGE_BASE).append(name).append(IMAGE_EXT).toString());
	}



	public ImageDescriptor getImageDescriptor(String name, int size) {
		return getImageDescriptor(name, size, null);
	}



	public ImageDescriptor getImageDescriptor(String name, int size, String defaultName) {
		ImageDescriptor id = internalGetImageDescriptor(new StringBuilder().append(IMAGE_BASE).append(name).append(".").append(size).append(IMAGE_EXT).toString());
		if (id == null && defaultName != null) {
			id = internalGetImageDescriptor(new StringBuilder().append(IMAGE_BASE).append(defaultName).append(".").append(size).append(IMAGE_EXT).toString());
		}
		return id;
	}



	/**
	 * Retrieve an ImageDescriptor from the ImageRegistry using AppEntityInfo
	 * */
	public ImageDescriptor getImageDescriptor(AppEntityInfo entityInfo, int size) {
		// Unlike getImage, this tries the icon name and then the entity name at each level of
		// inheritance, and it has no special id case and no default.
		String iconName = IconNameMapper.mapTo(entityInfo.getIconName());
		ImageDescriptor id = getImageDescriptor(iconName, size);
		if (id == null) {
			id = getImageDescriptor(entityInfo.getName(), size);
		}

		if (id == null) {
			entityInfo = entityInfo.getInheritedFromInfo();
			if (entityInfo == null) {
				return null;
			}

			return getImageDescriptor(entityInfo, size);
		} else {
			return id;
		}
	}



	public ImageDescriptor getImageDescriptor(AppEntityInfo entityInfo, int size, String defaultName) {
		ImageDescriptor id = getImageDescriptor(entityInfo, size);
		if (id == null) {
			if (defaultName != null) {
				// The default is tried only after the whole inheritance chain has produced
				// nothing.
				return internalGetImageDescriptor(new StringBuilder().append(IMAGE_BASE).append(defaultName).append(".").append(size).append(IMAGE_EXT).toString());
			} else {
				return null;
			}
		} else {
			return id;
		}
	}



	private static ImageDescriptor internalGetImageDescriptor(String path) {
		// Paths are relative to the bundle with IMAGE_PLUGIN_ID; callers treat a null result as
		// not found.
		return Activator.imageDescriptorFromPlugin(Activator.IMAGE_PLUGIN_ID, path);
	}



	public ImageData[] getImageData(String name) {
		String key = new StringBuilder().append(IMAGE_BASE).append(name).append(IMAGE_EXT).toString();
		ImageData[] data = Activator.getDefault().getAnimationRegistry().get(key);
		if (data != null) {
			return data;
		}

		Bundle bundle = Platform.getBundle(Activator.IMAGE_PLUGIN_ID);

		// An unready bundle, a missing file or a read error all yield an empty array, which is
		// cached like a real result so the load is not retried.
		if (!BundleUtility.isReady(bundle)) {
			data = new ImageData[0];
		} else {
			URL url = BundleUtility.find(bundle, key);

			if (url == null) {
				data = new ImageData[0];
			} else {
				try (BufferedInputStream stream = new BufferedInputStream(url.openStream())) {
					// ImageLoader returns every frame in the file, which is what the animation
					// registry stores.
					data = new ImageLoader().load(stream);
				} catch (IOException e) {

					// The failure is logged and an empty frame array is used so callers never get
					// null.
					AppLog.log(e);
					data = new ImageData[0];
				}
			}
		}

		Activator.getDefault().getAnimationRegistry().put(key, data);

		return data;
	}
}
