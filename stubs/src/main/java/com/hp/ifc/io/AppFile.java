/* Stand-in for the vendor framework's com.hp.ifc.io.AppFile: a file opened for writing or reading typed values through an IAppDataStream. Only the members the client calls. */
package com.hp.ifc.io;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AppFile {

	private final File file;
	private final AppStreamer stream;
	private final boolean forWriting;

	private AppFile(File file, AppStreamer stream, boolean forWriting) {
		this.file = file;
		this.stream = stream;
		this.forWriting = forWriting;
	}

	/**
	 * Creates (or empties) the file for writing, making its missing folders.
	 */
	public static AppFile create(String filename) throws IOException {
		File file = new File(filename);
		File parent = file.getAbsoluteFile().getParentFile();
		if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
			throw new IOException("Cannot create the folder " + parent);
		}
		DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
		return new AppFile(file, new AppStreamer(out), true);
	}

	/**
	 * Opens an existing file for reading.
	 */
	public static AppFile openRead(String filename) throws IOException {
		File file = new File(filename);
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		return new AppFile(file, new AppStreamer(in), false);
	}

	public static boolean exists(String filename) {
		return new File(filename).exists();
	}

	public static boolean isDirectory(String filename) {
		return new File(filename).isDirectory();
	}

	public boolean canRead() {
		return !forWriting && file.canRead();
	}

	/**
	 * The stream of a file opened with create.
	 */
	public IAppDataStream getWriter() {
		if (!forWriting) {
			throw new IllegalStateException(file + " is open for reading.");
		}
		return stream;
	}

	/**
	 * The stream of a file opened with openRead.
	 */
	public IAppDataStream getReader() {
		if (forWriting) {
			throw new IllegalStateException(file + " is open for writing.");
		}
		return stream;
	}

	/**
	 * Closes the file; closing again does nothing.
	 */
	public void close() {
		stream.close();
	}
}
