/*
 * A command byte with a body that is either built for sending or parsed on receipt. The
 * one-argument constructor gives a writable buffer, and the two-argument one gives a reader over
 * received bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class Packet {
	public byte command;
	private ByteArrayOutputStream body;
	private DataOutputStream output;
	private DataInputStream input;

	Packet(byte command) {
		this.command = command;
		this.body = new ByteArrayOutputStream();
		this.output = new DataOutputStream(this.body);
	}

	Packet(byte command, byte[] body) {
		this.command = command;
		this.input = new DataInputStream(new ByteArrayInputStream(body));
	}

	public final DataOutputStream getOutput() {
		return this.output;
	}

	public final DataInputStream input() {
		return this.input;
	}

	/**
	 * This needs a packet built for sending, because a received packet has no body buffer.
	 */
	final byte[] getBody() {
		return this.body.toByteArray();
	}

	/**
	 * After release the packet can be neither written nor read.
	 */
	public final void release() {
		this.body = null;
		this.output = null;
		this.input = null;
	}
}
