/*
 * Entry point: startApp builds the shared settings, plot, stats and canvas, makes the canvas
 * current, shows the title scene and starts the game loop thread. destroyApp stops the loop and
 * the music, and exit runs it before notifying the platform.
 */
package main;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Character;
import unnamed.Plot;
import unnamed.Settings;
import unnamed.Stats;
import unnamed.TitleScene;

public class GameMidlet extends MIDlet {
	public static GameMidlet instance;
	public static Character player;
	public static Plot plot;
	public static Stats stats;
	public static Settings settings;
	public static int deviceType;

	protected void startApp() {
		// Later calls, such as resuming after a pause, return here so nothing is built twice.
		if (instance != null)
			return;
		instance = this;
		settings = new Settings();
		plot = new Plot();
		stats = new Stats();
		GameCanvas.instance = new GameCanvas();
		Display.getDisplay(this).setCurrent(GameCanvas.instance);
		TitleScene.getInstance().show();
		new Thread(GameCanvas.instance).start();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		if (GameCanvas.instance != null)
			GameCanvas.instance.stop();
		GameCanvas.audio.stop();
	}

	public static void exit() {
		instance.destroyApp(true);
		instance.notifyDestroyed();
	}

	public static void openUrl(String url) {
		try {
			instance.platformRequest(url);
		} catch (ConnectionNotFoundException e) {
		}
	}
}
