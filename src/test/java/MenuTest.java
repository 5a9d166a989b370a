/*
 * Drives the File, Computer level and ? menus and their Ctrl shortcuts through the real window. It
 * then checks the board model through state(), the status text and the windows that open, starting
 * each test from the game GameTestCase opens.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** Jobs 6, 8 to 11, 14 and 15: the File, Computer level and ? menus and their shortcuts. */
public class MenuTest extends GameTestCase {
	/**
	 * Yellow's home row in the classic setup: six pieces and the ball carrier, value 2, in the
	 * middle column.
	 */
	private static final byte[] CLASSIC_ROW = {1, 1, 1, 2, 1, 1, 1};

	/**
	 * Copies the seven cells of one row; row 6, for example, is cells 42 to 48, red's home row.
	 */
	private byte[] row(final int row) {
		return Arrays.copyOfRange(state().cells, row * 7, row * 7 + 7);
	}

	@Test
	public void ctrlHStartsAFreshGameAgainstTheComputer() throws Exception {
		press(1);
		press(8);
		// Ctrl+H must undo the step from 1 to 8 and leave the computer on red but idle, since
		// yellow moves first.
		ctrlKey(KeyEvent.VK_H);
		assertArrayEquals(CLASSIC_ROW, row(0));
		assertEquals(0, state().cells[8]);
		assertEquals("Yellow plays\n2 moves 1 throw", status());
		assertEquals(3, state().computerSide);
		assertFalse(frame.board.isComputing());
	}

	@Test
	public void newGameWhileTheComputerThinksStaysNew() throws Exception {
		press(1);
		press(8);
		final AbstractButton endTurn = endTurnButton();
		final AbstractButton newGame = menuItem("File", "New game", "Human versus Computer");
		// Both clicks run in one event-thread task, so the new game starts after red's search has
		// begun but before its result arrives; doClick(0) clicks without holding the button down.
		SwingUtilities.invokeAndWait(() -> {
			endTurn.doClick();
			newGame.doClick(0);
		});
		// Red's search at level Two ends well within this; its turn must not land on the new board.
		Thread.sleep(2000);
		awaitComputer();
		assertArrayEquals(CLASSIC_ROW, row(0));
		assertArrayEquals(new byte[] {3, 3, 3, 4, 3, 3, 3}, row(6));
		assertEquals("Yellow plays\n2 moves 1 throw", status());
	}

	@Test
	public void humanVersusHumanOnlyShowsAMessage() throws Exception {
		press(1);
		press(8);
		menu("File", "New game", "Human versus Human");
		// The game is untouched: the piece stays on 8 and one move is left.
		assertNotNull(window("WARNING"));
		assertEquals(1, state().cells[8]);
		assertEquals("Yellow plays\n1 moves 1 throw", status());
	}

	@Test
	public void gameTypeChoosesTheNextSetup() throws Exception {
		menu("File", "Game type", "Variant");
		ctrlKey(KeyEvent.VK_H);
		assertArrayEquals(new byte[] {1, 3, 1, 2, 1, 3, 1}, row(0));
		assertArrayEquals(new byte[] {3, 1, 3, 4, 3, 1, 3}, row(6));
		ctrlKey(KeyEvent.VK_L);
		ctrlKey(KeyEvent.VK_H);
		assertArrayEquals(CLASSIC_ROW, row(0));
	}

	@Test
	public void computerMovementFadesTheCellsTheComputerLeft() throws Exception {
		menu("Computer level", "One");
		menu("File", "Computer movement", "With");
		final byte[] before = state().cells.clone();
		endTurn();
		awaitComputer();
		// Scans from 42, red's home row, for the first cell that red's turn changed.
		int left = 42;
		while (state().cells[left] == before[left]) {
			left++;
		}
		// A point near the cell's top right, 26 pixels right of and 10 above its centre at +40;
		// for cell 44 that is x 226, y 510.
		final int x = left % 7 * 80 + 66;
		final int y = left / 7 * 80 + 30;
		final BufferedImage with = render();
		menu("File", "Computer movement", "Without");
		assertNotEquals(with.getRGB(x, y), render().getRGB(x, y));
	}

	@Test
	public void computerLevelSetsHowFarTheComputerLooks() throws Exception {
		menu("Computer level", "Two");
		assertFalse(redRepliesThenYellowTriesTheWinningPass().contains("WON"));

		menu("Computer level", "One");
		menu("File", "New game", "Human versus Computer");
		final String status = redRepliesThenYellowTriesTheWinningPass();
		assertTrue(status, status.startsWith("GAME OVER\nYELLOWS WON"));
	}

	/** Yellow wins by stepping 40 to 47 and passing 39 to 47 unless red looks two turns ahead. */
	private String redRepliesThenYellowTriesTheWinningPass() throws Exception {
		// Yellow's ball is on 39 with a piece on 40, one step above 47 on red's home row; red
		// holds its ball on 33 with pieces on 18 and 46. Ending the turn first lets red reply
		// before yellow tries.
		position("0000001" + "0000000" + "0000300" + "0000000" + "0000040" + "0000210" + "0000300");
		endTurn();
		awaitComputer();
		press(40);
		press(47);
		press(39);
		press(47);
		return status();
	}

	@Test
	public void aboutShowsTheCredits() throws Exception {
		menu("?", "About");
		assertTrue(find(window("A Propos"), JLabel.class, null).getText().contains("Game design"));
	}

	@Test
	public void rulesShowOneSentenceALine() throws Exception {
		menu("?", "Rules");
		final String text = find(window("Rules"), JLabel.class, null).getText();
		assertTrue(text.contains("The anti-play"));
		// Once <br> and the html tags are removed no markup is left, so lines break only at <br>.
		assertFalse(text.replaceAll("<br>|</?html>", "").contains("<"));
	}
}
