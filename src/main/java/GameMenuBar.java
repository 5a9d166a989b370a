/*
 * Builds the window's menu bar. Each item gets a listener built with this bar, and most listeners
 * reach the game through its frame field. The new-game items call startGame. The game type,
 * preview and level items only store a setting that the frame passes on. Each set of radio items
 * sits in its own ButtonGroup, and the item selected at start matches the default kept elsewhere:
 * game type 1, preview mode 2 and level 2.
 */
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;

public final class GameMenuBar extends JMenuBar {
    /**
     * The owning game frame; listeners use it to reach the board and its settings, and to place
     * their windows.
     */
    GameFrame frame;

    public GameMenuBar(GameFrame gameFrame) {
        super();
        this.frame = gameFrame;

        JMenu menu = new JMenu("File");
        JMenu subMenu = new JMenu("New game");

        menu.add(subMenu);
        JMenuItem item = new JMenuItem("Human versus Computer");
        // The mode passed to startGame here is 2, which makes red (3) the computer's side.
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
        item.addActionListener(new HumanVsComputerAction(this));
        subMenu.add(item);
        item = new JMenuItem("Computer versus Human");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        item.addActionListener(new ComputerVsHumanAction(this));
        subMenu.add(item);
        // Human versus Human has no shortcut, and its listener only opens a message window.
        item = new JMenuItem("Human versus Human");
        item.addActionListener(new HumanVsHumanAction(this));
        subMenu.add(item);

        subMenu = new JMenu("Game type");
        menu.add(subMenu);
        JRadioButtonMenuItem gameTypeItem = new JRadioButtonMenuItem("Classic");
        gameTypeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        gameTypeItem.addActionListener(new ClassicAction(this));
        subMenu.add(gameTypeItem);
        JRadioButtonMenuItem gameTypeItem2 = new JRadioButtonMenuItem("Variant");
        gameTypeItem2.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        gameTypeItem2.addActionListener(new VariantAction(this));
        subMenu.add(gameTypeItem2);
        // The group lets only one game type be selected; Classic starts selected to match the
        // frame's initial game type of 1.
        ButtonGroup group = new ButtonGroup();
        gameTypeItem.setSelected(true);
        group.add(gameTypeItem);
        group.add(gameTypeItem2);

        subMenu = new JMenu("Computer movement");
        menu.add(subMenu);
        JRadioButtonMenuItem computerMovementWithItem = new JRadioButtonMenuItem("With");
        computerMovementWithItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_W, InputEvent.CTRL_MASK));
        computerMovementWithItem.addActionListener(new WithComputerAction(this));
        subMenu.add(computerMovementWithItem);
        JRadioButtonMenuItem computerMovementWithoutItem = new JRadioButtonMenuItem("Without");
        computerMovementWithoutItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        computerMovementWithoutItem.addActionListener(new WithoutComputerAction(this));
        subMenu.add(computerMovementWithoutItem);
        // Sets preview mode 2 to match Without being selected. This call needs the frame's board
        // to exist already, and GameFrame creates the board before the menu bar.
        this.frame.setComputerMovement(2);
        group = new ButtonGroup();
        computerMovementWithoutItem.setSelected(true);
        group.add(computerMovementWithItem);
        group.add(computerMovementWithoutItem);

        // Quit ends the process at once through System.exit.
        item = new JMenuItem("Quit");
        item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK));
        item.addActionListener(new QuitAction(this));
        menu.add(item);

        add(menu);

        menu = new JMenu("Computer level");

        // Level items have no shortcuts. Each listener sets a fixed level from 1 to 4, which the
        // solver reads on the next computer turn.
        JRadioButtonMenuItem levelOneItem = new JRadioButtonMenuItem("One");
        menu.add(levelOneItem);
        levelOneItem.addActionListener(new LevelOneAction(this));
        JRadioButtonMenuItem levelTwoItem = new JRadioButtonMenuItem("Two");
        menu.add(levelTwoItem);
        levelTwoItem.addActionListener(new LevelTwoAction(this));
        JRadioButtonMenuItem levelThreeItem = new JRadioButtonMenuItem("Three");
        menu.add(levelThreeItem);
        levelThreeItem.addActionListener(new LevelThreeAction(this));
        JRadioButtonMenuItem levelFourItem = new JRadioButtonMenuItem("Four");
        menu.add(levelFourItem);
        levelFourItem.addActionListener(new LevelFourAction(this));
        group = new ButtonGroup();
        // Two starts selected to match the board panel's default level of 2.
        levelTwoItem.setSelected(true);
        group.add(levelOneItem);
        group.add(levelTwoItem);
        group.add(levelThreeItem);
        group.add(levelFourItem);
        add(menu);

        menu = new JMenu("?");

        item = new JMenuItem("About");
        menu.add(item);
        item.addActionListener(new AboutAction(this));

        add(menu);
        // Rules opens a separate window with the game's rules text.
        item = new JMenuItem("Rules");
        menu.add(item);
        item.addActionListener(new RulesAction(this));
    }
}
