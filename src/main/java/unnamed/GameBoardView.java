/*
 * Draws and drives a nine-by-ten game board held in a Board whose squares live in a 256-entry
 * array, with files and ranks starting at 3. layout sizes the cells from the canvas. handleInput
 * turns keys and taps into cursor moves and handleSelect, which plays the player's move, while
 * applyMove plays a move that arrives from elsewhere. Both set animating, and paint then slides
 * the moved piece a step per frame over a snapshot of the earlier position before drawing the live
 * board, markers and cursor. The state field and pendingResult, read back in paint, hand the turn
 * over through startComputerTurn, which first runs checkGameOver.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameBoardView
{

    private Board board;
    private int cursorX;
    private int cursorY;
    /**
     * Board square of the player's chosen piece, 0 when none; handleSelect relies on 0 meaning
     * nothing is chosen.
     */
    private int selectedSquare;
    /**
     * Encoded move last played, used for the from and to markers and for the slide; it is reset to
     * 0 when a new piece is selected.
     */
    private int lastMove;
    // 0 = player to move, 1 = opponent move received, 2 = computer to move, 3 = game over
    public volatile int state;
    private int cellSize;
    private int areaWidth;
    private int areaHeight;
    private int boardX;
    private int boardY;
    private Image cursorImage;
    /**
     * Counts calls of the bobbing cursor marker modulo 6.
     */
    private short blinkCounter;
    /**
     * Copy of board.squares taken before a move is played; the slide and the state-2 board are
     * drawn from it, so the earlier position stays on screen.
     */
    private byte[] boardSnapshot;
    /**
     * Pixel position of the sliding piece's cell; -1 in animX means the slide has not started yet
     * and must begin at the origin cell.
     */
    private int animX;
    private int animY;
    private boolean animating;
    /**
     * Outcome of the player's last move: 2 quiet, 4 capture, 6 check, -999 none. Values 2, 4 and 6
     * survive the slide so that the next paint can start the computer's turn.
     */
    private int pendingResult;
    /**
     * When true, the board is drawn turned round through Board.flipSquare, and the computer plays
     * the side for which sideToMove is 0.
     */
    public static boolean flipped = false;
    public static boolean opponentMoved;
    public static boolean decisiveResult;
    /**
     * Extra vertical shift in pixels for pieces, markers and tap rows.
     */
    private int offsetY = 7;
    private int frameWidth;
    private int frameHeight;
    private int frameX;
    private int frameY;
    private int markLength;
    private int frameInset = 0;
    private int spriteSet = 0;
    private int pieceSize = 0;
    /**
     * Bytes from and to of the last square pair handleSelect tried, or null after a refused try;
     * squares above 127 come out negative here, which applyMove undoes by adding 256.
     */
    public byte[] lastInput = null;

    public GameBoardView()
    {
        pendingResult = -999;
        animating = false;
        opponentMoved = false;
        flipped = false;
        decisiveResult = false;
        animY = -1;
        animX = -1;
        cursorX = 0;
        // Starts the cursor in the bottom-left cell of the nine-by-ten grid.
        cursorY = 9;
        boardSnapshot = new byte[256];
        blinkCounter = 0;
        board = new Board();
        state = 0;
        board.setPosition(Board.startPositions[0]);
        // The archive is opened only to read the cursor image and is released right after, so its
        // decoded data is not kept.
        ImageArchive.init(Texts.boardArchive);
        cursorImage = ImageArchive.loadImage("p");
        ImageArchive.dispose();
        layout();
    }

    public final void layout()
    {
        areaWidth = main.GameCanvas.width;
        areaHeight = main.GameCanvas.height - main.GameCanvas.softKeyHeight;
        // Picks the largest cell that fits nine columns and ten rows above the soft keys. For
        // example, 240x320 with 20-pixel soft keys gives min(26, 30) = 26, which at scale 1 meets
        // the 26 limit and selects the large layout.
        cellSize = Math.min(areaWidth / 9, areaHeight / 10);
        if(cellSize >= 26 * Resolution.scale)
        {
            spriteSet = 1;
            cellSize = 26 * Resolution.scale;
            markLength = 6;
            frameInset = 2;
        } else
        {
            // Smaller screens use the second sprite strip and shorter corner marks; at scale 1 the
            // cell is forced to 13 whatever size fitted.
            markLength = 4;
            spriteSet = 3;
            if(Resolution.scale == 1)
                cellSize = 13;
            frameInset = 0;
        }
        // Scale 2 always uses the first strip, even in the small layout.
        if(Resolution.scale == 2)
            spriteSet = 1;
        // The grid spans eight cells across and nine down between the centres of its outer cells,
        // plus 8 pixels for the double frame; cell 26 gives 216 by 242.
        frameWidth = (cellSize << 3) + 8;
        frameHeight = cellSize * 9 + 8;
        int boardWidth = cellSize * 9;
        int boardHeight = cellSize * 10;
        // Centres the full nine-by-ten cell area; boardX and boardY are the screen top-left of
        // file 3, rank 3.
        boardX = (areaWidth - boardWidth) / 2;
        boardY = (areaHeight - boardHeight) / 2;
        // The grid lines run through cell centres; the -3 cancels the +3 that paintGrid adds to
        // every coordinate.
        frameX = boardX + cellSize / 2 - 3;
        frameY = boardY + cellSize / 2 + 3;
    }

    public final void checkComputerTurn()
    {
        // The computer's side is the one with sideToMove 0 when flipped and the other one when
        // not; the turn is handed over only while the player is to move (state 0).
        if(state == 0 && (board.sideToMove == 0 ? flipped : !flipped))
        {
            startComputerTurn();
            return;
        }
    }

    private void drawPiece(Graphics g, int frame, int x, int y, int anchor)
    {
        // piece strip, the second one is used for the small layout
        int spriteId = 883;
        if(spriteSet == 3)
            spriteId = 884;
        Image2 sprite;
        // A status of -1 marks a sprite that is not loaded, and then nothing is drawn.
        if((sprite = GameData.getImage((short)spriteId)).status != -1)
        {
            // The strip holds square frames stacked vertically, each as tall as the strip is wide,
            // so frame n starts n * pieceSize pixels down.
            g.drawRegion(sprite.image, 0, frame * pieceSize, pieceSize, pieceSize, 0, x, y, anchor);
        }
    }

    public final void paint(Graphics g)
    {
        int spriteId = 883;
        if(spriteSet == 3)
            spriteId = 884;
        Image2 sprite;
        // Measures the frame size from the strip width on each paint, before any piece is drawn.
        if((sprite = GameData.getImage((short)spriteId)).status != -1)
            pieceSize = sprite.image.getWidth();
        if(animating)
        {
            // Until an opponent move has been received, a move played here is drawn from the
            // snapshot with the moving piece still on its origin cell, and the method returns
            // before the markers.
            if(!opponentMoved)
            {
                int from = Board.moveFrom(lastMove);
                int shown = flipped ? Board.flipSquare(from) : from;
                int x = boardX + (Board.fileOf(shown) - 3) * cellSize + cellSize / 2;
                int y = boardY + (Board.rankOf(shown) - 3) * cellSize + cellSize / 2;
                for(int square = 0; square < 256; square++)
                {
                    byte piece;
                    if(Board.isOnBoard(square) && square != from && (piece = boardSnapshot[square]) > 0)
                    {
                        // Pieces 9 to 15 map to frames 0 to 6 and pieces above 16 map to frames
                        // from 7 up, so both sides share one strip.
                        if(piece > 8 && piece < 16)
                            drawPieceAt(piece - 9, square, g);
                        if(piece > 16)
                            drawPieceAt(piece - 10, square, g);
                    }
                }

                int moving;
                if((moving = boardSnapshot[from]) > 0)
                {
                    if(moving > 8 && moving < 16)
                        moving -= 9;
                    if(moving > 16)
                        moving -= 10;
                }
                drawPiece(g, moving, x + 1, y + 1 + offsetY, Graphics.HCENTER | Graphics.VCENTER);
                return;
            }
            int from = Board.moveFrom(lastMove);
            int to = Board.moveTo(lastMove);
            int shownFrom = flipped ? Board.flipSquare(from) : from;
            int fromX = boardX + (Board.fileOf(shownFrom) - 3) * cellSize;
            int fromY = boardY + (Board.rankOf(shownFrom) - 3) * cellSize;
            int shownTo = flipped ? Board.flipSquare(to) : to;
            int toX = boardX + (Board.fileOf(shownTo) - 3) * cellSize;
            int toY = boardY + (Board.rankOf(shownTo) - 3) * cellSize;
            // First frame of a slide, so it starts at the origin cell.
            if(animX == -1)
            {
                animX = fromX;
                animY = fromY;
            }
            byte piece;
            // The piece type is read from the destination on the live board, where the piece now
            // stands, and folded to 0..6 for either side.
            if((piece = board.squares[to]) > 8 && piece < 16)
                piece -= 9;
            if(piece > 16)
                piece -= 17;
            boolean arrived;
            // Each frame moves a quarter cell per axis and clamps at the target. With cell 26 the
            // step is 6, so a one-cell move goes 6, 12, 18, 24 and then snaps to 26, which takes
            // five frames. A diagonal move advances both axes at once.
            int step = cellSize / 4;
            switch(piece)
            {
            case 0:
            case 1:
            case 2:
            case 4:
            case 5:
            case 6:
                if(fromX < toX)
                {
                    if(animX + step < toX)
                        animX += step;
                    else
                        animX = toX;
                } else
                if(fromX > toX)
                {
                    if(animX - step > toX)
                        animX -= step;
                    else
                        animX = toX;
                }
                if(fromY < toY)
                {
                    if(animY + step < toY)
                        animY += step;
                    else
                        animY = toY;
                } else
                if(fromY > toY)
                {
                    if(animY - step > toY)
                        animY -= step;
                    else
                        animY = toY;
                }
                break;

            case 3:
                // this piece moves twice as fast along its longer leg
                if(Math.abs(toX - fromX) < Math.abs(toY - fromY))
                {
                    if(fromX < toX)
                    {
                        if(animX + step < toX)
                            animX += step;
                        else
                            animX = toX;
                    } else
                    if(fromX > toX)
                    {
                        if(animX - step > toX)
                            animX -= step;
                        else
                            animX = toX;
                    }
                    if(fromY < toY)
                    {
                        if(animY + step < toY)
                            animY += step << 1;
                        else
                            animY = toY;
                    } else
                    if(fromY > toY)
                    {
                        if(animY - step > toY)
                            animY -= step << 1;
                        else
                            animY = toY;
                    }
                } else
                {
                    if(fromX < toX)
                    {
                        if(animX + step < toX)
                            animX += step << 1;
                        else
                            animX = toX;
                    } else
                    if(fromX > toX)
                    {
                        if(animX - step > toX)
                            animX -= step << 1;
                        else
                            animX = toX;
                    }
                    if(fromY < toY)
                    {
                        if(animY + step < toY)
                            animY += step;
                        else
                            animY = toY;
                    } else
                    if(fromY > toY)
                    {
                        if(animY - step > toY)
                            animY -= step;
                        else
                            animY = toY;
                    }
                }
                break;
            }
            // Other pieces come from the snapshot, which holds the position before the move, so a
            // captured piece stays visible until the slide ends.
            for(int square = 0; square < 256; square++)
            {
                byte other;
                if(Board.isOnBoard(square) && square != from && (other = boardSnapshot[square]) > 0)
                {
                    if(other > 8 && other < 16)
                        drawPieceAt(other - 9, square, g);
                    if(other > 16)
                        drawPieceAt(other - 10, square, g);
                }
            }

            int moving;
            if((moving = boardSnapshot[from]) > 0)
            {
                if(moving > 8 && moving < 16)
                    moving -= 9;
                if(moving > 16)
                    moving -= 10;
            }
            // Anchor 0 places the sliding piece by its top-left corner at the cell's corner,
            // unlike the centred pieces.
            drawPiece(g, moving, animX + 1, animY + 1 + offsetY, 0);
            // An overlay from the next sprite id is drawn on top of the moving piece.
            int overlayId = 885;
            if(spriteSet == 3)
                overlayId = 886;
            if((sprite = GameData.getImage((short)overlayId)).status != -1)
                g.drawImage(sprite.image, animX + 1, animY + 1 + offsetY, 0);
            // On arrival a pending quiet, capture or check result is kept for the next paint, and
            // any other value is cleared. The method then goes on to draw the full board in the
            // same frame.
            if(animX == toX && animY == toY)
            {
                if(pendingResult != 2 && pendingResult != 4 && pendingResult != 6)
                    pendingResult = -999;
                animX = -1;
                animY = -1;
                animating = false;
                arrived = true;
            } else
            {
                arrived = false;
            }
            if(!arrived)
                return;
        } else
        if(pendingResult == 2 || pendingResult == 4 || pendingResult == 6)
        {
            // Runs on the first paint after the player's slide ends; it hands the turn to the
            // computer and clears the result so that this fires only once.
            startComputerTurn();
            pendingResult = -999;
        }
        // Also covers the start of a game and a turn with no pending result, when the computer is
        // to move.
        checkComputerTurn();
        for(int square = 0; square < 256; square++)
            if(Board.isOnBoard(square))
            {
                byte piece;
                // While the computer is to move, the frozen snapshot is drawn instead of the live
                // board.
                if(state != 2)
                    piece = board.squares[square];
                else
                    piece = boardSnapshot[square];
                if(piece > 0)
                {
                    if(piece > 8 && piece < 16)
                        drawPieceAt(piece - 9, square, g);
                    if(piece > 16)
                        drawPieceAt(piece - 10, square, g);
                }
            }

        int lastFrom = 0;
        int lastTo = 0;
        // A last move takes priority over a selection: its origin gets the filled square and its
        // target the outline. Otherwise the selected piece gets the outline.
        if(lastMove > 0)
        {
            lastFrom = Board.moveFrom(lastMove);
            lastTo = Board.moveTo(lastMove);
            drawMarker(g, (short)3, lastFrom);
            drawMarker(g, (short)2, lastTo);
        } else
        if(selectedSquare > 0)
            drawMarker(g, (short)2, selectedSquare);
        // Converts the cursor cell to a board square; markers take board squares and flip them
        // back themselves.
        int cursor = Board.squareAt(cursorX + 3, cursorY + 3);
        if(flipped)
            cursor = Board.flipSquare(cursor);
        // On a marked square the cursor is drawn still. Elsewhere it bobs over squares with bit 8
        // set when not flipped, and over squares with bit 8 clear, empty ones included, when
        // flipped.
        if(cursor != lastFrom && cursor != lastTo && cursor != selectedSquare)
        {
            if(flipped)
            {
                if((board.squares[cursor] & 8) != 0)
                {
                    drawMarker(g, (short)0, cursor);
                    return;
                } else
                {
                    drawMarker(g, (short)1, cursor);
                    return;
                }
            }
            if((board.squares[cursor] & 8) == 0)
            {
                drawMarker(g, (short)0, cursor);
                return;
            } else
            {
                drawMarker(g, (short)1, cursor);
                return;
            }
        }
        drawMarker(g, (short)0, cursor);
    }

    public final void paintGrid(Graphics g)
    {
        // Resets the translation so that all coordinates below are absolute canvas pixels.
        g.translate(-g.getTranslateX(), -g.getTranslateY());
        // outer layer first, then the inner layer on top of it
        for(int layer = 1; layer >= 0; layer--)
        {
            // shrink makes the inner layer's second rectangle one pixel smaller, so it stays
            // inside the outer layer, which is shifted by one pixel.
            int shrink = 0;
            if(layer == 0)
            {
                g.setColor(6629892);
                shrink = 1;
            } else
            {
                g.setColor(13399567);
            }
            g.drawRect(frameX + layer, frameY + layer, frameWidth - frameInset, frameHeight - frameInset);
            g.drawRect(frameX + 1 + layer, frameY + 1 + layer, (frameWidth - 1 - frameInset) - shrink, (frameHeight - 1 - frameInset) - shrink);
            // Only the two outer columns cross the one-cell gap between the halves.
            g.fillRect(frameX + 3 + layer, frameY + 3 + 4 * cellSize, 1, cellSize);
            g.fillRect(frameX + 3 + layer + 8 * cellSize, frameY + 3 + 4 * cellSize, 1, cellSize);
            // Each half has nine vertical lines four cells long and five horizontal lines. The
            // second half starts five cells down, which leaves the gap.
            for(int half = 0; half < 2; half++)
            {
                for(int column = 0; column < 9; column++)
                    g.fillRect(frameX + 3 + layer + column * cellSize, frameY + 3 + layer + half * 5 * cellSize, 1, cellSize << 2);

                for(int row = 0; row < 5; row++)
                    g.fillRect(frameX + 3 + layer, frameY + 3 + layer + row * cellSize + half * 5 * cellSize, frameWidth - 5 - frameInset, 1);

            }

            // Clips to the grid's width so that marks on the edge columns show only their inner
            // halves.
            g.setClip(frameX + 3, frameY, frameWidth - 6, frameHeight);
            for(int mark = 0; mark < 5; mark++)
                drawCornerMarks(g, frameX + 3 + (mark << 1) * cellSize, frameY + 3 + cellSize * 3 + layer * 3 * cellSize);

            g.setClip(0, 0, main.GameCanvas.width, main.GameCanvas.height);
            // drawCornerMarks leaves the colour at the inner one, so the centre dot and the
            // crossing diagonals use it on both passes. Layer 1 draws them over rows 7 to 9 and
            // layer 0 over rows 0 to 2, between columns 3 and 5.
            g.fillRect(frameX + 2 + 4 * cellSize, frameY + 2 + cellSize + layer * 7 * cellSize, 3, 3);
            g.drawLine(frameX + 3 + 3 * cellSize, frameY + 3 + layer * 7 * cellSize, frameX + 3 + 5 * cellSize, frameY + 3 + 2 * cellSize + layer * 7 * cellSize);
            g.drawLine(frameX + 3 + 3 * cellSize, frameY + 3 + 2 * cellSize + layer * 7 * cellSize, frameX + 3 + 5 * cellSize, frameY + 3 + layer * 7 * cellSize);
            // Marks at columns 1 and 7, on row 7 for layer 1 and row 2 for layer 0.
            drawCornerMarks(g, frameX + 3 + cellSize, frameY + 3 + (cellSize << 1) + layer * 5 * cellSize);
            drawCornerMarks(g, frameX + 3 + cellSize + 6 * cellSize, frameY + 3 + (cellSize << 1) + layer * 5 * cellSize);
        }

    }

    /**
     * Draws four L-shaped ticks whose corners sit 2 pixels off the given point on each diagonal.
     * Each stroke is markLength long and drawn in both colours, with the outer layer offset by one
     * pixel.
     */
    private void drawCornerMarks(Graphics g, int x, int y)
    {
        for(int layer = 1; layer >= 0; layer--)
        {
            if(layer == 0)
                g.setColor(6629892);
            else
                g.setColor(13399567);
            for(int side = 0; side < 2; side++)
            {
                for(int end = 0; end < 2; end++)
                {
                    g.fillRect((x - 1) - markLength + side * (markLength + 3) + layer, (y - 2) + (end << 2) + layer, markLength, 1);
                    g.fillRect((x - 2) + (side << 2) + layer, (y - 1) - markLength + end * (markLength + 3) + layer, 1, markLength);
                }

            }

        }

    }

    /**
     * Acts on the cell under the cursor. A piece of the side to move becomes the selection, and
     * any other square is taken as the target for the selected piece.
     */
    private void handleSelect()
    {
        int square = Board.squareAt(cursorX + 3, cursorY + 3);
        if(flipped)
            square = Board.flipSquare(square);
        // a piece of the side to move only gets selected
        if((board.squares[square] & Board.sideFlag(board.sideToMove)) != 0)
        {
            lastMove = 0;
            selectedSquare = square;
            return;
        }
        // Recorded before validation and cleared again if the move is refused.
        lastInput = new byte[2];
        lastInput[0] = (byte)selectedSquare;
        lastInput[1] = (byte)square;
        // With no selection (0) the try falls through to the refusal notice.
        if(selectedSquare > 0)
        {
            int move = Board.encodeMove(selectedSquare, square);
            if(board.isLegalMove(move))
            {
                byte captured = board.squares[Board.moveTo(move)];
                // Copied before makeMove so that the slide is drawn over the position the player
                // saw.
                System.arraycopy(board.squares, 0, boardSnapshot, 0, 256);
                if(board.makeMove(move))
                {
                    // A capture restarts the counter that checkGameOver compares with 100.
                    if(captured > 0)
                        board.resetQuietMoves();
                    animating = true;
                    // Check outranks capture, so a capturing move that gives check yields 6.
                    pendingResult = board.inCheck() ? 6 : captured <= 0 ? 2 : 4;
                    if(pendingResult == 6)
                        Notifier.show(Texts.checkText, 65, -1);
                    selectedSquare = 0;
                    lastMove = move;
                    return;
                }
                Notifier.show(Texts.invalidMoveText, 65, -1);
            }
        }
        Notifier.show(Texts.invalidMoveText, 65, -1);
        lastInput = null;
    }

    /**
     * Takes a board square and flips it for display. Kind 0 draws the cursor still, kind 1 drops
     * it by 3 pixels for three of every six calls, kind 2 draws a two-pixel outline round the
     * cell, and kind 3 fills the middle half of the cell.
     */
    private void drawMarker(Graphics g, short kind, int square)
    {
        if(flipped)
            square = Board.flipSquare(square);
        int x = boardX + (Board.fileOf(square) - 3) * cellSize;
        int y = boardY + (Board.rankOf(square) - 3) * cellSize;
        switch(kind)
        {
        case 0:
            g.drawImage(cursorImage, x + cellSize / 2 - 3, y + cellSize / 2 + offsetY, Graphics.TOP | Graphics.LEFT);
            break;

        case 1:
            blinkCounter = (short)((blinkCounter + 1) % 6);
            if(blinkCounter < 3)
                g.drawImage(cursorImage, x + cellSize / 2 - 3, y + cellSize / 2 + offsetY, Graphics.TOP | Graphics.LEFT);
            else
                g.drawImage(cursorImage, x + cellSize / 2 - 3, y + cellSize / 2 + 3 + offsetY, Graphics.TOP | Graphics.LEFT);
            break;

        case 3:
            g.setColor(6629892);
            g.fillRect(x + cellSize / 4, y + cellSize / 4 + offsetY, cellSize / 2, cellSize / 2);
            break;

        case 2:
            g.setColor(14811136);
            g.drawRect(x, y + offsetY, cellSize, cellSize);
            g.drawRect(x + 1, y + 1 + offsetY, cellSize - 2, cellSize - 2);
            break;
        }
    }

    private void drawPieceAt(int frame, int square, Graphics g)
    {
        if(flipped)
            square = Board.flipSquare(square);
        int x = boardX + (Board.fileOf(square) - 3) * cellSize + cellSize / 2;
        int y = boardY + (Board.rankOf(square) - 3) * cellSize + cellSize / 2;
        // A cell of 18 centres the piece exactly; other sizes shift it one pixel right and one
        // pixel down.
        if(cellSize == 18)
        {
            drawPiece(g, frame, x, y + offsetY, Graphics.HCENTER | Graphics.VCENTER);
            return;
        } else
        {
            drawPiece(g, frame, x + 1, y + 1 + offsetY, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
    }

    /**
     * Ends the game on mate, on a repetition, or when the quiet-move counter is exactly 100,
     * setting state 3 in each case. decisiveResult marks a mate or a repetition scored below -9800
     * and stays false for the other endings.
     */
    public final boolean checkGameOver()
    {
        if(board.isMated())
        {
            decisiveResult = true;
            state = 3;
            return true;
        }
        int repetition;
        if((repetition = board.repetitionStatus()) > 0)
        {
            if(board.repetitionValue(repetition) < -9800)
                decisiveResult = true;
            state = 3;
            return true;
        }
        if(board.quietMoves == 100)
        {
            state = 3;
            return true;
        } else
        {
            return false;
        }
    }

    private void startComputerTurn()
    {
        if(checkGameOver())
        {
            return;
        } else
        {
            state = 2;
            // The snapshot keeps the position the computer faces: paint shows it during state 2,
            // and a later applyMove slides over it.
            System.arraycopy(board.squares, 0, boardSnapshot, 0, 256);
            return;
        }
    }

    /**
     * Plays a move given as two squares, as received for the opponent, without a legality check,
     * and starts its slide.
     */
    public final void applyMove(int from, int to)
    {
        // squares arrive as signed bytes
        if(from < 0)
            from += 256;
        if(to < 0)
            to += 256;
        int move = Board.encodeMove(from, to);
        byte captured = board.squares[Board.moveTo(move)];
        board.makeMove(move);
        if(captured > 0)
            board.resetQuietMoves();
        if(board.inCheck())
            Notifier.show(Texts.checkText, 65, -1);
        lastMove = move;
        // State 1 marks the move as received; opponentMoved switches paint to the sliding
        // animation.
        state = 1;
        pendingResult = -999;
        if(state == 3)
            animY = 0;
        animating = true;
        opponentMoved = true;
    }

    public final void handleInput()
    {
        // Input is ignored until a slide has finished.
        if(animating)
            return;
        int dx = 0;
        int dy = 0;
        // Select acts on the cursor's position before this frame's movement, and not while the
        // computer is to move.
        if(state != 2 && main.GameCanvas.keys[5])
            handleSelect();
        if(main.GameCanvas.keys[2])
            dy = -1;
        if(main.GameCanvas.keys[8])
            dy = 1;
        if(main.GameCanvas.keys[4])
            dx = -1;
        if(main.GameCanvas.keys[6])
            dx = 1;
        // Wraps at the edges, so moving left from column 0 gives (0 - 1 + 9) % 9 = 8. If both up
        // and down are held, down wins; likewise right wins over left.
        cursorX = (cursorX + dx + 9) % 9;
        cursorY = (cursorY + dy + 10) % 10;
        if(main.GameCanvas.pointerPressed && main.GameCanvas.messageBox == null && !main.GameCanvas.popup.visible)
        {
            int padY;
            int padWidth;
            if(main.GameCanvas.width > 200)
            {
                padWidth = 8;
                padY = 8;
            } else
            {
                padWidth = 4;
                padY = 4;
            }
            // The hit area reaches half a cell past the board on the left and top, plus padding
            // that is larger on screens more than 200 pixels wide.
            if(main.GameCanvas.isPointerInside(boardX - cellSize / 2, (boardY + padY + offsetY) - cellSize / 2, frameWidth + padWidth + cellSize, frameHeight + 10 + cellSize))
            {
                // Taps up to half a cell left of or above the board still map to 0, because
                // integer division truncates toward zero (-10 / 26 = 0). The upper clamps keep
                // taps in the padding on the grid.
                int column = Math.min((main.GameCanvas.pointerX - boardX) / cellSize, 8);
                int row = Math.min((main.GameCanvas.pointerY - boardY - offsetY) / cellSize, 9);
                cursorX = column;
                cursorY = row;
                // While the computer is to move, a tap only moves the cursor.
                if(state != 2)
                {
                    handleSelect();
                    Client.view.reset();
                }
            }
        }
    }

}
