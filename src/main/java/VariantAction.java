/*
 * Stores game type 2 in the frame; it takes effect only at the next startGame, which passes it to
 * reset.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class VariantAction implements ActionListener {
    private GameMenuBar menuBar;

    VariantAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        this.menuBar.frame.setGameType(2);
    }
}
