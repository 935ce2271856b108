package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.Game;
import main.GameMidlet;

public abstract class GameScreen extends DisplayScale {
	public int state = 0;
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

	public void show() {
		Game.beforeScreenChange();
		Game.currentScreen = this;
		((Canvas)Game.canvas).setFullScreenMode(true);
	}
	public abstract void onUpdate();
	
	/**
	 * While an overlay, popup, dialog or text input is active, painting goes through Game instead
	 * of this screen.
	 */
	public void paint(Graphics graphics) {
		if(!Game.overlay.visible && Game.popup == null && Game.dialog == null && !InputState.active) {
			super.paint(graphics);
		} else {
			Game.paintCurrent(graphics);
		}

		// Before the account is ready, the version slot shows the version string. After that it
		// shows the account value on the start and server screens.
		if(!Account.getInstance().isReady()) {
			Game.font.drawText(graphics, "1.9.6", Game.versionPos.x, Game.versionPos.y, Game.versionPos.anchor);
		} else {
			if(Game.currentScreen == StartScreen.instance || Game.currentScreen == ServerScreen.instance) {
				Game.font.drawText(graphics, Account.getInstance().value + "", Game.versionPos.x, Game.versionPos.y, Game.versionPos.anchor);
			} else if(pending > 0 && Game.currentScreen != Canvas2.getInstance() && Game.currentScreen != MenuScreen.instance && Game.currentScreen != MapScreen.instance && Game.currentScreen != AccountScreen.instance) {
				Preloader.draw(graphics);
			}
		}

		if(leftIcon != null && Game.showSoftKeys()) {
			// Anchor 3 is HCENTER | VCENTER. Device type 9 also gets the right icon.
			graphics.drawImage(leftIcon, 43, 30, 3);
			if(GameMidlet.deviceType == 9) {
				graphics.drawImage(rightIcon, 113, 30, 3);
			}
		}

	}

	public void onAction(int action) {
		
	}

	/**
	 * The background is built lazily on the first draw.
	 */
	public static void drawBackground(Graphics g) {
		if(backgroundImage == null) {
			buildBackground();
		}
		
		g.drawImage(backgroundImage, 0, 0, 0);
	}
	
	/**
	 * The image is created only once, at screen height plus extra height, but it is redrawn on
	 * every call to match the current screen.
	 */
	public static void buildBackground() {
		int height = Game.screenHeight + Game.extraHeight;
		if(backgroundImage == null) {
			backgroundImage = Image.createImage(Game.screenWidth, height);
		}

		Graphics g = backgroundImage.getGraphics();
		drawTiles(g);

		int y;
		if(Game.currentScreen == WorldScreen.instance) {
			WorldScreen.instance.paintBackground(g);
		} else if(Game.currentScreen == Notifier.instance  || Game.currentScreen == Notifier.instance) {
			int s;
			// The step s is a tenth of the larger side. For example, 240 wide by 320 high gives s
			// = 32.
			if(Game.screenWidth < height) {
				s = height / 10;
			} else {
				s = Game.screenWidth / 10;
			}

			// concentric squares around the screen centre
			for(y = 0; y < s; ++y) {
				g.setColor(6629892);
				// Each ring of side 2*y*s is drawn twice, offset one pixel, in two colours.
				g.drawRect(Game.centerX - y * s - 1, height / 2 - y * s, y * s << 1, y * s << 1);
				g.setColor(13399567);
				g.drawRect(Game.centerX - y * s, height / 2 - y * s + 1, y * s << 1, y * s << 1);
			}
		}

	}

	public static void drawTiles(Graphics g) {
		if(tileImage != null) {
			// Tiles are 64 by 24 units times scale. The extra row and column cover partial tiles
			// at the edges.
			for(int row = 0;
					row < ((Displayable)Game.canvas).getHeight() / 24 * DisplayScale.scale + 1; ++row) {
				for(int col = 0; col < Game.screenWidth / 64 * DisplayScale.scale + 1; ++col) {
					g.drawImage(tileImage, (col << 6) * DisplayScale.scale, row * 24 * DisplayScale.scale, 0);
				}
			}

		}
	}

	public void paintOverlay(Graphics g) {
		
	}
}
