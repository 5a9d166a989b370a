/*
 * Opens a separate About window when its menu item fires: an HTML label with credits is packed
 * into a new frame, which is then placed relative to the game frame held by the menu bar.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JLabel;

final class AboutAction implements ActionListener {
    private GameMenuBar menuBar;

    AboutAction(final GameMenuBar menuBar) {
        super();
        this.menuBar = menuBar;
    }

    @Override
    public final void actionPerformed(final ActionEvent evt) {
        final JFrame frame = new JFrame("A Propos");
        final JLabel label = new JLabel("");

        // The <html> prefix makes JLabel render the tags, which gives centered paragraphs and line
        // breaks.
        label.setText("<html>" +
			   "<p align=\"center\">"
			   + "DIABALLIK (C) & (R) by Jean Dupont<br>"
			   + "All rights reserved. <a href=\"www.game-publisher.example\">www.game-publisher.example</a><br>"
			   +"Game design: Jean Dupont<br>"
			   + "<p align=\"center\"><br>Adaptation"
			   + "<br>Programmation : Marc Durand"
			   + "<br>Graphism : thanks to gfxartist <a href=\"www.boiteajeux.net\">www.boiteajeux.net</a>"
			   + "<br>Version 1.1 "
			   + "</p></html>");
        frame.getContentPane().add(label);
        frame.pack();
        // Disposing on close shuts only this window and leaves the game running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.setVisible(true);
        frame.setLocationRelativeTo(menuBar.frame);
    }
}
