import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new game with 4 passed as the mode argument.
 */
final class ComputerVsHumanAction implements ActionListener {
    private GameMenuBar menuBar;

    ComputerVsHumanAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.startGame(4);
    }
}
