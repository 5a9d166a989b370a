/*
 * Sets computer level 3 through the frame onto the board panel; the next computer turn builds its
 * solver with it.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LevelThreeAction implements ActionListener {
    private GameMenuBar menuBar;

    LevelThreeAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.setComputerLevel(3);
    }
}
