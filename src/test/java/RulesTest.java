/*
 * Checks Board and Solver directly, with no window. Boards are built from 49-digit strings, where
 * 1 and 2 are yellow, 3 and 4 are red, and the ball carrier holds 2 or 4.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: Board's marks, passes, turns and wins, and Solver's best turn. */
public class RulesTest {

	@BeforeClass
	public static void keys() {
		// Sets Board's Zobrist keys once, before any test builds a board.
		Board.initZobrist();
	}

	@Test
	public void stepMarksOneOrTwoCellsAndDiagonalsOnlyFirst() {
		final Board b = GameTestCase.board("2000000" + "0000000" + "0000000" + "0031000" + "0000000"
				+ "0000000" + "0000004");
		// applyMove with -1 as source selects a piece and returns its cell; with a source, it
		// moves there and returns -1.
		assertEquals(24, b.applyMove((byte) 24, -1));
		// 23 is taken, so 22 behind it is out of reach; the diagonals 16 and 30 pass by 17 and 31.
		assertArrayEquals(new int[] {10, 16, 17, 18, 24, 25, 26, 30, 31, 32, 38}, GameTestCase.marked(b));
		assertEquals(-1, b.applyMove((byte) 25, 24));
		assertEquals(1, b.stepsTaken);
		b.applyMove((byte) 25, -1);
		// One step is left, so only 25 and its four neighbours are marked, with no diagonals and
		// no two-cell reach.
		assertArrayEquals(new int[] {18, 24, 25, 26, 32}, GameTestCase.marked(b));
		b.applyMove((byte) 18, 25);
		assertEquals(2, b.stepsTaken);
		// After two steps the piece can no longer be selected.
		assertEquals(-1, b.applyMove((byte) 18, -1));
		assertArrayEquals(new int[0], GameTestCase.marked(b));
	}

	@Test
	public void stepMarksDoNotWrapAcrossARowsEdge() {
		final Board b = GameTestCase.board("2000000" + "0000000" + "0000000" + "1000001" + "0000000"
				+ "0000000" + "0000004");
		b.applyMove((byte) 27, -1);
		// From 27 at the right edge nothing wraps onto 28 or 21: only cells in columns 4 to 6 are
		// marked.
		assertArrayEquals(new int[] {13, 19, 20, 25, 26, 27, 33, 34, 41}, GameTestCase.marked(b));
		b.applyMove((byte) 27, 27);
		b.applyMove((byte) 21, -1);
		assertArrayEquals(new int[] {7, 14, 15, 21, 22, 23, 28, 29, 35}, GameTestCase.marked(b));
	}

	@Test
	public void passesStopAtOpponentsAndOnlyOnceATurn() {
		final Board b = GameTestCase.board("1000000" + "0000000" + "0030000" + "0002001" + "0000000"
				+ "0000000" + "0001004");
		b.applyMove((byte) 24, -1);
		// Red's 16 blocks the diagonal to 0.
		assertArrayEquals(new int[] {24, 27, 45}, GameTestCase.marked(b));
		b.applyMove((byte) 27, 24);
		assertEquals(2, b.cells[27]);
		assertEquals(1, b.cells[24]);
		assertEquals(27, b.p1BallPos);
		// Once the ball has been passed, the new carrier cannot be selected: one pass a turn.
		assertEquals(-1, b.applyMove((byte) 27, -1));
		assertArrayEquals(new int[0], GameTestCase.marked(b));
	}

	@Test
	public void switchTurnHandsOverUntilTheGameIsOver() {
		final Board b = new Board();
		b.stepsTaken = 2;
		b.ballMoved = 1;
		b.switchTurn();
		assertEquals(3, b.turn);
		assertEquals(0, b.stepsTaken);
		assertEquals(0, b.ballMoved);
		b.switchTurn();
		assertEquals(1, b.turn);
		b.gameOver = true;
		b.switchTurn();
		assertEquals(1, b.turn);
	}

	@Test
	public void winnerIsTheSideWhoseBallReachedTheOtherRow() {
		assertEquals(0, new Board().winner());
		assertEquals(1, GameTestCase.board("0000000" + "0000000" + "0000000" + "0000000" + "0000000"
				+ "0000000" + "2000004").winner());
		assertEquals(3, GameTestCase.board("4000000" + "0000000" + "0000000" + "0000000" + "0000000"
				+ "0000002" + "0000000").winner());
	}

	@Test
	public void detectWinNamesTheLoserOfATouchedBlockingLine() {
		// Yellow's full line on row 3 is touched by three reds below it, which gives 1. Two
		// touching reds or a gap at 27 give 0, and red's line touched by three yellows gives 2.
		assertEquals(1, GameTestCase.board("0000000" + "0000000" + "0000000" + "2111111" + "3330000"
				+ "0000000" + "0000004").detectWin());
		assertEquals(0, GameTestCase.board("0000000" + "0000000" + "0000000" + "2111111" + "3300000"
				+ "0000000" + "0000034").detectWin());
		assertEquals(0, GameTestCase.board("0000000" + "0000000" + "0000000" + "2111110" + "3330000"
				+ "0000000" + "0000004").detectWin());
		assertEquals(2, GameTestCase.board("0000000" + "0000000" + "0000211" + "4333333" + "0000000"
				+ "0000000" + "0000000").detectWin());
	}

	@Test
	public void solverTakesTheWinningPass() {
		final Board b = GameTestCase.board("0000000" + "0000000" + "0000030" + "0002000" + "0000000"
				+ "0000000" + "1000004");
		// With maxDepth set to the solver's depth, the search from the root must choose yellow's
		// diagonal pass from 24 to 42, onto red's row.
		final Solver solver = new Solver(b, 2);
		solver.maxDepth = solver.depth;
		solver.search(1, solver.maxDepth, b.turn, new Board(b), -2001, 2000, true);
		assertEquals(1, solver.bestBoard.winner());
		assertEquals(2, solver.bestBoard.cells[42]);
	}
}
