package main;

import java.io.*;
import java.net.*;
import java.util.concurrent.*;

/** Game server on 127.0.0.1 (Host's Server-URL): records the frames the program sends and sends it replies. */
public final class FakeServer {
	private static final BlockingQueue<byte[]> frames = new LinkedBlockingQueue<byte[]>();
	private static ServerSocket server;
	private static OutputStream out;

	/** Binds once; forgets the frames received so far. Returns the port. */
	public static synchronized int start() throws IOException {
		// The queue is emptied on every call, so a test only sees frames sent after it called
		// start.
		frames.clear();
		if (server == null) {
			// Port 0 lets the system pick a free port, and getLocalPort reports which one.
			server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
			daemon(() -> {
				try {
					while (true) {
						Socket s = server.accept();
						synchronized (FakeServer.class) {
							// Each new connection takes over out, so send only reaches the newest
							// client.
							out = s.getOutputStream();
						}
						daemon(() -> read(s));
					}
				} catch (IOException e) {
				}
			});
		}
		return server.getLocalPort();
	}

	/**
	 * Writes a one-line descriptor pointing the client at this server, starting the server if
	 * needed.
	 */
	static String jad() {
		try {
			File f = File.createTempFile("host", ".jad");
			f.deleteOnExit();
			java.nio.file.Files.write(f.toPath(), ("Server-URL: socket://127.0.0.1:" + start() + "\n").getBytes());
			return f.getPath();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Body of the next frame with this command (other frames are skipped); fails after 5 s without one. */
	public static DataInputStream next(int command) throws InterruptedException {
		// Frames that don't match are taken off the queue and lost; a later call won't see them.
		for (byte[] f; (f = frames.poll(5, TimeUnit.SECONDS)) != null;)
			if (f[0] == (byte) command)
				return new DataInputStream(new ByteArrayInputStream(f, 1, f.length - 1));
		throw new AssertionError("no frame " + command);
	}

	/** Sends a frame on the latest connection; fields: Integer, Short, Byte, Boolean, String (UTF), byte[] (raw). */
	public static synchronized void send(int command, Object... fields) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(b);
		d.writeByte(command);
		// This is a length placeholder, patched once the body size is known.
		d.writeShort(0);
		for (Object o : fields)
			if (o instanceof Integer)
				d.writeInt((Integer) o);
			else if (o instanceof Short)
				d.writeShort((Short) o);
			else if (o instanceof Byte)
				d.writeByte((Byte) o);
			else if (o instanceof Boolean)
				d.writeBoolean((Boolean) o);
			else if (o instanceof String)
				d.writeUTF((String) o);
			else
				d.write((byte[]) o);
		byte[] f = b.toByteArray();
		// Writes the big-endian body length without the 3 header bytes: an Integer alone makes 7
		// bytes, length 4.
		f[1] = (byte) (f.length - 3 >> 8);
		f[2] = (byte) (f.length - 3);
		out.write(f);
		out.flush();
	}

	private static void read(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			while (true) {
				byte c = in.readByte();
				// Stored as the command byte plus the body; the length field itself is not kept.
				byte[] f = new byte[in.readUnsignedShort() + 1];
				f[0] = c;
				in.readFully(f, 1, f.length - 1);
				frames.add(f);
			}
		} catch (IOException e) {
		}
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}
}
