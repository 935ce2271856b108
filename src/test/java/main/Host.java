package main;

import unnamed.MenuScene;

/** Starts the MIDlet once per test run in MicroEmulator's headless host, on this class loader. */
public final class Host {
	private static boolean started;
	static boolean splashSeen;

	public static synchronized void start() throws InterruptedException {
		if (started)
			return;
		started = true;
		Thread host = new Thread() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
						"main.GameMidlet", "--propertiesjad", FakeServer.jad() });
			}
		};
		host.setDaemon(true);
		host.start();
		// Polls up to 300 times 50 ms, about 15 s, and returns either way, so callers must check
		// the screen.
		for (int i = 0; i < 300 && !(GameCanvas.currentScreen instanceof MenuScene); i++) {
			// Sampled once per poll, so a title scene shown between polls goes unseen.
			splashSeen |= GameCanvas.currentScreen instanceof unnamed.TitleScene;
			Thread.sleep(50);
		}
	}
}
