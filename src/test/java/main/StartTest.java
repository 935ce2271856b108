/*
 * Boots the MIDlet through Host and checks that the title scene appeared before the start menu was
 * reached.
 */
package main;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import unnamed.MenuScene;

public class StartTest {
	@Test
	public void midletOpensTheSplashAndReachesTheStartMenu() throws Exception {
		Host.start();
		assertTrue(Host.splashSeen);
		assertTrue(GameCanvas.currentScreen instanceof MenuScene);
	}
}
