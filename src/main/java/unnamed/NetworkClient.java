/*
 * Keeps one stream connection to the server named by the "Server-URL" app property, framing
 * packets out and handing received ones to the game thread. send frames and queues each packet,
 * and starts the reader thread when none is running. run connects, flushes the queue, then reads
 * frames in a loop and posts each as a Delivery. A generation counter, bumped by close, lets a
 * reader from an older connection see that it is stale and stop. Changes to the connection fields
 * happen under the object's lock.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import main.GameCanvas;
import main.GameMidlet;

public final class NetworkClient implements Runnable {
	private static NetworkClient instance;
	public Listener listener;
	private StreamConnection socket;
	private OutputStream out;
	private final Vector queue = new Vector();
	/**
	 * Each close bumps this value, and a reader thread quits once it differs from the value the
	 * reader started with.
	 */
	private int generation;
	private Thread reader;

	public static NetworkClient getInstance() {
		return instance == null ? (instance = new NetworkClient()) : instance;
	}

	public final synchronized void send(Packet packet) {
		byte[] body = packet.getBody();
		ByteArrayOutputStream frame = new ByteArrayOutputStream(body.length + 3);
		frame.write(packet.command);
		// write keeps only the low 8 bits of its argument, so a 300-byte body goes out as length
		// bytes 1, 44.
		frame.write(body.length >> 8);
		frame.write(body.length);
		frame.write(body, 0, body.length);
		this.queue.addElement(frame.toByteArray());
		// With no reader there is no connection yet, so the frame waits in the queue until run
		// flushes it.
		if (this.reader == null) {
			this.reader = new Thread(this);
			this.reader.start();
		} else if (this.out != null) {
			// While the reader is still connecting, out is null and the frame stays queued for
			// run's own flush.
			flushQueue();
		}
	}

	private void flushQueue() {
		try {
			while (this.queue.size() > 0) {
				// A frame is removed only after it is written, so a failed frame stays at the
				// head; close keeps the queue, and the next send's new reader resends it.
				this.out.write((byte[]) this.queue.elementAt(0));
				this.queue.removeElementAt(0);
			}
			this.out.flush();
		} catch (IOException e) {
			close();
		}
	}

	public final void run() {
		int mine;
		synchronized (this) {
			mine = this.generation;
		}
		try {
			// Connecting happens outside the lock, so send and reset are not held up while it
			// waits.
			StreamConnection connection = (StreamConnection) Connector.open(GameMidlet.instance.getAppProperty("Server-URL"));
			DataInputStream in = connection.openDataInputStream();
			synchronized (this) {
				// A close or reset during connecting has bumped the generation, so the new
				// connection is dropped unused.
				if (mine != this.generation) {
					connection.close();
					return;
				}
				this.socket = connection;
				this.out = connection.openOutputStream();
				flushQueue();
			}
			while (true) {
				byte command = in.readByte();
				byte[] body = new byte[in.readUnsignedShort()];
				in.readFully(body);
				synchronized (this) {
					// A stale reader returns quietly, because the close that bumped the generation
					// already closed its socket.
					if (mine != this.generation) {
						return;
					}
				}
				// Listeners run later from the canvas event queue between frames, not on this
				// thread.
				GameCanvas.eventQueue.addElement(new Delivery(new Packet(command, body)));
			}
		} catch (Exception e) {
			boolean current;
			synchronized (this) {
				// Only the current reader closes and reports the loss; a stale one, for example
				// after reset, stays silent.
				current = mine == this.generation;
				if (current) {
					close();
				}
			}
			if (current) {
				GameCanvas.closeWaiting();
				GameCanvas.showMessage(Texts.connectionLost);
			}
		}
	}

	public final synchronized void reset() {
		close();
		// Unsent frames and the listener are dropped too, so the next send starts a fresh
		// connection.
		this.queue.removeAllElements();
		this.listener = null;
	}

	/**
	 * Hands a received packet to its listener on the game thread, between frames; the listener is
	 * the one set by then (the login reply installs the push handler for the packets behind it).
	 */
	private static final class Delivery implements Action {
		private final Packet packet;

		Delivery(Packet packet) {
			this.packet = packet;
		}

		public final void execute() {
			// command is a signed byte, so 100 to 127 go to Network while 0xC8, read as -56, goes
			// to the listener set when this runs.
			Listener to = this.packet.command >= 100 ? Network.getInstance() : getInstance().listener;
			if (to != null) {
				to.handlePacket(this.packet);
			}
		}
	}

	private void close() {
		// Every caller holds the lock, and bumping first marks the running reader stale before its
		// socket closes.
		this.generation++;
		try {
			if (this.socket != null) {
				this.socket.close();
			}
		} catch (IOException e) {
		}
		this.socket = null;
		this.out = null;
		this.reader = null;
	}
}
