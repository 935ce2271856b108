/*
 * Plays one chess game from the farm menu against the fake server. Frame 40 asks for a game,
 * packet 20 starts it and shows PrimaryView, key presses send a move as frame 41, and packet 21
 * brings the opponent's move. Result packet 37 opens a box whose restart entry sends frame 40
 * again and whose back entry returns to the farm.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AnimalsTest.*;

import java.io.DataInputStream;
import java.util.Vector;

import org.junit.*;

import main.*;

public class ChessTest {
	static GameBoardView view;

	/**
	 * Reads a field declared on c, which may be a superclass of o's class.
	 */
	static Object field(Class<?> c, Object o, String name) throws Exception {
		java.lang.reflect.Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	static Board board() {
		return (Board) get(view, "board");
	}

	static void press(int... keys) throws Exception {
		for (int k : keys) {
			// Each key waits for the board animation to finish, so no press lands while it is
			// running.
			until(() -> !(Boolean) get(view, "animating"));
			ui(() -> GameCanvas.keys[k] = true);
		}
	}

	static void result() throws Exception {
		// Result packet for player 7 with a change of 100 against opponent 99; the wait ends when
		// the box has menu items.
		FakeServer.send(37, (byte) 1, 7, 3, 100, (byte) -1, 99, 0, 0);
		until(() -> GameCanvas.messageBox != null && get(GameCanvas.messageBox, "items") != null);
	}

	@AfterClass
	public static void leaveGame() throws Exception {
		AnimalsTest.leave();
	}

	@Test
	public void aGameFromTheMenuSendsAndTakesMovesAndEndsInTheResultBox() throws Exception {
		enter(7, new int[0]);
		// Two player-info packets 51, for ids 7 and 99.
		FakeServer.send(51, 7, "Me", (byte) 0, (short) 100, (short) 260, (byte) 1, (byte) 0, (short) 600);
		FakeServer.send(51, 99, "Bot", (byte) 0, (short) 300, (short) 200, (byte) 2, (byte) 50, (short) 600);
		sync();
		for (Object o : s.menuEntries)
			if (((MenuItem) o).label == Texts.chessLabel)
				ui(((MenuItem) o)::activate);
		assertEquals(0, FakeServer.next(40).readByte());
		// Start packet 20 names opponent 99.
		FakeServer.send(20, (byte) 2, (byte) 0, (byte) 0, 99);
		until(() -> GameCanvas.currentScreen == PrimaryView.getInstance());
		view = (GameBoardView) field(Notifier.class, PrimaryView.getInstance(), "board");
		// The cursor keys and fire move a piece from square 164 (51 + 1 + 16*7: column 1, row 7)
		// to 167 (column 4, row 7).
		press(2, 2, 6, 5, 6, 6, 6, 5);
		DataInputStream in = FakeServer.next(41);
		assertEquals(164, in.readByte() & 255);
		assertEquals(167, in.readByte() & 255);
		// The opponent's move goes from 58 (column 7, row 0) to 89 (column 6, row 2); afterwards
		// it is side 0's turn again.
		FakeServer.send(21, (byte) 2, (byte) 0, 99, (byte) 58, (byte) 89, 2);
		until(() -> board().squares[89] == 20 && view.state == 0);
		assertEquals(0, board().squares[58]);
		assertEquals(0, board().sideToMove);
		// This key sequence tries an illegal move: the notice shows invalidMoveText, the piece
		// stays on 167 and lastInput is cleared.
		press(5, 2, 2, 5);
		until(() -> get(Notifier.class, "notice") == Texts.invalidMoveText);
		assertEquals(14, board().squares[167]);
		assertEquals(0, board().sideToMove);
		assertNull(view.lastInput);
		result();
		assertEquals("Me: " + Texts.positiveLabel + "\n" + Texts.percentPrefix + "+100%   " + Texts.amountLabel + "+100"
				+ Texts.amountUnit + ".\nBot: " + Texts.negativeLabel + "\n" + Texts.unchangedText, message());
		Vector items = (Vector) get(GameCanvas.messageBox, "items");
		assertTrue(((MenuItem) items.elementAt(0)).action instanceof RestartAction);
		assertEquals(Texts.back, ((MenuItem) items.elementAt(1)).label);
		// While the result box is open, incoming packets still go to PacketHandler.
		assertTrue(NetworkClient.getInstance().listener instanceof PacketHandler);
		// Key 5 picks restart, which asks for a new game with frame 40.
		press(5);
		assertEquals(0, FakeServer.next(40).readByte());
		result();
		// The right soft key picks Back, which returns to the farm screen and closes the box.
		press(GameCanvas.RIGHT_SOFT);
		until(() -> GameCanvas.currentScreen == s && GameCanvas.messageBox == null);
		assertTrue(NetworkClient.getInstance().listener instanceof PacketHandler);
	}
}
