/*
 * Checks that the window opens on the classic setup, with yellow to move with two moves and one
 * throw, the computer holding red, and the three menus in order.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

/** Job 1: the window opens on the classic setup with yellow, the user, to play. */
public class StartTest extends GameTestCase {

	@Test
	public void opensOnTheClassicSetupWithYellowToPlay() throws Exception {
		// Built by hand: yellows on 0 to 6, reds on 42 to 48, ball carriers on 3 and 45.
		final byte[] classic = new byte[49];
		Arrays.fill(classic, 0, 7, (byte) 1);
		Arrays.fill(classic, 42, 49, (byte) 3);
		classic[3] = 2;
		classic[45] = 4;
		assertArrayEquals(classic, Arrays.copyOf(state().cells, 49));
		assertEquals("Yellow plays\n2 moves 1 throw", status());
		assertEquals(3, state().computerSide);
		assertEquals("File", frame.getJMenuBar().getMenu(0).getText());
		assertEquals("Computer level", frame.getJMenuBar().getMenu(1).getText());
		assertEquals("?", frame.getJMenuBar().getMenu(2).getText());
	}
}
