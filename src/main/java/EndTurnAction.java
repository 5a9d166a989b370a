/*
 * Ends the current side's turn from the End turn button, but only while the game is running and
 * the computer is not searching.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class EndTurnAction implements ActionListener {
	private GameFrame frame;

	EndTurnAction(final GameFrame frame) {
		super();
		this.frame = frame;
	}

	@Override
	public final void actionPerformed(final ActionEvent evt) {

		if (frame.board.getState().gameOver == false
				&& frame.board.isComputing() == false) {
			// Marks are cleared before the turn switches so the next side starts with a clean
			// board.
			frame.board.getState().clearMarks();
			frame.board.invalidate();
			frame.board.repaint();
			frame.board.getState().switchTurn();
			// on voit si c'est un gagnant
			frame.board.checkWinner();
			// Searches only if the side now to move is the computer's.
			frame.board.startComputerTurn();

		}
	}
}
