/*
 * Sets winning positions through the window, then checks the status text and that play stops once
 * a side has won.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Jobs 12 and 13: a winning pass by either side, and the blocking line that loses. */
public class WinTest extends GameTestCase {

	@Test
	public void userWinsByPassingOntoRedsRowAndTheBoardStops() throws Exception {
		// Yellow's ball on 24 has a clear diagonal through 30 and 36 to its piece on 42, in red's
		// home row.
		position("0000000" + "0000000" + "0000000" + "0002000" + "0000000" + "0000000" + "1000034");
		press(24);
		press(42);
		final String over = status();
		assertTrue(over, over.startsWith("GAME OVER\nYELLOWS WON"));

		// After the win, presses mark nothing, and End turn neither hands red the turn nor starts
		// a search.
		press(42);
		assertArrayEquals(new int[0], marked(state()));
		endTurn();
		assertEquals(1, state().turn);
		assertFalse(frame.board.isComputing());
		assertEquals(over, status());
	}

	@Test
	public void computerWinsByPassingOntoYellowsRow() throws Exception {
		menu("Computer level", "One");
		position("3000000" + "0000012" + "0000000" + "0004000" + "0000000" + "0000000" + "0000000");
		endTurn();
		awaitComputer();
		assertTrue(status(), status().startsWith("GAME OVER\nREDS WON"));
	}

	@Test
	public void closingALineThatThreeOpponentsTouchLoses() throws Exception {
		// Stepping from 20 to 27 closes yellow's line on row 3, with three reds below it; the loss
		// is given only when the turn ends.
		position("0000000" + "0000000" + "0000001" + "2111110" + "3330000" + "0000000" + "0003334");
		press(20);
		press(27);
		assertEquals("Yellow plays\n1 moves 1 throw", status());
		endTurn();
		assertTrue(status(), status().startsWith("GAME OVER\nREDS WON"));
		assertFalse(frame.board.isComputing());
	}
}
