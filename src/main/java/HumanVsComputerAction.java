import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Starts a new game with 2 passed as the mode argument.
 */
final class HumanVsComputerAction implements ActionListener {
    private GameMenuBar menuBar;

    HumanVsComputerAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.startGame(2);
    }
}
