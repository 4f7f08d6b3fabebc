/* Part of the stand-ins for the vendor framework's com.hp.ifc.util package, not a class of it: the
 * object stream that AppUtilities and AppResourceManager read serialized values with. */
package com.hp.ifc.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * Looks classes up through the thread's context class loader first, so that value classes of the
 * calling bundle are found.
 */
public class ContextObjectInputStream extends ObjectInputStream {

	public ContextObjectInputStream(InputStream in) throws IOException {
		super(in);
	}

	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		if (loader != null) {
			try {
				return Class.forName(desc.getName(), false, loader);
			} catch (ClassNotFoundException e) {
				// falls back to the default lookup
			}
		}
		return super.resolveClass(desc);
	}
}
