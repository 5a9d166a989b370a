import java.awt.Cursor;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Runs the solver off the event thread and then updates the panel on the event thread, which
 * paints it.
 */
final class ComputerMoveWorker extends SwingWorker {
	private BoardPanel board;
	private byte[] cells; // the model's cells when the turn began; a new game replaces them

	ComputerMoveWorker(final BoardPanel board) {
		super();
		this.board = board;
		this.cells = board.state.cells;
	}

	@Override
	public final Object doInBackground() {
		// reset the workState variable used to stocked where the computer planned to play
		SwingUtilities.invokeLater(board::resetBoard);
		final Board s = board.state; // board state model

		// let the solver search a move; workBoard keeps a copy of the current cells
		Solver solver = new Solver(s, board.level);
		Board workBoard = new Board();
		// A copy of the cells taken before the move, so it can be compared with the new state
		// afterward.
		workBoard.cells = board.state.cells.clone();
		solver.maxDepth = solver.depth;
		final Board board1 = new Board(solver.board);
		solver.margin = 500;
		solver.bestBoard = null;
		solver.search(1, solver.maxDepth, solver.board.turn, board1, -2001, 2000, true);
		// If no move is found, the computer ends its turn without moving.
		if(solver.bestBoard ==null){
			System.out.println("Solver problem...");
			solver.bestBoard = new Board(s);
		}

		SwingUtilities.invokeLater(() -> {
			// The turn belongs to a game that a new game has replaced meanwhile.
			if (board.state.cells != cells) {
				return;
			}
			board.state = solver.bestBoard;
			board.workState = workBoard;
			// Only cells that differ from the new state remain, so the preview shows the pieces the
			// computer moved away from.
			board.workState.eraseSharedCells(board.state);

			// wo check if a a throw has won the game
			board.checkThrowWinner();

			// switch turn after the computer has played
			board.state.switchTurn();

			// check if the game won by the computing
			board.checkWinner();
			board.updateStatus();
			// to changed the cursur when the computer's turn is finish
			board.frame.setCursor(Cursor.getDefaultCursor());
			// Cleared only after the status has been updated, so mouse input stays blocked until then.
			board.computing = false;

			board.repaint();
		});
		return null;
	}

}
