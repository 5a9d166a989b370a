/*
 * Chooses a turn in a two-player game on a 7 by 7 board of 49 cells, where values 1 and 2 belong
 * to side 1, values 3 and 4 to side 3, and 0 is empty. A turn is up to three steps: at most two
 * one-cell orthogonal piece moves and at most one pass of the side's ball along a line to one of
 * its own pieces. tryOptions, generateMoves, expandPieces, swapCells and movePiece recurse over
 * every order of steps on one shared Board, changing cells in place and restoring them before
 * returning. Each position they reach is stored, as a packed turn with its static score, in a
 * HashMap keyed by its Zobrist hash. search is an alpha-beta negamax that applies each stored turn
 * with replayMove, recurses for the other side, reverts with undoMove, and copies the best root
 * result into bestBoard.
 */
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

final class Solver {
    Board board;
    /**
     * Set by search at the root, when depth equals maxDepth, to a copy of the position after the
     * best turn found so far.
     */
    Board bestBoard = null;
    /**
     * The constructor does not set maxDepth. search treats a call as the root only when its depth
     * equals maxDepth, so maxDepth must be given the top-level depth before searching.
     */
    int maxDepth, depth = 2;
    private boolean verbose = false;
    /**
     * Incremented only at depth-0 leaves in search, not for the evaluations made while turns are
     * generated.
     */
    private long nodeCount; // Total number of nodes evaluated
    short margin = 500;
    
    public Solver(Board board, int depth) {
        this.depth = depth;
        this.board = board;
    }
    
    /**
     * Performs one pass step. The value at index1 moves to index2, the receiving piece at index2
     * takes index1's place, and the side's ball position follows. zobrKey is a by-value copy, so
     * the updated hash only feeds the table and the recursion, and the caller's key needs no undo.
     */
    private void swapCells(int index1, int index2, byte player, byte numberOfMove, long moveEncoding, byte currentPlayer, Board board, byte depth, HashMap<Long, Long> table, long zobrKey, boolean redView) {
        // Zobrist keys are laid out four per cell, at cell*4 + value-1 for values 1 to 4; for
        // example, cell 10 holding 3 uses key 42. Both cells must therefore be occupied.
        zobrKey ^= Board.zobristKeys[(index1 << 2) + board.cells[index1]-1];
        zobrKey ^= Board.zobristKeys[(index2 << 2) + board.cells[index2]-1];
        if ((board.cells[index1] == 0) || (board.cells[index2] == 0)) {System.out.println("PB in update Throw");}
        board.cells[index2] = board.cells[index1];
        board.cells[index1] = player;
        if (player == 1) { board.p1BallPos = (byte)(index2);} else {board.p2BallPos  = (byte)(index2);}
        // The old contents of both cells are XORed out above, then the new contents are XORed in.
        zobrKey ^= Board.zobristKeys[(index1 << 2) + board.cells[index1]-1];
        zobrKey ^= Board.zobristKeys[(index2 << 2) + board.cells[index2]-1];
        // Step n (0, 1 or 2) stores its from and to cells in 6 bits each, at bit 6+12n and bit
        // 12+12n; step 1, for instance, uses bits 18-23 and 24-29.
        long tempMove = moveEncoding;
        tempMove |= ((long)index1) << (6 + (numberOfMove * 12));
        tempMove |= ((long)index2) << (12 + (numberOfMove * 12));
        // A position already in the table was reached by an earlier step order in this turn, and
        // its continuations were already generated, so it is neither evaluated nor expanded again.
        Long entry = table.get(zobrKey);
        if (entry == null) {
            // Sets bit 3+n, so bits 3-5 read 1, 3 or 7 after one, two or three steps; replayMove
            // and undoMove take the step count from this mask.
            tempMove |= 1 << (3 + numberOfMove);
                        board.evaluate(redView);
            short l = (short) board.score;
            // Bit 42 records the evaluator's urgent flag. It is cleared explicitly because the
            // encoding is inherited from the previous step.
            if (board.urgent) {
                tempMove |= (1L << 42);
            } else {
                tempMove &= ~(1L << 42);
            }
            // The mask clears bits 44-59, which may hold the previous step's score. The new
            // evaluation is then stored there as a 16-bit two's-complement value, which search
            // reads back with (x >> 44) & 0xFFFF cast to short.
            tempMove = (tempMove&0xF0000FFFFFFFFFFFL);
            tempMove = tempMove | (((long)(l&0XFFFF)) << 44);
            table.put(zobrKey, tempMove);
            
            // The next step gets the next slot and a stage one lower, so later steps can only come
            // from lower stages of tryOptions.
            byte newply = (byte)(numberOfMove+1);
            tryOptions(newply, tempMove, currentPlayer, board, (byte)(depth-1), zobrKey, table, redView);            
        }
        
              
        // Undo the swap
        board.cells[index1] = board.cells[index2];
        board.cells[index2] = player;
        if (player == 1) { board.p1BallPos = (byte)(index1);} else {board.p2BallPos  = (byte)(index1);}
        return;
        
    }
    
    
    /**
     * Finds every pass for currentPlayer (1 or 3). From the side's ball cell it scans the eight
     * lines outward, stopping at the board edge or at the first cell holding either opponent
     * value, and passes over any other cell. It calls swapCells for each cell equal to
     * currentPlayer met on the way. Any other currentPlayer leaves ballPos at 0 and ball at -1, so
     * no pass is found.
     */
    private void generateMoves(byte numberOfMove, long moveEncoding, byte currentPlayer, Board board, byte depth, HashMap<Long, Long> table, long zobrKey, boolean redView) {
        byte ballPos = 0;
        int opponent1 = -1;
        int opponent2 = -1;
        int ball = -1;
        
        // We retrieve the location of the ball played by my side
        if (currentPlayer+1 == 2) {opponent1 = 3;opponent2 = 4;ball = 1;ballPos = board.p1BallPos;}
        if (currentPlayer+1 == 4) {opponent1 = 1;opponent2 = 2;ball = 3;ballPos = board.p2BallPos;}
        // We search to the left
        for (int i = ballPos-1; i >= 0; i--) {
            // Stepping left from the first column would land on the previous row, so comparing
            // rows (i/7) stops the scan; for example, ballPos 14 stops at i 13.
            if (i/7 != ballPos/7) break;
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the right
        for (int i = ballPos+1; i/7 == ballPos/7 && i < 49; i++) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the top
        for (int i = ballPos-7; i >= 0; i-=7) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the bottom
        for (int i = ballPos+7; i < 49; i+=7) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the top left
        for (int i = (ballPos-7-1); i >= 0; i-=8) {
            // A diagonal step that wraps to the row above lands in a column at or right of the
            // start. For example, ballPos 14 (column 0) gives i 6, which is column 6, and the scan
            // stops.
            if (i%7 >= ballPos%7) break;
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the top right
        for (int i = (ballPos-7+1); i >=0 && i%7 > ballPos%7 && i < 49; i-=6) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the bottom left
        for (int i = (ballPos+7-1); i < 49 && i%7 < ballPos%7; i+=6) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
        // We search to the bottom right
        for (int i = (ballPos+7+1); i < 49 && i%7 > ballPos%7; i+=8) {
            if (board.cells[i] == opponent1 || board.cells[i] == opponent2) break;
            if (board.cells[i] == ball) {swapCells(ballPos, i, (byte)ball, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);}    
        }
    }
    
    // This function moves a pieces of the side to be played to one direction
    // then updates everything
    private void movePiece(int index1, int index2, byte numberOfMove, long moveEncoding, byte currentPlayer, Board board, byte depth, HashMap<Long, Long> table, long zobrKey, boolean redView) {
        //We remove zobrist for the square we're leaving
        zobrKey ^= Board.zobristKeys[(index1 << 2) + board.cells[index1]-1];
        // We move
        board.cells[index1] = 0;
        // The destination is written as currentPlayer, the value expandPieces selected, so the
        // piece keeps its value.
        board.cells[index2] = currentPlayer;
        // and add zobrist for the square we're going to
        zobrKey ^= Board.zobristKeys[(index2 << 2) + board.cells[index2]-1];
        // Then we encode move
        // We encode the move
        long tempMove = moveEncoding;
        // Encoded, deduplicated and stored exactly as in swapCells. replayMove tells the two kinds
        // of step apart only by whether the destination cell is empty.
        tempMove |= ((long)index1) << (6 + (numberOfMove * 12));
        tempMove |= ((long)index2) << (12 + (numberOfMove * 12));
        Long entry = table.get(zobrKey);
        if (entry == null) {
            tempMove |= 1 << (3 + numberOfMove);
            board.evaluate(redView);
            short l = (short) board.score;
            if (board.urgent) {
                tempMove |= (1L << 42);
            } else {
                tempMove &= ~(1L << 42);
            }
            tempMove = (tempMove&0xF0000FFFFFFFFFFFL);
            tempMove = tempMove | (((long)(l&0XFFFF)) << 44);
            table.put(zobrKey, tempMove);
            
            byte newply = (byte)(numberOfMove+1);
            tryOptions(newply, tempMove, currentPlayer, board, (byte)(depth-1), zobrKey, table, redView);            
        }
        
        // The two cells are written back directly. The hash needs no undo because zobrKey is a
        // local copy.
        board.cells[index1] = currentPlayer;
        board.cells[index2] = 0;
        return;       
    }

    // This function generates all the moves to move all the pieces that are not the ball.
    private void expandPieces(byte numberOfMove, long moveEncoding, byte currentPlayer, Board board, byte depth, HashMap<Long, Long> table, long zobrKey, boolean redView) {
        // Each movePiece call changes the board and restores it, so this scan sees the original
        // position throughout.
        for (int i = 0; i < 49; i++) {
            if (board.cells[i] == currentPlayer) {
                // The column tests keep left and right steps on one row: i%7 != 0 blocks a left
                // step from column 0 and i%7 != 6 blocks a right step from column 6. Vertical
                // steps need only the 0..48 range.
                if (((i-1)>=0) && (i%7 != 0)  && board.cells[i-1] == 0) {movePiece(i, i-1, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);};
                if (((i+1)<49) && (i%7 != 6)  && board.cells[i+1] == 0) {movePiece(i, i+1, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);};
                if (((i+7)<49)                && board.cells[i+7] == 0) {movePiece(i, i+7, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);};
                if (((i-7)>=0)                && board.cells[i-7] == 0) {movePiece(i, i-7, numberOfMove, moveEncoding, currentPlayer, board, depth, table, zobrKey, redView);};
            }
        }
    }
     
    // This function generates all the possible moves from a position for a player (ball passes and piece moves)
    // and records the resulting positions in the table
    private void tryOptions(byte numberOfMove, long moveEncoding, byte currentPlayer, Board board, byte depth, long zobrKey, HashMap<Long, Long> table, boolean redView) {
          
        // If the ball has not been passed yet
        if ((depth >= 5) && (((moveEncoding & 0x4L) == 0))) {
            // We try to pass the ball
            long newMove = moveEncoding | 0x4L;
            // depth acts as a stage counter: stages 5, 3 and 1 pass, stages 4 and 2 move a piece,
            // and each step recurses with its stage minus one, so every lower stage is also tried.
            // This yields every order of up to two piece moves and one pass; for example, move,
            // pass, move is stages 4, 3, 2. Stage 5 is entered only from search, in slot 0.
            generateMoves((byte)0, newMove,  currentPlayer, board, (byte)5, table, zobrKey, redView);
        }
        if (depth >= 4) {
            // If there are still moves available
            if (((moveEncoding & 0x3) < 2)) {
                // Move the pieces in all directions at this level
                long newMove = moveEncoding | ((moveEncoding & 0x3L) + 1L);
                // Bits 0-1 count piece moves by OR: 0 becomes 1, 1 becomes 3, and 3 fails the < 2
                // test, so a turn has at most two piece moves.
                expandPieces(numberOfMove, newMove, currentPlayer, board, (byte)4, table, zobrKey, redView);      
            }
        }
        if (depth >= 3) {
            // If the ball has not been passed yet
            if (((moveEncoding & 0x4L) == 0)) {
                long newMove = moveEncoding | 0x4L;
                // We try to pass the ball
                generateMoves(numberOfMove, newMove, currentPlayer, board, ((byte)3), table, zobrKey, redView);
            }
        }
        if (depth >= 2) {
            // If there are still moves available
            if (((moveEncoding & 0x3) < 2)) {
                // Move the pieces in all directions at this level
                long newMove = moveEncoding | ((moveEncoding & 0x3L) + 1L);
                expandPieces(numberOfMove, newMove, currentPlayer, board, (byte)2, table, zobrKey, redView);
            }
        }
        if (depth > 0) {
            // If the ball has not been passed yet
            if (((moveEncoding & 0x4L) == 0)) {
                // Stage 1 is the last point at which a pass can occur, after both piece moves.
                long newMove = moveEncoding | 0x4L;
                // We try to pass the ball
                generateMoves(numberOfMove, newMove, currentPlayer, board, ((byte)1), table, zobrKey, redView);
            }
        }
    }
    
       
    /**
     * Applies a packed turn to the board and returns the updated hash. Each loop shifts the bits
     * 3-5 mask right once, so 1, 3 and 7 give one, two and three steps. A step between two
     * occupied cells is a pass, and an occupied source with an empty destination is a piece move.
     */
    private static long replayMove(Board board, byte currentPlayer, long bestMove, long zobrKey) {
        long finalzobrist = zobrKey;
        // Retrieve the number of moves
        int nbmove = (int)((bestMove & 0x38) >>> 3);
        for (int j = 0; nbmove > 0; j++) {
            int st = (int)((bestMove >> (6+(j*12)))&0x3f);
            int rst = (int)((bestMove >> (12+(j*12)))&0x3f);
            if ((board.cells[st] != 0) && (board.cells[rst] != 0)) {
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
                byte tempocell = board.cells[rst];
                board.cells[rst] = board.cells[st];
                board.cells[st] = tempocell;
                if (currentPlayer == 1) {board.p1BallPos = (byte)rst;} else {board.p2BallPos = (byte)rst;}
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
            } else if ((board.cells[st] != 0) && (board.cells[rst] == 0)) {
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
                board.cells[rst] = board.cells[st];
                board.cells[st] = 0;
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
            } else {System.out.println("Problem detected in move "+st+" "+rst+" "+board.cells[st]+" "+board.cells[rst]);
            board.print();}
            
            nbmove = nbmove>>1;
        }
        return finalzobrist;
    }

    /**
     * Reverses a packed turn from its last step to its first, because a later step may act on a
     * cell an earlier step changed, such as a piece moved and then given the ball. After replay, a
     * pass leaves both cells occupied and a piece move leaves the source empty, which is how each
     * step is classified here.
     */
    private static long undoMove(Board board, byte currentPlayer, long bestMove, long zobrKey) {
        long finalzobrist = zobrKey;
        int nbmove = (int)((bestMove & 0x38) >>> 3);
        int realnb;
        if (nbmove == 1) realnb = 1;
        else if (nbmove == 3) realnb = 2;
        else realnb = 3;
        for (int j = (realnb-1); j>=0; j--) {
            int st = (int)((bestMove >> (6+(j*12)))&0X3F);
            int rst = (int)((bestMove >> (12+(j*12)))&0X3F);
            if ((board.cells[st] != 0) && (board.cells[rst] != 0)) {
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
                byte tempocell = board.cells[rst];
                board.cells[rst] = board.cells[st];
                board.cells[st] = tempocell;
                // The ball returns to the step's source cell.
                if (currentPlayer == 1) {board.p1BallPos = (byte)st;} else {board.p2BallPos = (byte)st;}
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
            } else if ((board.cells[st] == 0) && (board.cells[rst] != 0)) {
                finalzobrist ^= Board.zobristKeys[(rst << 2) + board.cells[rst]-1];
                board.cells[st] = board.cells[rst];
                board.cells[rst] = 0;
                finalzobrist ^= Board.zobristKeys[(st << 2) + board.cells[st]-1];
            } else {
                System.out.println("Problem detected in undo "+st+" "+rst);
            }
        }
        return finalzobrist;
    }
    
    /**
     * Main search (basic alpha-beta)
     */
    public final int search(int ply, int depth, byte team, Board board, int alpha, int beta, boolean endGame) {
        
              // Terminal position check
        int end = board.goalPenalty();
        if (end != 0) {
            return end;
        }
              
              // Check for immediate threats
        int threat;
        // Threat 1 scores as a win for team 1 and a loss for team 3, and threat 2 the reverse,
        // always from the side to move as negamax requires.
        if ((threat = board.checkThreat(team)) != 0) {
            if ((team == 3) && (threat == 2)) {return -2000;}
            else if ((team == 3) && (threat == 1)) {return 2000;}
            else if ((team == 1) && (threat == 2)) {return 2000;}
            else if ((team == 1) && (threat == 1)) {return -2000;}
        }
        // Team 3 evaluates with redView true, so both stored and leaf scores are from the side to
        // move's point of view.
        boolean redView = false;
        if (team == 3) {redView = true;}
        // Leaf node: static evaluation
        if (depth == 0) {board.evaluate(redView); nodeCount++; return (board.score); }
        
        
        else if ( depth < 0) {
            System.out.println("Pb ici");
            System.exit(1);
            return (-99999999);
        }

        // Each node builds its own table, so duplicate positions are merged only among this
        // position's turns.
        HashMap<Long, Long> table = new HashMap();
        // Generation starts at stage 5 with an empty encoding and slot 0, from the board's current
        // hash.
        tryOptions((byte)0, 0L, team, board, (byte)5, board.hash, table, redView);
        
        ArrayList<Long> turns = new ArrayList<>();
        
        for (Map.Entry<Long, Long> ent : table.entrySet()) {
            turns.add(ent.getValue());
        }
        
        // The order the turns are tried in affects how soon the beta cutoff below fires.
        Collections.sort(turns, new LongKeyComparator());
        
        // Below the root, with only one legal turn, its stored static score is returned without
        // searching deeper; at the root that turn still goes through the loop to be recorded.
        if (turns.size() == 1 && depth != maxDepth) {
            short storedScore = (short)((turns.get(0) >> 44)&0XFFFF);
            System.out.println("LLLLLLLLLLLLLLLLAAAAAAAAAAAAAALLLLLLLLLLLLA");
            return storedScore;
        }
        
        int newteam = 0;
        // Teams alternate between 1 and 3.
        if (team == 1) {newteam = 3;} else {newteam = 1;}
        int cpt = 1;
        for (long encodedTurn : turns) {
            // replayMove changes the shared board, so the turn must be undone before the next turn
            // or any return.
            long newzobr = replayMove(board, team, encodedTurn, board.hash);
            board.hash = newzobr;
            int score = 0;
            if (depth == 1) {
                // At depth 1 the child would be a leaf, so the score stored during generation is
                // used. It was evaluated with this side's redView, so unlike the recursive case it
                // is not negated.
                score = (short)(((encodedTurn >> 44)&0XFFFF));
            } else {
                if ((endGame) && (depth >= 3) && (depth <= 2) && (((short)(((encodedTurn >> 44)&0XFFFF)) + margin) < beta) && (((encodedTurn >> 42)&1) == 0)) {
                    if (beta > 2000) beta = 2000;
                    int nbeta = beta - margin;
                    int probeScore;
                    if ((probeScore = -search(cpt++, depth-1, (byte) newteam, board, (-nbeta)-1, nbeta, endGame)) < nbeta) {
                        board.hash = undoMove(board, team, encodedTurn, newzobr);
                        return probeScore;
                    } else {
                        board.hash = undoMove(board, team, encodedTurn, newzobr);
                        newzobr = replayMove(board, team, encodedTurn, board.hash);
                        board.hash = newzobr;
                    }
                }              
                // The child searches with the window negated and swapped, and its score is negated
                // back to this side's view.
                score = -search(cpt++, depth-1, (byte) newteam, board, -beta, -alpha, endGame);
            }            
            // Reverse Move
            board.hash = undoMove(board, team, encodedTurn, newzobr);
            // Local best move :
            if (alpha < score) {
                alpha = score;
                // At the root, the improving turn is replayed again only so the resulting position
                // can be copied into bestBoard, and then it is reverted.
                if (depth == maxDepth) {
                    newzobr = replayMove(board, team, encodedTurn, board.hash);
                    bestBoard = new Board(board);
                    undoMove(board, team, encodedTurn, newzobr);
                }
                // 2000 is the score given to a winning threat above, so no further turn is tried.
                if (alpha == 2000) {return (alpha);}
            }
            // Beta cutoff: the opponent already has a better alternative elsewhere, so the
            // remaining turns cannot change the result.
            if (beta <= alpha) {
                break;
            }           
        }     
        // Returns the best score found, or the incoming alpha if no turn raised it.
        return (alpha);
    }
    
}
