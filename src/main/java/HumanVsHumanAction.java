/*
 * Answers the Human versus Human menu item with a small warning window; no game is started and the
 * board is left unchanged.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;

final class HumanVsHumanAction implements ActionListener {
    private GameMenuBar menuBar;

    HumanVsHumanAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        final JFrame frame = new JFrame("WARNING");
        final JLabel label = new JLabel("");

        label.setText("<html><p align=\"center\">"
    			+ "SORRY but if you are two humans"
    			+ "<br>You NEED to buy this game"
    			+ "<br>and play "
    			+ "<br>TOGETHER"
    			+ "<br>"

    			+ "</p></html>");
        frame.getContentPane().add(label);
        frame.pack();
        // Disposing on close shuts only this window, while the game frame exits the program on
        // close.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.setLocationRelativeTo(menuBar.frame);
    }
}
