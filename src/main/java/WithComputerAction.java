/*
 * Sets preview mode 1, so later paints draw the computer's last work state as faded pieces beneath
 * the current ones.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class WithComputerAction implements ActionListener {
    private GameMenuBar menuBar;

    WithComputerAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.setComputerMovement(1);
    }
}
