import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;

/**
 * Starts the game as a user does, through Diaballik.main, and drives its real window: menu items,
 * presses on the board panel, the End turn button.
 */
public abstract class GameTestCase {
	protected GameFrame frame;

	@Before
	public final void startGame() throws Exception {
		// The check below is queued after the launcher, so the frame exists when it runs.
		Diaballik.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
			for (final Frame f : Frame.getFrames()) {
				// Frames disposed by an earlier test are still listed; only a displayable one is
				// taken.
				if (f instanceof GameFrame && f.isDisplayable()) {
					frame = (GameFrame) f;
				}
			}
		});
	}

	@After
	public final void closeWindows() throws Exception {
		// Message windows go too, so the next test's lookups find only its own.
		SwingUtilities.invokeAndWait(() -> {
			for (final Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	protected final Board state() {
		return frame.board.getState();
	}

	/** Writes a position into the panel's model: 49 digits, row by row, as Board stores its cells. */
	protected final void position(final String rows) throws Exception {
		final Board b = board(rows);
		SwingUtilities.invokeAndWait(() -> {
			// Ball positions are written as well, because Board keeps them apart from the cells.
			state().cells = b.cells;
			state().p1BallPos = b.p1BallPos;
			state().p2BallPos = b.p2BallPos;
			frame.board.repaint();
		});
	}

	static Board board(final String rows) {
		final Board b = new Board();
		for (int i = 0; i < 49; i++) {
			// A string shorter than 49 characters throws; characters after the 49th are ignored.
			b.cells[i] = (byte) (rows.charAt(i) - '0');
			// 2 and 4 are the pieces holding each side's ball; with two of a kind, the later cell
			// wins.
			if (b.cells[i] == 2) {
				b.p1BallPos = (byte) i;
			}
			if (b.cells[i] == 4) {
				b.p2BallPos = (byte) i;
			}
		}
		return b;
	}

	/** The cells marked +10: the selected piece and where it may go or pass. */
	static int[] marked(final Board b) {
		// A marked cell holds its code plus 10, for example 13 for a selected red piece.
		return IntStream.range(0, 49).filter(i -> b.cells[i] >= 10).toArray();
	}

	protected final String status() {
		return find(frame.getContentPane(), JTextArea.class, null).getText();
	}

	/** Presses the mouse on the centre of a cell, index row*7+col. */
	protected final void press(final int cell) throws Exception {
		// Cells are 80 pixels square, so cell 23 is pressed at x 200, y 280.
		SwingUtilities.invokeAndWait(() -> frame.board.dispatchEvent(new MouseEvent(frame.board,
				MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell % 7 * 80 + 40,
				cell / 7 * 80 + 40, 1, false, MouseEvent.BUTTON1)));
	}

	protected final AbstractButton endTurnButton() {
		return find(frame.getContentPane(), AbstractButton.class, "End turn");
	}

	protected final void endTurn() throws Exception {
		click(endTurnButton());
	}

	/** Types Ctrl and a key where the window's focus starts, as a user's shortcut arrives. */
	protected final void ctrlKey(final int keyCode) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// The key goes where the focus policy starts, not to whatever holds focus now.
			final Component target = frame.getFocusTraversalPolicy().getDefaultComponent(frame);
			target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
					InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
		});
	}

	/** Paints the board panel as the screen shows it. */
	protected final BufferedImage render() throws Exception {
		// 560 is 7 cells of 80 pixels.
		final BufferedImage image = new BufferedImage(560, 560, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> frame.board.paint(image.getGraphics()));
		return image;
	}

	/** Clicks a menu item reached by its texts, e.g. "File", "New game", "Human versus Computer". */
	protected final void menu(final String... path) throws Exception {
		click(menuItem(path));
	}

	protected final AbstractButton menuItem(final String... path) {
		Component item = frame.getJMenuBar();
		for (final String text : path) {
			// A menu's items live in its popup, not among its own components.
			item = item instanceof JMenu ? find(((JMenu) item).getPopupMenu(), JMenuItem.class, text)
					: find((Container) item, JMenuItem.class, text);
		}
		return (AbstractButton) item;
	}

	/** Waits for the computer's worker to finish, then for the event queue to settle. */
	protected final void awaitComputer() throws Exception {
		// After two minutes the test fails instead of hanging on a search that never ends.
		final long end = System.currentTimeMillis() + 120000;
		while (frame.board.isComputing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the computer did not finish its turn");
			}
			Thread.sleep(20);
		}
		// The empty task runs after whatever the worker posted, such as the status update.
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The shown frame with this title; null if there is none. */
	protected static Window window(final String title) {
		for (final Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
				return w;
			}
		}
		return null;
	}

	private static void click(final AbstractButton button) throws Exception {
		// doClick runs on the event thread, as Swing requires.
		SwingUtilities.invokeAndWait(button::doClick);
	}

	protected static <T extends Component> T find(final Container root, final Class<T> type, final String text) {
		for (final Component c : root.getComponents()) {
			// Any non-null text casts to AbstractButton; with null, the first match in depth-first
			// order is returned.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
				return type.cast(c);
			}
			if (c instanceof Container) {
				final T found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
