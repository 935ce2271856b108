/*
 * Full-screen canvas and game loop: run ticks about every 50 ms, and each tick runs queued
 * Actions, sends input to the top dialog, the popup or the current screen, updates the screen,
 * ages floating effects, and repaints synchronously. Key and pointer callbacks on the UI thread
 * set pending flags under the class lock; takeInput merges them at the start of a tick and
 * clearInput wipes them at the end, so a press is seen in one tick only. messageBox shows one box
 * at a time with later ones queued in messages, while dialog is a separate slot that screens set
 * directly. Also holds shared screen metrics, fonts, box drawing and looping music.
 */
package main;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import unnamed.Action;
import unnamed.Canvas2;
import unnamed.DisplayScale;
import unnamed.GameScreen;
import unnamed.Icons;
import unnamed.InputState;
import unnamed.Layout;
import unnamed.ListScreen;
import unnamed.GameMap;
import unnamed.MenuItem;
import unnamed.Notifier;
import unnamed.Popup;
import unnamed.Rect;
import unnamed.Texts;

public final class GameCanvas extends Canvas implements Runnable {
	public static GameCanvas instance;
	public static GameScreen currentScreen;
	private static GameScreen gameScreen;
	/**
	 * Actions appended here, including from the UI thread, run on the game thread at the start of
	 * the next tick.
	 */
	public static Vector eventQueue = new Vector();
	public static int frameCounter;
	public static Audio audio = new Audio();
	public static Vector messages = new Vector();
	/**
	 * Each entry is Object[] { text or Image, int[] { x, y, age, style } } in unscaled units; age
	 * grows by one per tick and the entry is dropped once it passes 20.
	 */
	private static Vector effects = new Vector();
	private boolean running = true;

	public static int width, height, centerX, centerY, extraHeight, softKeyHeight, contentTop;
	public static Rect[] buttons = new Rect[2];
	public static boolean largeScreen;
	public static TextFont font, titleFont, textFont;
	public static Spot versionPos = new Spot();
	public static BoxRenderer boxRenderer = new BoxRenderer();
	public static GameMap mapView = new GameMap();
	public static int loadState;

	public static final int LEFT_SOFT = 10, RIGHT_SOFT = 11;
	/**
	 * Indexed by number key digit 0 to 9, with the directions also mapped to 2, 4, 6, 8 and fire
	 * to 5, plus LEFT_SOFT and RIGHT_SOFT.
	 */
	public static boolean[] keys = new boolean[12];
	private static final boolean[] nextKeys = new boolean[12];
	private static boolean nextPressed, nextReleased;
	/**
	 * lastPointerX and lastPointerY keep the press position, so the drag deltas measure movement
	 * since the press.
	 */
	public static int pointerX, pointerY, lastPointerX;
	private static int lastPointerY;
	public static boolean pointerPressed, released, touchMode;
	public static Drag pointer = new Drag();

	public static Popup popup = new Popup();
	public static int popupAnchor = Graphics.HCENTER | Graphics.BOTTOM;
	public static MenuItem cancelItem;
	/**
	 * messageBox takes input ahead of dialog and is painted over it.
	 */
	public static Dialog messageBox;
	public static Dialog dialog;

	public GameCanvas() {
		setFullScreenMode(true);
		touchMode = hasPointerEvents();
		font = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL), 0xffffff);
		titleFont = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM), 0xffff00);
		textFont = new TextFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL), 0xffffff);
		cancelItem = new MenuItem(Texts.back, -1);
		sizeChanged(getWidth(), getHeight());
	}

	protected void sizeChanged(int w, int h) {
		width = w;
		height = h;
		centerX = w / 2;
		centerY = h / 2;
		// Screens of at least 320 by 320 draw everything at double scale.
		largeScreen = w >= 320 && h >= 320;
		DisplayScale.scale = largeScreen ? 2 : 1;
		softKeyHeight = font.font.getHeight() + 8;
		contentTop = titleFont.font.getHeight() + 4;
		Layout.lineHeight = (byte) (textFont.font.getHeight() + 2);
		// The two widths w / 2 and w - w / 2 add up to w even when w is odd, e.g. 175 gives 87 and
		// 88.
		buttons[0] = new Rect(h - softKeyHeight, w / 2, softKeyHeight, 0);
		buttons[1] = new Rect(h - softKeyHeight, w - w / 2, softKeyHeight, w / 2);
		versionPos.x = w - 2;
		versionPos.y = h - softKeyHeight - 2;
		versionPos.anchor = Graphics.RIGHT | Graphics.BOTTOM;
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			takeInput();
			// A throw in one tick is printed and the loop goes on, so one failing frame does not
			// end the game thread.
			try {
				tick();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			clearInput();
			frameCounter++;
			// Aims at 50 ms per frame: a 30 ms tick sleeps 20 ms, while a 48 ms tick would leave 2
			// ms and sleeps the 5 ms floor instead.
			long rest = 50 - (System.currentTimeMillis() - start);
			try {
				Thread.sleep(rest > 5 ? rest : 5);
			} catch (InterruptedException e) {
			}
		}
	}

	void stop() {
		running = false;
	}

	private void tick() {
		// The size is rechecked on every pass, so Actions queued by a running Action also run in
		// this tick.
		while (eventQueue.size() > 0) {
			Action a = (Action) eventQueue.elementAt(0);
			eventQueue.removeElementAt(0);
			a.execute();
		}
		GameScreen screen = currentScreen;
		if (screen == null)
			return;
		// While InputState.active is set, neither boxes nor the screen get input, though the
		// screen still updates.
		if (!InputState.active) {
			Dialog box = messageBox != null ? messageBox : dialog;
			if (box != null || popup.visible) {
				if (box != null)
					box.handleInput();
				else if (popup.active)
					popup.handleInput();
				// Clearing here hides the keys from screen.handleInput, so a press meant for a box
				// or popup never reaches the screen; a popup that is visible but not active
				// swallows input too.
				clearInput();
			}
			screen.handleInput();
		}
		screen.onUpdate();
		// Walking backwards lets entries be removed without skipping the next one.
		for (int i = effects.size() - 1; i >= 0; i--) {
			int[] e = (int[]) ((Object[]) effects.elementAt(i))[1];
			if (++e[2] > 20)
				effects.removeElementAt(i);
		}
		repaint();
		// Waits for paint to finish so the next tick does not change state mid-paint.
		serviceRepaints();
	}

	public void paint(Graphics g) {
		GameScreen screen = currentScreen;
		if (screen != null)
			screen.paint(g);
	}

	public static void beforeScreenChange() {
		// Remembers the last screen that is not a Canvas2, ListScreen or Notifier, which
		// returnToGame goes back to.
		if (currentScreen != null && !(currentScreen instanceof Canvas2) && !(currentScreen instanceof ListScreen) && !(currentScreen instanceof Notifier))
			gameScreen = currentScreen;
		clearInput();
	}

	/** Presses since the last tick reach this tick; one that comes during a tick waits for the next. */
	private static synchronized void takeInput() {
		for (int i = 0; i < keys.length; i++) {
			keys[i] |= nextKeys[i];
			nextKeys[i] = false;
		}
		pointerPressed |= nextPressed;
		released |= nextReleased;
		nextPressed = nextReleased = false;
	}

	/**
	 * Shares the class lock with takeInput so a press cannot be lost between its read and its
	 * reset.
	 */
	private static synchronized void press(int key) {
		nextKeys[key] = true;
	}

	private static void clearInput() {
		for (int i = 0; i < keys.length; i++)
			keys[i] = false;
		pointerPressed = released = false;
	}

	public static void returnToGame() {
		closePopup();
		if (gameScreen != null)
			gameScreen.show();
	}

	/**
	 * Drops popups, waiting boxes, the dialog slot, queued boxes, effects and the remembered
	 * screen, so a later returnToGame shows nothing new.
	 */
	public static void resetView() {
		closePopup();
		dialog = null;
		messages.removeAllElements();
		effects.removeAllElements();
		loadState = 0;
		gameScreen = null;
	}

	public static boolean showSoftKeys() {
		return !touchMode;
	}

	public static void paintCurrent(Graphics g) {
		if (popup.visible)
			popup.paint(g);
		if (dialog != null)
			dialog.paint(g);
		if (messageBox != null)
			messageBox.paint(g);
	}

	public static void addFloatingText(String text, int x, int y, int style, int k) {
		effects.addElement(new Object[] { text, new int[] { x, y, 0, style } });
	}

	public static void addFloatingIcon(int amount, int x, int y, Image image, int k) {
		effects.addElement(new Object[] { image, new int[] { x, y, 0, 2 } });
		// The amount text sits right of the icon by half the image width in unscaled units plus 2,
		// e.g. a 40 pixel image at scale 2 gives 40 / 2 / 2 + 2 = 12.
		effects.addElement(new Object[] { "+" + amount, new int[] { x + (image == null ? 0 : image.getWidth() / 2 / DisplayScale.scale + 2), y, 0, 0 } });
	}

	public static void paintEffects(Graphics g) {
		Icons.paintEffects(g);
		for (int i = 0; i < effects.size(); i++) {
			Object[] e = (Object[]) effects.elementAt(i);
			int[] p = (int[]) e[1];
			// Subtracting the age lifts an effect one unscaled unit per tick until it is removed.
			int x = p[0] * DisplayScale.scale, y = (p[1] - p[2]) * DisplayScale.scale;
			if (e[0] instanceof Image) {
				g.drawImage((Image) e[0], x, y, Graphics.HCENTER | Graphics.BOTTOM);
			} else {
				g.setFont(font.font);
				g.setColor(0);
				// A black copy one pixel down and right acts as a shadow; style 1 then draws red
				// and any other style yellow.
				g.drawString((String) e[0], x + 1, y + 1, Graphics.HCENTER | Graphics.BOTTOM);
				g.setColor(p[3] == 1 ? 0xff4040 : 0xffff00);
				g.drawString((String) e[0], x, y, Graphics.HCENTER | Graphics.BOTTOM);
			}
		}
	}

	public static String formatPrice(int coins, int gems, boolean both) {
		String c = GameScreen.formatMoney(coins) + Texts.coinUnit, g = GameScreen.formatMoney(gems) + Texts.gemUnit;
		// Both amounts show when asked or when both are non-zero; otherwise gems show when
		// non-zero, else coins, so 0 and 5 gives the gem text and 0 and 0 the coin text.
		if (both || coins != 0 && gems != 0)
			return c + " + " + g;
		return gems != 0 ? g : c;
	}

	protected void keyPressed(int code) {
		if (code >= KEY_NUM0 && code <= KEY_NUM9) {
			press(code - KEY_NUM0);
			return;
		}
		if (code == -6 || code == -21) {
			press(LEFT_SOFT);
			return;
		}
		if (code == -7 || code == -22) {
			press(RIGHT_SOFT);
			return;
		}
		// getGameAction throws for a code that is not a valid key, which is ignored.
		try {
			switch (getGameAction(code)) {
			case UP: press(2); break;
			case DOWN: press(8); break;
			case LEFT: press(4); break;
			case RIGHT: press(6); break;
			case FIRE: press(5); break;
			}
		} catch (Exception e) {
		}
	}

	protected void pointerPressed(int x, int y) {
		// Resetting the last position here makes drag deltas start from zero on each press.
		pointerX = lastPointerX = x;
		pointerY = lastPointerY = y;
		synchronized (GameCanvas.class) {
			nextPressed = true;
		}
		pointer.moveCount = 0;
		pointer.dragging = false;
	}

	/**
	 * Drag moves write the position directly, outside the lock, and are read on the next tick.
	 */
	protected void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointer.moveCount++;
		pointer.dragging = true;
	}

	protected void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		synchronized (GameCanvas.class) {
			nextReleased = true;
		}
		pointer.dragging = false;
	}

	public static boolean isKeyPressed(int k) {
		return keys[k];
	}

	public static int dragDeltaX() {
		return pointerX - lastPointerX;
	}

	public static int dragDeltaY() {
		return pointerY - lastPointerY;
	}

	public static boolean isPointerInside(int x, int y, int w, int h) {
		// The range is half-open, so x + w is outside and a zero width never matches.
		return pointerX >= x && pointerX < x + w && pointerY >= y && pointerY < y + h;
	}

	public static void showMessage(String text) {
		showMessage(text, null);
	}

	public static void showMessage(String text, Action onOk) {
		Vector v = new Vector();
		v.addElement(onOk != null ? new MenuItem(Texts.ok, onOk) : new MenuItem(Texts.ok, -1));
		open(new Dialog(text, v, true));
	}

	public static void showConfirmDialog(String text, Action onYes) {
		Vector v = new Vector();
		v.addElement(new MenuItem(Texts.ok, onYes));
		v.addElement(cancelItem);
		open(new Dialog(text, v, true));
	}

	public static void askConfirm(String text, int option) {
		Vector v = new Vector();
		v.addElement(new MenuItem(Texts.ok, option));
		v.addElement(cancelItem);
		open(new Dialog(text, v, true));
	}

	public static void showChoiceDialog(String text, Vector items) {
		open(new Dialog(text, items, true));
	}

	public static void showPriceDialog(int coins, int gems, Action payCoins, Action payGems, Action cancel) {
		Vector v = new Vector();
		v.addElement(new MenuItem(GameScreen.formatMoney(coins) + Texts.coinUnit, payCoins));
		v.addElement(new MenuItem(GameScreen.formatMoney(gems) + Texts.gemUnit, payGems));
		v.addElement(cancel != null ? new MenuItem(Texts.back, cancel) : cancelItem);
		// With no text the box shows only the price rows.
		open(new Dialog(null, v, true));
	}

	public static void showWaiting() {
		showWaiting(Texts.fertilizeMessages[1]);
	}

	public static void showWaiting(String text) {
		open(new Dialog(text, null, true));
	}

	static synchronized void open(Dialog box) {
		// A new box replaces an empty slot or a waiting box at once; otherwise it waits in
		// messages behind any earlier ones.
		if (messageBox == null || messageBox.items == null)
			messageBox = box;
		else
			messages.addElement(box);
	}

	static synchronized void close(Dialog box) {
		// Closing the shown messageBox promotes the oldest queued box.
		if (box == dialog) {
			dialog = null;
		} else if (box == messageBox) {
			messageBox = null;
			if (messages.size() > 0) {
				messageBox = (Dialog) messages.elementAt(0);
				messages.removeElementAt(0);
			}
		}
	}

	public static synchronized void closeWaiting() {
		// Queued waiting boxes are dropped back to front before the shown one is closed, so
		// closing it cannot promote another waiting box.
		for (int i = messages.size() - 1; i >= 0; i--)
			if (((Dialog) messages.elementAt(i)).items == null)
				messages.removeElementAt(i);
		if (messageBox != null && messageBox.items == null)
			close(messageBox);
	}

	public static void closePopup() {
		popup.visible = popup.active = false;
		closeWaiting();
	}

	public static void closeDialog() {
		dialog = null;
	}

	public static final class Spot {
		public int x, y, anchor;
	}

	public static final class Drag {
		public int moveCount;
		public boolean dragging;
	}

	public static final class TextFont {
		public final Font font;
		private final int color;

		TextFont(Font font, int color) {
			this.font = font;
			this.color = color;
		}

		public void drawString(Graphics g, String s, int x, int y, int anchor) {
			if (s == null)
				return;
			// Anchor 2 means centred at the top and 0 means left at the top; any other value is
			// passed to Graphics as it is.
			int a = anchor == 2 ? Graphics.HCENTER | Graphics.TOP : anchor == 0 ? Graphics.LEFT | Graphics.TOP : anchor;
			g.setFont(font);
			g.setColor(0);
			g.drawString(s, x + 1, y + 1, a);
			g.setColor(color);
			g.drawString(s, x, y, a);
		}
	}

	public static final class BoxRenderer {
		public void drawBox(Graphics g, int x, int y, int w, int h, int type) {
			// Type 4 is the highlighted gold fill with a white border; every other type draws
			// brown.
			g.setColor(type == 4 ? 0xf0c040 : 0x6a4a2a);
			g.fillRoundRect(x, y, w, h, 8, 8);
			g.setColor(type == 4 ? 0xffffff : 0x3a2410);
			// Outlining at w - 1 and h - 1 keeps the border inside the filled area.
			g.drawRoundRect(x, y, w - 1, h - 1, 8, 8);
		}
	}

	public static final class Audio {
		private Player player;

		public void play(int track) {
			stop();
			try {
				// A missing resource leaves no player, so that track is silent.
				InputStream in = getClass().getResourceAsStream("/snd/" + track + ".mid");
				if (in != null) {
					player = Manager.createPlayer(in, "audio/midi");
					// A loop count of -1 repeats the track until the player is closed.
					player.setLoopCount(-1);
					player.start();
				}
			} catch (Throwable e) {
				player = null;
			}
		}

		public void stop() {
			try {
				if (player != null)
					player.close();
			} catch (Throwable e) {
			}
			player = null;
		}
	}
}
