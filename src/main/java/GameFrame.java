import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.event.WindowStateListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Main class representing our game.
 */
public final class GameFrame extends JFrame implements WindowListener, WindowStateListener {

	/**
	 * Package-visible so the menu actions and EndTurnAction can reach the board.
	 */
	BoardPanel board;
	private GameMenuBar menuBar;
	private JTextArea messageArea;

	// let's say the game type is classic.
	// it can be changed using the menu option 'game type'
	private int gameType = 1;

	public GameFrame(final Board initialBoard) {
		super();

		// set up frame
		setSize(640, 645);
		setTitle("Diaballik");
		setResizable(false);
		addWindowListener(this);
		addWindowStateListener(this);

		// set up frame layout
		setLayout(new FlowLayout());

		// add board
		board = new BoardPanel(initialBoard, this);
		board.setPreferredSize(new Dimension(575, 560));
		add(board);

		// 'sidebar' for displaying text and button
		final JPanel text = new JPanel();
		add(text);
		text.setPreferredSize(new Dimension(200, 300));
		text.setLayout(new FlowLayout());
		messageArea = new JTextArea("", 14, 14);
		messageArea.setEditable(false);
		// Not focusable, so its own Ctrl+C and Ctrl+H bindings leave the menu shortcuts alone.
		messageArea.setFocusable(false);
		text.add(messageArea);
		// The message area has to be set before updateStatus, which writes to it.
		board.setMessageArea(messageArea);
		board.updateStatus();

		// add button
		final JButton endTurnButton = new JButton("End turn");
		endTurnButton.addActionListener(new EndTurnAction(this));
		text.add(endTurnButton);

		// add menuBar
		menuBar = new GameMenuBar(this);
		setJMenuBar(menuBar);
		// The frame is shown before resizing because insets and the menu bar height are only known
		// once the frame is displayed.
		setVisible(true);

		// resize
		final Insets insets = getInsets();
		final int menuBarHeight = insets.top + insets.bottom + menuBar.getHeight();
		// For example, with insets of 0 and a menu bar height of 20, the frame becomes 810 by 590.
		setSize(insets.left + insets.right + 560 + 250,
				menuBarHeight + 560 + 10);
		validate();
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
	}

    /**
     * The mode and the stored game type reset the model; the computer moves immediately if its
     * side is the side to move.
     */
    public final void startGame(int mode) {
		board.getState().reset(mode,this.gameType);
    	board.resetBoard();
    	// A turn the computer is still searching belongs to the old game; its worker drops it.
    	board.computing = false;
    	setCursor(Cursor.getDefaultCursor());
    	board.updateStatus();
    	board.repaint();
    	this.board.startComputerTurn();
    }

    public final void setGameType(int gameType) {
    	this.gameType=gameType;
    }

    public final void setComputerMovement(int compmov) {
    	this.board.setPreviewMode(compmov);
    }

    public final void setComputerLevel(int level) {
    	this.board.setLevel(level);
    }

	@Override
	public final void windowActivated(final WindowEvent evt) {
	}

	@Override
	public final void windowClosed(final WindowEvent evt) {
	}

	@Override
	public final void windowClosing(final WindowEvent evt) {
	}

	@Override
	public final void windowDeactivated(final WindowEvent evt) {
	}

	@Override
	public final void windowDeiconified(final WindowEvent evt) {
		board.repaint();
	}

	@Override
	public final void windowIconified(final WindowEvent evt) {
	}

	@Override
	public final void windowOpened(final WindowEvent evt) {
	}

	/**
	 * Repaints on any change to the iconified state.
	 */
	@Override
	public final void windowStateChanged(final WindowEvent evt) {
		final int newState = evt.getNewState();
		if (newState == Frame.ICONIFIED) {
			board.repaint();
		}
	}
}
