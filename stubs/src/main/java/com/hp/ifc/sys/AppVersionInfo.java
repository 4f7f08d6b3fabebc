/* Stand-in for the vendor framework's com.hp.ifc.sys.AppVersionInfo: name, id, copyright and version of the running application, taken from the running Eclipse product and its defining bundle (empty texts outside the platform). Only the members the client calls. */
package com.hp.ifc.sys;

import java.util.Dictionary;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Platform;

public class AppVersionInfo {

	private static AppVersionInfo applicationVersion;

	private final String productName;
	private final String productID;
	private final String copyright;
	private final String version;

	private AppVersionInfo(String productName, String productID, String copyright, String version) {
		this.productName = productName;
		this.productID = productID;
		this.copyright = copyright;
		this.version = version;
	}

	/**
	 * Read once from the product; each text is empty when the platform, the product or the header
	 * is missing.
	 */
	public static synchronized AppVersionInfo getApplicationVersion() {
		if (applicationVersion == null) {
			String name = "";
			String id = "";
			String copyright = "";
			String version = "";
			try {
				IProduct product = Platform.isRunning() ? Platform.getProduct() : null;
				if (product != null) {
					name = text(product.getName());
					id = text(product.getId());
					if (product.getDefiningBundle() != null) {
						Dictionary headers = product.getDefiningBundle().getHeaders();
						copyright = text(headers.get("Bundle-Copyright"));
						version = text(headers.get("Bundle-Version"));
					}
				}
			} catch (Throwable t) {
				// Outside a running platform the texts stay empty.
			}
			applicationVersion = new AppVersionInfo(name, id, copyright, version);
		}
		return applicationVersion;
	}

	private static String text(Object value) {
		return value == null ? "" : value.toString();
	}

	public String getProductName() {
		return productName;
	}

	public String getProductID() {
		return productID;
	}

	public String getCopyright() {
		return copyright;
	}

	/**
	 * The version as shown in the about box, e.g. "1.0.0.v20080101".
	 */
	public String toLongVersionStringHelpAbout() {
		return version;
	}

	/**
	 * Prints name and version of the application on one line, and its copyright on the next when
	 * there is one.
	 */
	public static void main(String[] args) {
		AppVersionInfo info = getApplicationVersion();
		System.out.println(info.getProductName() + " " + info.toLongVersionStringHelpAbout());
		if (info.getCopyright().length() > 0) {
			System.out.println(info.getCopyright());
		}
	}
}
