/* Stand-in for the vendor framework's com.hp.ifc.io.IAppDataStream: a stream of typed values read from or written to a file. I/O errors come out as java.io.UncheckedIOException. Only the members the client calls. */
package com.hp.ifc.io;

public interface IAppDataStream {

	int readInt();

	long readLong();

	boolean readBoolean();

	/**
	 * Gives back a string written with writeString, null included.
	 */
	String readString();

	void writeInt(int value);

	void writeLong(long value);

	void writeBoolean(boolean value);

	void writeString(String value);

	/**
	 * Closes the underlying file; closing again does nothing.
	 */
	void close();
}
