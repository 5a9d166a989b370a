/*
 * Fills the hash keys, then runs GameLauncher on the Swing event thread.
 */
import javax.swing.SwingUtilities;

public class Diaballik {

  public static void main(String[] args) {
    Board.initZobrist();
    SwingUtilities.invokeLater(new GameLauncher());
  }
}
