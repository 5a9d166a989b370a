import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;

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
		Diaballik.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
			for (final Frame f : Frame.getFrames()) {
				if (f instanceof GameFrame && f.isDisplayable()) {
					frame = (GameFrame) f;
				}
			}
		});
	}

	@After
	public final void closeWindows() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (final Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	protected final Board state() {
		return frame.board.getState();
	}

	protected final String status() {
		return find(frame.getContentPane(), JTextArea.class, null).getText();
	}

	/** Presses the mouse on the centre of a cell, index row*7+col. */
	protected final void press(final int cell) throws Exception {
		SwingUtilities.invokeAndWait(() -> frame.board.dispatchEvent(new MouseEvent(frame.board,
				MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, cell % 7 * 80 + 40,
				cell / 7 * 80 + 40, 1, false, MouseEvent.BUTTON1)));
	}

	protected final void endTurn() throws Exception {
		click(find(frame.getContentPane(), AbstractButton.class, "End turn"));
	}

	/** Clicks a menu item reached by its texts, e.g. "File", "New game", "Human versus Computer". */
	protected final void menu(final String... path) throws Exception {
		Component item = frame.getJMenuBar();
		for (final String text : path) {
			item = item instanceof JMenu ? find(((JMenu) item).getPopupMenu(), JMenuItem.class, text)
					: find((Container) item, JMenuItem.class, text);
		}
		click((AbstractButton) item);
	}

	/** Waits for the computer's worker to finish, then for the event queue to settle. */
	protected final void awaitComputer() throws Exception {
		final long end = System.currentTimeMillis() + 120000;
		while (frame.board.isComputing()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("the computer did not finish its turn");
			}
			Thread.sleep(20);
		}
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** The shown window, other than the game's, with this title; null if there is none. */
	protected static Window window(final String title) {
		for (final Window w : Window.getWindows()) {
			if (w.isShowing() && w instanceof Frame && title.equals(((Frame) w).getTitle())) {
				return w;
			}
		}
		return null;
	}

	private static void click(final AbstractButton button) throws Exception {
		SwingUtilities.invokeAndWait(button::doClick);
	}

	private static <T extends Component> T find(final Container root, final Class<T> type, final String text) {
		for (final Component c : root.getComponents()) {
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
