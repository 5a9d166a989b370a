/*
 * Ends the whole Java process with exit status 0 as soon as Quit is chosen.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class QuitAction implements ActionListener
{

    QuitAction(final GameMenuBar menuBar) {
        super();
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        System.exit(0);
    }
}
