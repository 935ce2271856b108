/*
 * Base for full-screen scenes. It paints either the scene itself or whatever overlay GameCanvas
 * has open, then draws a version or player-id label, a loading indicator and soft-key icons on
 * top. It also owns the shared background image, which is built once and redrawn from tiles plus a
 * screen-specific pattern. Two static helpers format times and money. Subclasses supply onUpdate
 * and may override the empty action hooks.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;
import main.GameMidlet;

public abstract class GameScreen extends DisplayScale {
	/**
	 * Screen-local state number; setState here only stores it.
	 */
	public int state = 0;
	/**
	 * While this is positive, paint draws the Preloader, except on the farm, menu, account and
	 * Canvas2 screens.
	 */
	public static int pending = 0;
	public static int timeout = 20;
	public static int lastTime;
	public static int elapsed;
	public static int maxLevel = 20;
	public static Image logoImage;
	public static Image backgroundImage;
	public static Image borderImage;
	public static Image tileImage;
	public static Image titleImage;
	public static Image leftIcon;
	public static Image rightIcon;

	static {
		int[] darkColors = new int[]{4802889, 3092271};
		int[] lightColors = new int[]{14400144, 12689526};
	}

	public void setState(int state, boolean flag) {
		this.state = state;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * beforeScreenChange runs while currentScreen still refers to the outgoing screen; only after
	 * it does this screen become current.
	 */
	public void show() {
		GameCanvas.beforeScreenChange();
		GameCanvas.currentScreen = this;
		GameCanvas.instance.setFullScreenMode(true);
	}
	public abstract void onUpdate();
	
	/**
	 * While an overlay, popup, dialog or text input is active, painting goes through GameCanvas.paintCurrent instead
	 * of this screen.
	 */
	public void paint(Graphics graphics) {
		if(!GameCanvas.popup.visible && GameCanvas.messageBox == null && GameCanvas.dialog == null && !InputState.active) {
			super.paint(graphics);
		} else {
			GameCanvas.paintCurrent(graphics);
		}

		// Before the account is ready, the version slot shows the version string. After that it
		// shows the player id on the start and account screens.
		if(!Account.getInstance().isReady()) {
			GameCanvas.font.drawString(graphics, "1.9.6", GameCanvas.versionPos.x, GameCanvas.versionPos.y, GameCanvas.versionPos.anchor);
		} else {
			if(GameCanvas.currentScreen == MenuScene.instance || GameCanvas.currentScreen == AccountScreen.instance) {
				GameCanvas.font.drawString(graphics, Account.getInstance().playerId + "", GameCanvas.versionPos.x, GameCanvas.versionPos.y, GameCanvas.versionPos.anchor);
			} else if(pending > 0 && GameCanvas.currentScreen != Canvas2.getInstance() && GameCanvas.currentScreen != MenuScene.instance && !(GameCanvas.currentScreen instanceof FarmScreen) && GameCanvas.currentScreen != AccountScreen.instance) {
				Preloader.draw(graphics);
			}
		}

		// Anchor 3 is HCENTER | VCENTER, so the left icon is centred on (43, 30). The right icon
		// is drawn only when deviceType is 9.
		if(leftIcon != null && GameCanvas.showSoftKeys()) {
			graphics.drawImage(leftIcon, 43, 30, 3);
			if(GameMidlet.deviceType == 9) {
				graphics.drawImage(rightIcon, 113, 30, 3);
			}
		}

	}

	public void onAction(int action) {
		
	}

	public void onMenuAction(int option) {
	}

	/**
	 * Compact gives h:mm, so (1, 5) becomes 1:05. Otherwise (1, 30) becomes 1h30' and (2, 0)
	 * becomes 2h. (0, 0) becomes 0', because minutes are kept whenever hours is zero.
	 */
	public static String formatTime(int hours, int minutes, boolean compact) {
		if (compact)
			return hours + ":" + (minutes < 10 ? "0" : "") + minutes;
		return (hours > 0 ? hours + "h" : "") + (minutes > 0 || hours == 0 ? minutes + "'" : "");
	}

	/**
	 * Groups digits in threes from the right with dots. For -1500 the digits are 1500; at i = 1
	 * three digits remain, so a dot goes in and the result is -1.500.
	 */
	public static String formatMoney(int value) {
		String digits = String.valueOf(Math.abs(value));
		StringBuffer sb = new StringBuffer(value < 0 ? "-" : "");
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0)
				sb.append('.');
			sb.append(digits.charAt(i));
		}
		return sb.toString();
	}

	/**
	 * The image is built on first use only; later calls draw whatever buildBackground last
	 * painted.
	 */
	public static void drawBackground(Graphics g) {
		if(backgroundImage == null) {
			buildBackground();
		}
		
		g.drawImage(backgroundImage, 0, 0, 0);
	}
	
	/**
	 * The image is allocated once, at width by height plus extraHeight, and each call repaints it
	 * in place.
	 */
	public static void buildBackground() {
		int height = GameCanvas.height + GameCanvas.extraHeight;
		if(backgroundImage == null) {
			backgroundImage = Image.createImage(GameCanvas.width, height);
		}

		Graphics g = backgroundImage.getGraphics();
		drawTiles(g);

		int y;
		if(GameCanvas.currentScreen instanceof FarmScreen) {
			GameCanvas.mapView.paintBackground(g);
		} else if(GameCanvas.currentScreen == Client.view) {
			int s;
			// s is a tenth of the larger dimension and serves as both the square count and the
			// spacing. A 240 by 320 area gives s = 32, so square y has a side of 2 * y * 32, and
			// the outer squares run past the edges.
			if(GameCanvas.width < height) {
				s = height / 10;
			} else {
				s = GameCanvas.width / 10;
			}

			// concentric squares around the screen centre
			for(y = 0; y < s; ++y) {
				g.setColor(6629892);
				g.drawRect(GameCanvas.centerX - y * s - 1, height / 2 - y * s, y * s << 1, y * s << 1);
				g.setColor(13399567);
				g.drawRect(GameCanvas.centerX - y * s, height / 2 - y * s + 1, y * s << 1, y * s << 1);
			}
		}

	}

	/**
	 * Tiles step 64 * scale across and 24 * scale down from the origin. Rows come from the
	 * canvas's getHeight rather than GameCanvas.height: a height of 320 at scale 1 gives 320 / 24
	 * + 1 = 14 rows.
	 */
	public static void drawTiles(Graphics g) {
		if(tileImage != null) {
			for(int row = 0;
					row < GameCanvas.instance.getHeight() / 24 * DisplayScale.scale + 1; ++row) {
				for(int col = 0; col < GameCanvas.width / 64 * DisplayScale.scale + 1; ++col) {
					g.drawImage(tileImage, (col << 6) * DisplayScale.scale, row * 24 * DisplayScale.scale, 0);
				}
			}

		}
	}

	public void paintOverlay(Graphics g) {
		
	}
}
