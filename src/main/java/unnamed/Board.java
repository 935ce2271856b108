package unnamed;

import java.util.Vector;

/**
 * A Chinese-chess position on 16 x 16 squares. The board covers files 3..11 and ranks 3..12; rank 3
 * is the top row. Side 0 (red, codes 9..15) starts at the bottom and moves first, side 1 (black,
 * codes 17..23) at the top. A code is the side flag plus 1 plus the kind: general, advisor,
 * elephant, horse, rook, cannon, soldier.
 */
public final class Board
{

    /**
     * The standard start in the notation setPosition reads, with red to move.
     */
    public static String[] startPositions = { "rnbakabnr/9/1c5c1/p1p1p1p1p/9/9/P1P1P1P1P/1C5C1/9/RNBAKABNR w" };
    public byte[] squares = new byte[256];
    public int sideToMove;
    public int quietMoves;
    // One entry per position since setPosition: the 256 squares, the side to move, and whether the
    // move that led to it gave check.
    private Vector history = new Vector();

    public static int squareAt(int file, int rank)
    {
        // Example: file 7, rank 12 is 7 + 192 = 199. The 16-wide rows leave margin squares off the
        // board.
        return file + (rank << 4);
    }

    public static int fileOf(int square)
    {
        return square & 15;
    }

    public static int rankOf(int square)
    {
        return square >> 4;
    }

    public static boolean isOnBoard(int square)
    {
        return square >= 0 && square <= 255 && fileOf(square) >= 3 && fileOf(square) <= 11 && rankOf(square) >= 3 && rankOf(square) <= 12;
    }

    public static int flipSquare(int square)
    {
        // Turns the board half a turn: file f, rank r goes to file 14 - f, rank 15 - r, so 199 (7,
        // 12) becomes 55 (7, 3).
        return 254 - square;
    }

    public static int sideFlag(int side)
    {
        // 8 for side 0 and 16 for side 1, one bit each. So code & sideFlag tests ownership, and
        // code & 7 minus 1 gives the kind.
        return 8 + (side << 3);
    }

    public static int encodeMove(int from, int to)
    {
        // Both squares fit in 8 bits: a move from 199 to 183 is 199 + 183 * 256.
        return from + (to << 8);
    }

    public static int moveFrom(int move)
    {
        return move & 255;
    }

    public static int moveTo(int move)
    {
        return (move >> 8) & 255;
    }

    /**
     * Rows from the top separated by '/', digits for empty squares, KABNRCP (or E for B, H for N)
     * upper case for side 0 and lower case for side 1, then "w" or "r" for side 0 to move, "b"
     * for side 1.
     */
    public void setPosition(String fen)
    {
        for(int i = 0; i < 256; i++)
            squares[i] = 0;
        int file = 3;
        int rank = 3;
        int i = 0;
        for(; i < fen.length() && fen.charAt(i) != ' '; i++)
        {
            char c = fen.charAt(i);
            if(c == '/')
            {
                rank++;
                file = 3;
            } else
            if(c >= '1' && c <= '9')
            {
                // A digit skips that many files.
                file += c - '0';
            } else
            {
                int kind = "KABNRCP".indexOf(java.lang.Character.toUpperCase(c));
                if(kind < 0)
                    kind = "KAEHRCP".indexOf(java.lang.Character.toUpperCase(c));
                squares[squareAt(file++, rank)] = (byte)(sideFlag(java.lang.Character.isUpperCase(c) ? 0 : 1) + 1 + kind);
            }
        }
        // Only the character right after the first space is read; anything but 'b' gives side 0.
        sideToMove = i + 1 < fen.length() && fen.charAt(i + 1) == 'b' ? 1 : 0;
        quietMoves = 0;
        history.removeAllElements();
        // The start position is the first history entry, so repetition can reach back to it.
        record(false);
    }

    public void resetQuietMoves()
    {
        quietMoves = 0;
    }

    public boolean isLegalMove(int move)
    {
        int from = moveFrom(move);
        int to = moveTo(move);
        // The side test uses the mover's flag bit. The move is then tried on the board and taken
        // back.
        if(!isOnBoard(from) || !isOnBoard(to) || (squares[from] & sideFlag(sideToMove)) == 0 || !canReach(from, to))
            return false;
        byte captured = squares[to];
        squares[to] = squares[from];
        squares[from] = 0;
        boolean exposed = isExposed(sideToMove);
        squares[from] = squares[to];
        squares[to] = captured;
        return !exposed;
    }

    /**
     * Plays a move whose geometry is already known to be right. A move that leaves the mover's
     * general attacked or facing the other general is taken back, and false is returned.
     */
    public boolean makeMove(int move)
    {
        int from = moveFrom(move);
        int to = moveTo(move);
        byte captured = squares[to];
        squares[to] = squares[from];
        squares[from] = 0;
        if(isExposed(sideToMove))
        {
            squares[from] = squares[to];
            squares[to] = captured;
            return false;
        }
        sideToMove ^= 1;
        // makeMove never resets quietMoves, not even on a capture; callers use resetQuietMoves.
        quietMoves++;
        record(inCheck());
        return true;
    }

    public boolean inCheck()
    {
        return isExposed(sideToMove);
    }

    /**
     * The side to move has no legal move: checkmate or stalemate, both a loss.
     */
    public boolean isMated()
    {
        // Tries up to 256 targets for each own piece, each one played on the board.
        for(int from = 0; from < 256; from++)
            if((squares[from] & sideFlag(sideToMove)) != 0)
                for(int to = 0; to < 256; to++)
                    if(isLegalMove(encodeMove(from, to)))
                        return false;
        return true;
    }

    /**
     * 0 unless the position stood before within the quiet moves; otherwise 1, plus 2 when every
     * move of the side to move in the cycle gave check, plus 4 when every move of the other side
     * did.
     */
    public int repetitionStatus()
    {
        int plies = history.size() - 1;
        // now is the current entry. Entry plies - back + 1 holds the check flag of the move made
        // back plies ago.
        byte[] now = (byte[])history.elementAt(plies);
        int own = 2;
        int other = 4;
        for(int back = 1; back <= Math.min(quietMoves, plies); back++)
        {
            // An odd back is a move by the other side, an even back one by the side to move. A
            // move without check clears that side's flag.
            if(((byte[])history.elementAt(plies - back + 1))[257] == 0)
            {
                if((back & 1) == 0)
                    own = 0;
                else
                    other = 0;
            }
            // Only an even distance can match, since the side to move is compared too. Example: a
            // position repeating four plies later matches at back = 4.
            if((back & 1) == 0 && samePosition(now, (byte[])history.elementAt(plies - back)))
                return 1 + own + other;
        }
        return 0;
    }

    /**
     * Scored for the side to move: checking for ever loses, being checked for ever wins, anything
     * else is a draw.
     */
    public int repetitionValue(int status)
    {
        // Mutual perpetual check and no check both score 0.
        boolean own = (status & 2) != 0;
        boolean other = (status & 4) != 0;
        if(own && !other)
            return -10000;
        if(other && !own)
            return 10000;
        return 0;
    }

    private void record(boolean check)
    {
        // The entry holds 256 squares, the side to move, then the check flag. samePosition
        // compares only the first 257, so the flag does not affect a match.
        byte[] entry = new byte[258];
        System.arraycopy(squares, 0, entry, 0, 256);
        entry[256] = (byte)sideToMove;
        entry[257] = (byte)(check ? 1 : 0);
        history.addElement(entry);
    }

    private static boolean samePosition(byte[] a, byte[] b)
    {
        for(int i = 0; i < 257; i++)
            if(a[i] != b[i])
                return false;
        return true;
    }

    private boolean isExposed(int side)
    {
        int general = -1;
        int enemyGeneral = -1;
        for(int sq = 0; sq < 256; sq++)
        {
            // The general's code is flag + 1. With no own general on the board, the side is never
            // exposed.
            if(squares[sq] == sideFlag(side) + 1)
                general = sq;
            if(squares[sq] == sideFlag(side ^ 1) + 1)
                enemyGeneral = sq;
        }
        if(general < 0)
            return false;
        // Generals facing each other on one file with nothing between count as exposure.
        if(enemyGeneral >= 0 && fileOf(general) == fileOf(enemyGeneral) && piecesBetween(general, enemyGeneral) == 0)
            return true;
        for(int sq = 0; sq < 256; sq++)
            if((squares[sq] & sideFlag(side ^ 1)) != 0 && canReach(sq, general))
                return true;
        return false;
    }

    /**
     * The geometry of the piece on from, whoever is to move: its own pieces block the target, and
     * the path, the horse's leg and the elephant's eye must be free.
     */
    private boolean canReach(int from, int to)
    {
        int piece = squares[from];
        // Codes 9..15 shift to 0 and codes 17..23 shift to 1.
        int side = piece >> 4;
        if(!isOnBoard(to) || (squares[to] & sideFlag(side)) != 0)
            return false;
        int df = fileOf(to) - fileOf(from);
        int dr = rankOf(to) - rankOf(from);
        int adf = Math.abs(df);
        int adr = Math.abs(dr);
        switch((piece & 7) - 1)
        {
        case 0:
            return adf + adr == 1 && inPalace(to, side);
        case 1:
            return adf == 1 && adr == 1 && inPalace(to, side);
        case 2:
            // The elephant's eye is the midpoint: a move from 199 to 169 passes 184.
            return adf == 2 && adr == 2 && squares[(from + to) >> 1] == 0 && ownHalf(to, side);
        case 3:
            if(adf == 1 && adr == 2)
                return squares[from + (dr > 0 ? 16 : -16)] == 0;
            return adf == 2 && adr == 1 && squares[from + (df > 0 ? 1 : -1)] == 0;
        case 4:
            return (df == 0) != (dr == 0) && piecesBetween(from, to) == 0;
        case 5:
            // A cannon moves over nothing and captures over exactly one piece.
            return (df == 0) != (dr == 0) && piecesBetween(from, to) == (squares[to] == 0 ? 0 : 1);
        case 6:
            // Side 0 moves towards lower ranks. Sideways steps are allowed only once the soldier
            // has left its own half.
            if(df == 0)
                return dr == (side == 0 ? -1 : 1);
            return dr == 0 && adf == 1 && !ownHalf(from, side);
        }
        return false;
    }

    private int piecesBetween(int from, int to)
    {
        // Only called with squares on one file or one rank.
        int step = fileOf(from) == fileOf(to) ? 16 : 1;
        if(to < from)
            step = -step;
        int count = 0;
        for(int sq = from + step; sq != to; sq += step)
            if(squares[sq] != 0)
                count++;
        return count;
    }

    private static boolean inPalace(int square, int side)
    {
        int rank = rankOf(square);
        // The palace is files 6..8, on ranks 10..12 for side 0 and ranks 3..5 for side 1.
        return fileOf(square) >= 6 && fileOf(square) <= 8 && (side == 0 ? rank >= 10 : rank <= 5);
    }

    private static boolean ownHalf(int square, int side)
    {
        // The river lies between ranks 7 and 8.
        return side == 0 ? rankOf(square) >= 8 : rankOf(square) <= 7;
    }
}
