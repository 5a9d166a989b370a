import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Job 7: the computer plays yellow at once and every yellow turn after; the user keeps red. */
public class ComputerVersusHumanTest extends GameTestCase {

	@Test
	public void computerKeepsYellowAndTheUserRed() throws Exception {
		menu("Computer level", "One");
		menu("File", "New game", "Computer versus Human");
		// Choosing this game type starts the computer's yellow turn at once, so the test waits
		// before pressing.
		awaitComputer();
		assertTrue(status(), status().startsWith("Red plays"));

		press(42);
		assertFalse(frame.board.isComputing());
		// 42 holds a red piece, so 13 is 3 plus the +10 mark of a selection.
		assertEquals(13, state().cells[42]);

		endTurn();
		awaitComputer();
		assertTrue(status(), status().startsWith("Red plays"));
		assertEquals(1, state().computerSide);
	}
}
