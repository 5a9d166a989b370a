/*
 * Sets preview mode 2, the menu's starting choice; any value other than 1 stops the board from
 * drawing the faded work state.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WithoutComputerAction implements ActionListener {
    private GameMenuBar menuBar;

    WithoutComputerAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.setComputerMovement(2);
    }
}
