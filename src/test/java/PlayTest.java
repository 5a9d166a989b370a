/*
 * Plays through the real window as a user does, pressing cells and the End turn button. It checks
 * the cells, marks and status text after each step, including the computer's reply for red.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Jobs 2 to 5: moving, passing, ending the turn and the computer's reply. */
public class PlayTest extends GameTestCase {

	@Test
	public void movesAPieceToAMarkedCell() throws Exception {
		press(1);
		// Cell 1 marks itself, its free neighbours 7, 8 and 9, and 15 two steps down; 0 and 2 hold
		// yellows.
		assertArrayEquals(new int[] {1, 7, 8, 9, 15}, marked(state()));
		press(1);
		assertArrayEquals(new int[0], marked(state()));
		press(1);
		// A press on an unmarked cell drops the selection and leaves the piece where it was.
		press(30);
		assertArrayEquals(new int[0], marked(state()));
		assertEquals(1, state().cells[1]);

		press(1);
		press(8);
		assertEquals(0, state().cells[1]);
		assertEquals(1, state().cells[8]);
		assertEquals("Yellow plays\n1 moves 1 throw", status());
	}

	@Test
	public void passesTheBallAndEndsTheTurnAfterTwoSteps() throws Exception {
		menu("Computer level", "One");
		press(3);
		// The ball carrier on 3 marks every yellow in its row as a pass target.
		assertArrayEquals(new int[] {0, 1, 2, 3, 4, 5, 6}, marked(state()));
		press(0);
		assertEquals(2, state().cells[0]);
		assertEquals(1, state().cells[3]);
		assertEquals("Yellow plays\n2 moves 0 throw", status());

		press(1);
		press(8);
		press(8);
		// With the throw already spent, these two steps end yellow's turn, and red's search starts
		// at once.
		press(15);
		assertTrue(frame.board.isComputing());
		awaitComputer();
		assertEquals(1, state().cells[15]);
		assertEquals("Yellow plays\n2 moves 1 throw", status());
	}

	@Test
	public void endTurnClearsMarksAndIsIgnoredWhileTheComputerThinks() throws Exception {
		press(1);
		final Board before = state();
		final AbstractButton endTurn = endTurnButton();
		// Both clicks run in one event-thread task, so the second lands while red is thinking and
		// must do nothing.
		SwingUtilities.invokeAndWait(() -> {
			endTurn.doClick();
			endTurn.doClick();
		});
		assertArrayEquals(new int[0], marked(before));
		assertEquals(3, before.turn);
		awaitComputer();
		assertArrayEquals(new byte[] {1, 1, 1, 2, 1, 1, 1}, Arrays.copyOf(state().cells, 7));
		assertEquals("Yellow plays\n2 moves 1 throw", status());
	}

	@Test
	public void computerPlaysALegalTurnForRed() throws Exception {
		final byte[] before = state().cells.clone();
		final AtomicBoolean offEventThread = new AtomicBoolean();
		// Records whether any edit to the status text happens off the event thread.
		find(frame.getContentPane(), JTextArea.class, null).getDocument().addUndoableEditListener(e -> {
			if (!SwingUtilities.isEventDispatchThread()) {
				offEventThread.set(true);
			}
		});
		endTurn();
		awaitComputer();
		assertFalse("the status changed off the event thread", offEventThread.get());
		final byte[] after = state().cells;
		int left = 0;
		int reds = 0;
		int balls = 0;
		for (int i = 0; i < 49; i++) {
			// Yellow cells must stay exactly as they were; red cells that were emptied are
			// counted, at most two since a turn has two steps.
			assertEquals(before[i] == 1 || before[i] == 2, after[i] == 1 || after[i] == 2);
			if (before[i] == 1 || before[i] == 2) {
				assertEquals(before[i], after[i]);
			}
			if (before[i] > 2 && after[i] == 0) {
				left++;
			}
			reds += after[i] > 2 ? 1 : 0;
			balls += after[i] == 4 ? 1 : 0;
		}
		assertTrue(left <= 2);
		// Red still has seven pieces, exactly one of them carrying the ball, and something on the
		// board changed.
		assertEquals(7, reds);
		assertEquals(1, balls);
		assertFalse(Arrays.equals(before, after));
		assertEquals("Yellow plays\n2 moves 1 throw", status());
	}

	@Test
	public void computerPlaysItsOnlyTurn() throws Exception {
		// Red's two pieces are hemmed in; the pass from 24 to 25 is all red can do.
		position("0000000" + "0000000" + "0001100" + "0024310" + "0001100" + "0000000" + "0000000");
		endTurn();
		awaitComputer();
		// The pass swaps the values 4 and 3 between 24 and 25.
		assertEquals(3, state().cells[24]);
		assertEquals(4, state().cells[25]);
		assertEquals("Yellow plays\n2 moves 1 throw", status());
	}
}
