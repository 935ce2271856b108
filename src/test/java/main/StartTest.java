package main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MenuScene;

public class StartTest {
	@Test
	public void midletOpensTheSplashAndReachesTheStartMenu() throws Exception {
		Thread host = new Thread() {
			public void run() {
				org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
						"main.GameMidlet" });
			}
		};
		host.setDaemon(true);
		host.start();
		boolean splash = false;
		for (int i = 0; i < 300 && !(GameCanvas.currentScreen instanceof MenuScene); i++) {
			splash |= GameCanvas.currentScreen instanceof unnamed.TitleScene;
			Thread.sleep(50);
		}
		assertTrue(splash);
		assertTrue(GameCanvas.currentScreen instanceof MenuScene);
	}
}
