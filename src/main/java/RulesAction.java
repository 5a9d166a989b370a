/*
 * Opens a separate Rules window when its menu item fires. A long HTML label that describes how to
 * play is packed into a new frame, which is placed relative to the game frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;

final class RulesAction implements ActionListener {
    private GameMenuBar menuBar;

    RulesAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        final JFrame frame = new JFrame("Rules");
        final JLabel label = new JLabel("");

        // The <html> prefix makes JLabel render the text as HTML, so each br starts a new line;
        // without it the tags would show as plain text.
        label.setText("<html>Diaballik is an abstract strategy game for 2 players designed by Jean Dupont. "
    			+ "<br>The game attempts to simulate a sport whereby 2 teams are simultaneously trying to get their ball to the opposite teams starting goal line."
    			+ "<br>The board depicts a 7×7 grid. Players subsequently take turns completing the following actions:"
    			+ "<br> * Moving an empty ball holder orthogonally (up to 2 times); and/or "
    			+ "<br> * Making a ball pass by moving the ball from one holder to another along lateral (horizontal) or diagonal line."
    			+ "<br> Passes are not limited in length as long as no opponent pieces are in the way."
    			+ "<br><br>If you don't want to make one of these actions, you can end your turn"
    			+ "<br>The anti-play prevents a player from creating a continuous blocking line because "
    			+ "<br>if 3 pieces of the adverser touch the blocking line (face to face) he has lost"
    			+ "<br><br>The first person to send their teams ball to a holder on the opponents starting line wins."
    			+ "<br><br>Enjoy :-)</html>");

        frame.getContentPane().add(label);
        // pack sizes the window to the label's preferred size, so the window fits the text.
        frame.pack();
        // Disposing on close shuts only this window and leaves the game running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.setLocationRelativeTo(menuBar.frame);
    }
}
