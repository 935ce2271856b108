/*
 * Checks the board rules on nine columns and ten rows: piece moves and blocking, keeping the
 * general safe and not facing the other, mate and stalemate, repetition scores, and move counts
 * from the start position. Squares are written as column and row digits, and sq turns them into
 * the board's 16-wide index starting at 51. Move lists name each move as four digits plus its
 * expected legality.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class BoardTest {
	static final String START = Board.startPositions[0];

	static Board board(String fen) {
		Board b = new Board();
		b.setPosition(fen);
		return b;
	}

	/**
	 * "00" maps to 51, and "49" to 51 + 4 + 16*9 = 199.
	 */
	static int sq(String t, int i) {
		return 51 + t.charAt(i) - '0' + 16 * (t.charAt(i + 1) - '0');
	}

	/** Moves as "ccrr" (column, row from the top), each followed by + (legal) or - (illegal). */
	static void legal(String fen, String moves) {
		Board b = board(fen);
		for (String t : moves.split(" "))
			assertEquals(fen + " " + t, t.charAt(4) == '+', b.isLegalMove(Board.encodeMove(sq(t, 0), sq(t, 2))));
	}

	static Board play(Board b, String moves) {
		for (String t : moves.split(" "))
			assertTrue(t, b.makeMove(Board.encodeMove(sq(t, 0), sq(t, 2))));
		return b;
	}

	static int count(Board b) {
		int n = 0;
		// Every 16-bit value is tried as a move, so the count does not depend on how moves are
		// encoded.
		for (int m = 0; m < 65536; m++)
			n += b.isLegalMove(m) ? 1 : 0;
		return n;
	}

	@Test
	public void eachPieceMovesByItsRulesAndIsBlocked() {
		legal("3k5/9/9/9/9/9/9/9/1P7/1N2K4 w", "1927- 1907- 1938+");
		legal("3k5/9/9/9/9/2B6/9/9/9/4K4 w", "2503- 2543- 2507+ 2547+");
		legal("3k5/9/9/9/9/9/9/9/3P5/2B1K4 w", "2947- 2907+");
		legal("5k3/9/9/9/9/9/9/9/9/3K5 w", "3929- 3938+ 3949+");
		legal("3k5/9/9/9/9/9/9/9/9/3AK4 w", "3948+ 3928- 3938-");
		// The cannon may not move onto the pawn beside it or slide past it, but it captures the
		// rook with that pawn as the screen.
		legal("r2k5/9/9/9/9/9/9/9/p8/C3K4 w", "0908- 0900+ 0907-");
		legal("3k5/9/9/9/9/9/9/9/9/C1p1K4 w", "0919+ 0929-");
		// A pawn on row 6 may only advance; on row 4 it may also step sideways, but never back.
		legal("3k5/9/9/9/2P6/9/P8/9/9/4K4 w", "0605+ 0616- 0607- 2414+ 2434+ 2423+ 2425-");
		// The black pawn on row 5 advances downward or sideways, not back up.
		legal("3k5/9/9/9/9/2p6/9/9/9/4K4 b", "2526+ 2515+ 2524-");
		legal("3k5/9/9/9/4p4/9/9/9/4R4/4K4 w", "4844+ 4843- 4808+ 4857-");
		legal(START, "0001- 0919-");
		Board b = board(START);
		// 203 is column 8, row 9, so 204 would be a tenth column, and 215 would be row 10, below
		// the board.
		assertFalse(b.isLegalMove(Board.encodeMove(203, 204)));
		assertFalse(b.isLegalMove(Board.encodeMove(199, 215)));
	}

	@Test
	public void noMoveLeavesTheGeneralAttackedOrFacingTheOther() {
		// Moving the rook off the file leaves the two generals facing each other; staying on the
		// file is legal.
		legal("4k4/9/9/9/9/9/9/9/4R4/4K4 w", "4838- 4841+");
		legal("3k5/9/9/9/9/9/9/9/9/4K4 w", "4939- 4948+");
		legal("5k3/9/9/9/9/9/9/9/9/r3K4 w", "4939- 4948+");
		Board b = board("4k4/9/9/9/9/9/9/9/4R4/4K4 w");
		// A refused makeMove must leave the squares, the side to move and the quiet-move count
		// unchanged.
		byte[] before = b.squares.clone();
		assertFalse(b.makeMove(Board.encodeMove(sq("48", 0), sq("38", 0))));
		assertArrayEquals(before, b.squares);
		assertEquals(0, b.sideToMove);
		assertEquals(0, b.quietMoves);
	}

	@Test
	public void mateAndStalemateLeaveNoMove() {
		// The rook moves to column 3 and checks the general, which has no escape.
		Board b = play(board("3k5/9/R8/9/9/9/9/9/9/4K4 w"), "0232");
		assertTrue(b.inCheck());
		assertTrue(b.isMated());
		// Black is not in check yet has no legal move, and isMated reports that too.
		b = board("3k5/4R4/9/9/9/9/9/9/9/4K4 b");
		assertFalse(b.inCheck());
		assertTrue(b.isMated());
		// A bare general that can still move is not mated.
		assertFalse(board("3k5/9/9/9/9/9/9/9/9/4K4 b").isMated());
	}

	@Test
	public void repetitionLosesForThePerpetualCheckerElseDraws() {
		// Black's rook checks on every move while the red general steps up and back, so after four
		// moves status 3 scores -10000 for the checker.
		Board b = play(board("3k5/9/9/9/9/9/9/9/6r2/3AK4 b"), "6869 4948 6968");
		assertEquals(0, b.repetitionStatus());
		play(b, "4849");
		assertEquals(3, b.repetitionStatus());
		assertEquals(-10000, b.repetitionValue(3));
		// Here the rook gives no check, so the same repetition scores 0, a draw.
		b = play(board("3k5/9/9/9/9/9/9/9/9/R3K4 w"), "0908 3031 0809");
		assertEquals(0, b.repetitionStatus());
		play(b, "3130");
		assertTrue(b.repetitionStatus() > 0);
		assertEquals(0, b.repetitionValue(b.repetitionStatus()));
	}

	@Test
	public void startPositionHas44MovesThen1920() {
		Board b = board(START);
		assertEquals(9, b.squares[199]);
		assertEquals(17, b.squares[55]);
		assertEquals(12, b.squares[196]);
		assertEquals(21, b.squares[51]);
		assertEquals(44, count(b));
		int n = 0;
		// The replies to each of the 44 opening moves add up to 1920 two-move sequences.
		for (int m = 0; m < 65536; m++)
			if (b.isLegalMove(m))
				n += count(play(board(START), m));
		assertEquals(1920, n);
		play(b, "7770");
		assertEquals(14, b.squares[sq("70", 0)]);
		assertEquals(1, b.quietMoves);
		b.resetQuietMoves();
		assertEquals(0, b.quietMoves);
	}

	/**
	 * Overload taking an already encoded move, used for the two-move count.
	 */
	static Board play(Board b, int m) {
		assertTrue(b.makeMove(m));
		return b;
	}
}
