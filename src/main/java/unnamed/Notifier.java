package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import main.GameCanvas;

/**
 * The view of a chess game the server runs: the board, the server's status line and a timed
 * notice. The other side's moves wait until the board is ready for them (state 2), and the
 * player's move is sent once it has slid in. Leaving returns to the game with PacketHandler as the
 * listener again.
 */
public abstract class Notifier extends GameScreen implements Action {
	static int mode;
	private static String notice;
	private static int noticeAnchor;
	private static int noticeEnd;
	private GameBoardView board;
	private int opponentId;
	private final Vector moves = new Vector();
	private String text;
	// The game ended right after the other side's move, so the player lost.
	private boolean lost;

	Notifier() {
		currentMode = new MenuItem(Texts.back, this);
	}

	/**
	 * The sub argument is not used; a packet is taken only while a view is set and its kind
	 * matches mode.
	 */
	static boolean accepts(byte kind, byte sub) {
		return kind == mode && Client.view != null;
	}

	/**
	 * A text for a view that is not on screen yet (the game did not start) is shown as a message,
	 * and its OK leaves.
	 */
	static void refresh() {
		Notifier view = Client.view;
		if (GameCanvas.currentScreen != view) {
			GameCanvas.closeWaiting();
			GameCanvas.showMessage(view.text, view);
		}
	}

	/**
	 * A notice drawn over the board with the given anchor for time frames, or 40 when time is -1.
	 */
	static void show(String text, int anchor, int time) {
		notice = text;
		noticeAnchor = anchor;
		// With time -1 and ticks at 500, the notice lasts until tick 540.
		noticeEnd = Ticker.ticks + (time < 0 ? 40 : time);
	}

	/**
	 * Clears everything from an earlier game, including opponent moves still queued for it.
	 */
	void startGame(int opponentId, byte flag) {
		board = new GameBoardView();
		GameBoardView.flipped = flag != 0;
		GameBoardView.opponentMoved = true;
		this.opponentId = opponentId;
		moves.removeAllElements();
		text = null;
		notice = null;
		lost = false;
	}

	/**
	 * Only the opponent's moves are queued; value is not kept.
	 */
	void addMove(int id, byte from, byte to, int value) {
		if (id == opponentId)
			moves.addElement(new byte[] { from, to });
	}

	void showText(String text) {
		this.text = text;
	}

	void reset() {
		GameCanvas.pointerPressed = false;
	}

	public void show() {
		super.show();
		GameScreen.buildBackground();
	}

	public void execute() {
		Client.view = null;
		PacketHandler.install();
		GameCanvas.returnToGame();
		GameScreen.buildBackground();
	}

	public void onUpdate() {
		// Ticks advance even before a game starts, so notice timing always runs.
		Ticker.ticks++;
		if (board == null)
			return;
		// Sent once the board reaches state 2 or more, then cleared so it goes out only once.
		if (board.lastInput != null && board.state >= 2) {
			Network.getInstance().sendMove(board.lastInput[0], board.lastInput[1]);
			board.lastInput = null;
		}
		// At most one queued move is applied per frame.
		if (board.state == 2 && moves.size() > 0) {
			byte[] move = (byte[]) moves.elementAt(0);
			moves.removeElementAt(0);
			board.applyMove(move[0], move[1]);
		}
		// The end is checked here only after the other side's moves.
		if (board.state == 1) {
			if (board.checkGameOver())
				lost = true;
			else
				board.state = 0;
		}
	}

	public void handleInput() {
		if (board != null && board.state != 3)
			board.handleInput();
		super.handleInput();
	}

	public void paint(Graphics g) {
		GameScreen.drawBackground(g);
		String centre = Ticker.ticks < noticeEnd ? notice : null;
		int anchor = noticeAnchor;
		if (board != null) {
			board.paintGrid(g);
			board.paint(g);
			// In state 3 the result replaces any notice and is drawn on the centre baseline.
			if (board.state == 3) {
				centre = !GameBoardView.decisiveResult ? Texts.neutralLabel : lost ? Texts.negativeLabel : Texts.positiveLabel;
				anchor = Graphics.HCENTER | Graphics.BASELINE;
			}
		}
		GameCanvas.font.drawString(g, text, GameCanvas.centerX, 2, Graphics.HCENTER | Graphics.TOP);
		GameCanvas.titleFont.drawString(g, centre, GameCanvas.centerX, GameCanvas.centerY, anchor);
		super.paint(g);
	}
}
