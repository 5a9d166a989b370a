import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.RescaleOp;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public final class BoardPanel extends JPanel implements MouseListener {
	private RescaleOp fade;// to have light pieces

	/**
	 * The model being shown; the worker replaces it with the solver's chosen board.
	 */
	Board state; // state of game maintained by board class
	/**
	 * Holds the cells the computer changed, which are drawn faded when preview mode is 1.
	 */
	Board workState;
	private BufferedImage redBuffer;
	private BufferedImage redSelectedBuffer;
	private BufferedImage yellowBuffer;
	private BufferedImage yellowSelectedBuffer;
	/**
	 * Set true before the worker starts and false when it finishes; while true, mouse input is
	 * ignored.
	 */
	boolean computing = false;
	private JTextArea messageArea;
	private Image yellowImage;
	private Image yellowSelectedImage;
	private Image redImage;
	private Image redSelectedImage;
	private Image lightTileImage;
	private Image darkTileImage;
	private Image selectedImage;
	private Image computingImage;

	private int selectedSquare = -1; // square kept between two presses, -1 if none

	int level=2;// the level of the computer by default

	GameFrame frame; // the main game frame

	// If previewMode is 1, the work state of the computer's turn is drawn
	// with faded pieces
	private int previewMode;

    public BoardPanel(final Board state, final GameFrame frame) {
		super();
		this.state = state;
		resetBoard();
		this.frame = frame;

		setBounds(0, 0, 560, 560);
		setSize(560, 560);

		/* get images */
		yellowImage = ImageLoader.getInstance().getImage(1);
		yellowSelectedImage = ImageLoader.getInstance().getImage(2);
		redImage = ImageLoader.getInstance().getImage(3);
		redSelectedImage = ImageLoader.getInstance().getImage(4);
		lightTileImage = ImageLoader.getInstance().getImage(5);
		darkTileImage = ImageLoader.getInstance().getImage(6);
		selectedImage = ImageLoader.getInstance().getImage(7);
		computingImage = ImageLoader.getInstance().getImage(8);

		// Keeps the color channels and scales alpha to 0.065, so pieces drawn with this operation
		// are nearly transparent.
		float[] scales = { 1f, 1f, 1f, 0.065f };
		float[] offsets = new float[4];
		fade = new RescaleOp(scales, offsets, null);

		BufferedImage image;
		Graphics imageGraphics;
		int width;
		int height;

		width = redImage.getWidth(null);
		height = redImage.getHeight(null);
		// Copies into ARGB buffers because RescaleOp needs a BufferedImage with an alpha channel
		// to fade.
		image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.getGraphics();
		imageGraphics.drawImage(redImage, 0, 0, null);
		this.redBuffer = image;

		width = redSelectedImage.getWidth(null);
		height = redSelectedImage.getHeight(null);
		image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.getGraphics();
		imageGraphics.drawImage(redSelectedImage, 0, 0, null);
		this.redSelectedBuffer = image;

		width = yellowImage.getWidth(null);
		height = yellowImage.getHeight(null);
		image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.getGraphics();
		imageGraphics.drawImage(yellowImage, 0, 0, null);
		this.yellowBuffer = image;

		width = yellowSelectedImage.getWidth(null);
		height = yellowSelectedImage.getHeight(null);
		image = new BufferedImage(width, height,
				BufferedImage.TYPE_INT_ARGB);
		imageGraphics = image.getGraphics();
		imageGraphics.drawImage(yellowSelectedImage, 0, 0, null);
		this.yellowSelectedBuffer = image;

		// set up listeners
		addMouseListener(this);

		// show the board
		repaint();
	}

	/*
	 * Classic input method !
	 */
	@Override
	public final void mousePressed(final MouseEvent evt) {
		// Don't treat the input if the computer is computing
		if (!computing) {
			// Each cell is 80 pixels; for example, a press at (170, 95) gives x=2, y=1, pos=9.
			final int x = evt.getX() / 80;
			final int y = evt.getY() / 80;
			final int pos = y * 7 + x;

			// Don't verfify any input if the game is over
			if (pos < 49 && !state.gameOver) {
				// Apply the move
				selectedSquare = state.applyMove((byte) (y * 7 + x),
						selectedSquare);
				/*
				 *  If a ball passing has been performed and that the player has done 2 steps,
				 *  we don't need to verify any other movement. We can switch to the adverser's
				 *  turn
				 */
				if (state.ballMoved == 1 && state.stepsTaken == 2) {
					state.switchTurn();
					checkWinner();
				}
				// Repaint the board
				repaint();
				updateStatus();
				// Launch the turn dedicated to the computer.
				startComputerTurn();
			}
		}
	}

	/*
	 * Updates the status of the turn in the message area.
	 */
	final void updateStatus() {
		if (!state.gameOver) {
			if (state.turn == 1) {
				messageArea.setText("Yellow plays\n");
			} else {
				messageArea.setText("Red plays\n");
			}
			// Shows what remains: for example, stepsTaken=1 and ballMoved=0 gives "1 moves 1
			// throw".
			messageArea.append((2 - state.stepsTaken) + " moves " + (1 - state.ballMoved)
					+ " throw");
			// Check whether a passing has won the game
			checkThrowWinner();
		}
	}

	/*
	 * Reset the state of the board
	 */
	public final void resetBoard() {
		workState = new Board();
		workState.clearBoard();
	}

	/*
	 * display the winner in the message area
	 */
	final void checkWinner() {
		// In detectWin, a result of 2 means yellow won and 1 means red won, the reverse of
		// checkThrowWinner's codes.
		final int winner = state.detectWin();
		if (winner == 2) {
			messageArea.setText("GAME OVER\n");
			for (int i = 0; i < 10; i++)
				messageArea.append("YELLOWS WON\n");
			state.gameOver = true;
		}
		if (winner == 1) {
			messageArea.setText("GAME OVER\n");
			for (int i = 0; i < 10; i++)
				messageArea.append("REDS WON\n");
			state.gameOver = true;
			return;
		}
	}

	/*
	 * Launch a worker that lets the computer think in the background while the
	 * GUI keeps responding.
	 */
	final void startComputerTurn() {
		// The computer plays only when the side to move equals the computer's side set at reset.
		if (state.turn == state.computerSide && !state.gameOver) {
			frame.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			computing = true;
			final ComputerMoveWorker worker = new ComputerMoveWorker(this);
			worker.execute();
		}
	}

	/*
	 * If a passing has been performed, we check whether this is a winning
	 * passing or not. If yes, we say who has won and we finish the game. If no,
	 * you can continue to play.
	 */
	final void checkThrowWinner() {
		// In winner, a result of 1 means yellow won and 3 means red won.
		final int winner = state.winner();

		if (winner == 1) {
			messageArea.setText("GAME OVER\n");
			for (int i = 0; i < 10; i++)
				messageArea.append("YELLOWS WON\n");
			state.gameOver = true;
		}
		if (winner == 3) {
			messageArea.setText("GAME OVER\n");
			for (int i = 0; i < 10; i++)
				messageArea.append("REDS WON\n");
			state.gameOver = true;
			return;
		}

	}

	public final void setMessageArea(final JTextArea messageArea) {
		this.messageArea = messageArea;
	}

	@Override
	public final void mouseReleased(final MouseEvent evt) {
	}

	@Override
	public final void mouseEntered(final MouseEvent evt) {
	}

	@Override
	public final void mouseExited(final MouseEvent evt) {
	}

	@Override
	public final void mouseClicked(final MouseEvent evt) {
	}

	public final Board getState() {
		return state;
	}

	public final boolean isComputing() {
		return computing;
	}

	public final void setLevel(final int level) {
		this.level = level;
	}

	// our handmade rendering
	@Override
	public final void paintComponent(final Graphics g) {
		super.paintComponent(g);
		final Graphics2D g2 = (Graphics2D) g;

		// draw the board with the checkered pattern
		for (int j = 0; j < 7; j++) {
			for (int i = 0; i < 7; i++) {
				final int position = j * 7 + i;

				if (position < 49) {
					// Tiles alternate by cell index; because 7 is odd, this yields a checkerboard.
					if (position % 2 == 0)
						g.drawImage(lightTileImage, i * 80, j * 80, null);
					else
						g.drawImage(darkTileImage, i * 80, j * 80, null);
				}
				// we identify the piece from this cell
				// draw the work state faded if previewMode is 1
				if (previewMode == 1 && workState.cells[j * 7 + i] > 0) {
					final byte piece = workState.cells[j * 7 + i];
					if (piece == 1) {
						// Faded pieces are drawn 12 pixels right and 5 pixels up from the cell
						// corner.
						g2.drawImage(yellowBuffer, fade, i * 80 + 12, j * 80
								- 5);
					}
					if (piece == 2) {
						g2.drawImage(yellowSelectedBuffer, fade, i * 80 + 12, j
								* 80 - 5);
					}
					if (piece == 3) {
						g2.drawImage(redBuffer, fade, i * 80 + 12, j * 80 - 5);
					}
					if (piece == 4) {
						g2.drawImage(redSelectedBuffer, fade, i * 80 + 12, j
								* 80 - 5);
					}
				}
				if (state.cells[j * 7 + i] > 0) {
					int piece = state.cells[j * 7 + i];
					// Values of 10 or more mark a highlighted cell; the highlight is drawn first,
					// then the piece code minus 10.
					if (piece>= 10) {
						g.drawImage(selectedImage, i * 80, j * 80, null);
						piece-=10;
					}
					if (piece == 1)
						g.drawImage(yellowImage, i * 80, j * 80, null);
					if (piece == 2)
						g.drawImage(yellowSelectedImage, i * 80, j * 80, null);
					if (piece == 3)
						g.drawImage(redImage, i * 80, j * 80, null);
					if (piece == 4)
						g.drawImage(redSelectedImage, i * 80, j * 80, null);
				}
			}
		}
		if (computing) {
			g.drawImage(computingImage, 80, 247, null);
		}
	}

	final void setPreviewMode(final int previewMode) {
		this.previewMode = previewMode;
	}
}
