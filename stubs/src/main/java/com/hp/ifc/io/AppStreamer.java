/* Stand-in for the vendor framework's com.hp.ifc.io.AppStreamer: the data stream over a file (java.io.DataInputStream or DataOutputStream) and the reading of object ids from it. Only the members the client calls. */
package com.hp.ifc.io;

import com.hp.ifc.types.AppOID;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class AppStreamer implements IAppDataStream {

	private final DataInputStream in;
	private final DataOutputStream out;
	private boolean closed;

	AppStreamer(DataInputStream in) {
		this.in = in;
		this.out = null;
	}

	AppStreamer(DataOutputStream out) {
		this.in = null;
		this.out = out;
	}

	/**
	 * Reads an id written as a long.
	 */
	public static AppOID readOID(IAppDataStream stream) {
		return new AppOID(stream.readLong());
	}

	private DataInputStream in() {
		if (in == null) {
			throw new IllegalStateException("The stream is open for writing.");
		}
		return in;
	}

	private DataOutputStream out() {
		if (out == null) {
			throw new IllegalStateException("The stream is open for reading.");
		}
		return out;
	}

	public int readInt() {
		try {
			return in().readInt();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public long readLong() {
		try {
			return in().readLong();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public boolean readBoolean() {
		try {
			return in().readBoolean();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A presence flag, then the text in modified UTF-8 when present.
	 */
	public String readString() {
		try {
			return in().readBoolean() ? in().readUTF() : null;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeInt(int value) {
		try {
			out().writeInt(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeLong(long value) {
		try {
			out().writeLong(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeBoolean(boolean value) {
		try {
			out().writeBoolean(value);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void writeString(String value) {
		try {
			out().writeBoolean(value != null);
			if (value != null) {
				out().writeUTF(value);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public synchronized void close() {
		if (closed) {
			return;
		}
		closed = true;
		try {
			((Closeable) (in != null ? in : out)).close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
