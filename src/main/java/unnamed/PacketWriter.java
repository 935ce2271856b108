/*
 * Builds one outgoing packet at a time. Calls must run in order: open() creates a Packet for a
 * command byte, the write methods add fields to its output, and flush() sends it through
 * NetworkClient and then releases it. Write errors are printed instead of thrown, so a failed
 * field leaves the packet partly written.
 */
package unnamed;

import java.io.IOException;

/**
 ** CLASS : PacketWriter
 ** Handles packet creation and processing
 */

public class PacketWriter {
	/**
	 * Taken once from NetworkClient.getInstance() when the writer is created.
	 */
	private NetworkClient client = NetworkClient.getInstance();
	/**
	 * Packet being built
	 */
	protected Packet connection;

	protected final void writeInt(int value) {
		try {
			this.connection.getOutput().writeInt(value);
		}

		catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	protected final void writeByte(int value) {
		try {
			this.connection.getOutput().writeByte(value);
		}

		catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	protected final void writeShort(int value) {
		try {
			this.connection.getOutput().writeShort(value);
		}

		catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public final void writeString(String value) {
		try {
			this.connection.getOutput().writeUTF(value);
		}

		catch (IOException exception) {
			exception.printStackTrace();
		}
	}

	public final void flush() {
		this.client.send(this.connection);
		// The packet is released right after sending, so it must not be written to again. Call
		// open() for the next one.
		this.connection.release();
	}

	public final void open(byte command) {
		// Replaces any packet that was opened but not flushed.
		this.connection = new Packet(command);
	}
}
