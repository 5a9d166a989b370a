/*
 * Models a 7x7 two-player board as a flat byte array indexed row*7+col, holding each side's
 * pieces, the piece that carries its ball, and +10 marks on cells that a selected piece can reach.
 * applyMove runs play as pairs of clicks: a call with next = -1 marks the legal steps or passes
 * from the chosen cell, and a later call with that cell as next makes the move and clears the
 * marks. switchTurn then hands over and resets the per-turn counters. evaluate scores a position
 * for player 1 from row-weighted material, the open passing lanes found by countOpenLanes and the
 * blocking line of detectWin, and compareTo sorts boards by that score.
 */
import java.util.Random;

final class Board implements Comparable {
  // Matrice de cases (0 vide / 1 pion Joueur 1 /2 balle + pion Joueur1 / 
  // 3 pion Joueur 2 / 4 balle + pion Joueur2 )
  // les potentiels +10 sont les cases accessibles
  public byte p1BallPos = -1;
  public byte p2BallPos = -1;

  // Historique du tour
  public byte ballMoved = 0;
  /**
   * Counts moves this turn, from 0 to 2: a one-square step adds 1, while a diagonal or two-square
   * move sets it straight to 2.
   */
  public byte stepsTaken = 0;

  /**
   * Squares 0..48, with row 0 as player 1's home row and row 6 as player 2's; the loops here never
   * read the three extra slots.
   */
  public byte cells[];
  /**
   * Holds the piece code of the side to move, 1 or 3; evaluate stops the process on any other
   * value.
   */
  public byte turn = -1;
  public int score;
  public long hash = 0;
  static final long zobristKeys[] = new long[204];


  // attributs entre coups
  public boolean gameOver = false;
  /**
   * Piece code (1 or 3) of the side the computer plays, set by reset from its mode.
   */
  public byte computerSide = 3;
  /**
   * Output of evaluate: whether the side it scored for has an open lane or a ball in its attacking
   * half.
   */
  public boolean urgent = false;


  /**
   * Indexed by how many rows a piece has advanced from its own home row. A player 1 piece on row 2
   * adds 21, and a player 2 piece on row 2 has advanced 4 rows, so it subtracts 45.
   */
  private int rowWeights[] = {5, 12, 21, 32, 45, 60, 77};

  // constructeur classique
  public Board() {
    cells = new byte[52];
    for (int i = 0; i < 52; i++) { cells[i] = 0; }
    score = 0;
    byte setup[][] = {
		{1, 1, 1, 2, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{3, 3, 3, 4, 3, 3, 3}
    };
    for (int i = 0; i < 7; i++)
      for (int j = 0; j < 7; j++) { cells[i * 7 + j] = setup[i][j]; }
    findBalls();
    // Player 1 always moves first.
    turn = 1;
  }

  // effacer tout le plateau
  final void clearBoard() {
    // Only the squares are emptied; ball positions, turn and counters keep their values.
    cells = new byte[52];
    for (int i = 0; i < 52; i++) { cells[i] = 0; }
  }

  // initialiser les clés de hashage
  public static void initZobrist() {
    // The fixed seed yields the same key sequence on every run, so hashes built from them are
    // reproducible; main calls this before any board is used.
    Random r = new Random(12);
    for (int i = 0; i < 204; i++) {
      zobristKeys[i] = r.nextLong();
    }
  }

  // remise a zero avec parametres
  public final void reset(int mode, int setup) {
    cells = new byte[52];
    for (int i = 0; i < 52; i++)
     cells[i] = 0;
    score = 0;
    // Mode 2 lets the computer play code 3 and mode 4 code 1; any other mode keeps the current
    // side.
    if (mode == 2) computerSide = 3;
    if (mode == 4) computerSide = 1;
    // Setup 2 swaps the pieces in columns 1 and 5 between the two home rows; a setup other than 1
    // or 2 places no pieces.
    if (setup == 2) {
      byte s[][] = {
		{1, 3, 1, 2, 1, 3, 1}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{3, 1, 3, 4, 3, 1, 3}
      };
      for(int i = 0; i < 7; i++)
        for(int j = 0; j < 7; j++)
          cells[i*7 + j] = s[i][j];
    }
    if (setup == 1) {
      byte s[][] = {
		{1, 1, 1, 2, 1, 1, 1}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{0, 0, 0, 0, 0, 0, 0}, {0, 0, 0, 0, 0, 0, 0},
		{3, 3, 3, 4, 3, 3, 3}
      };
      for (int i = 0; i < 7; i++)
        for (int j = 0; j < 7; j++)
          cells[i * 7 + j] = s[i][j];
    }
    // Ball positions are read back from the new layout before the per-turn state is cleared.
    findBalls();
    turn = 1;
    gameOver = false;
    ballMoved = 0;
    stepsTaken = 0;
  }

  // clone
  public Board(Board B) {
    // Cloning cells lets the copy be changed without touching B; gameOver and urgent are not
    // copied and start false.
    cells = B.cells.clone();
    p1BallPos = B.p1BallPos;
    p2BallPos = B.p2BallPos;
    ballMoved = B.ballMoved;
    stepsTaken = B.stepsTaken;
    score = B.score;
    hash = B.hash;
    turn = B.turn;
    computerSide = B.computerSide;
  }

  // positions des balles
  private void findBalls() {
    // Scans only the 49 squares; if a code appears twice, the last index wins.
    for (int i = 0; i < 49; i++) {
      if (cells[i] == 2)
        p1BallPos = (byte) i;
      if (cells[i] == 4)
        p2BallPos = (byte) i;
    }
    // Stops the whole JVM, not just the game, when either ball is missing.
    if (p1BallPos == -1 || p2BallPos == -1) {
      System.out.println("Pb find ball");
      System.exit(0);
    }
  }

  /**
   * Prints b for player 1 and n for player 2, with a trailing b on the ball carrier.
   */
  final void print() {
    System.out.println("-------------------------------------------");
    for (int i = 0; i < 7; i++) {
      for (int j = 0; j < 7; j++) {
        switch (cells[i * 7 + j]) {
          case 0:
          	System.out.print("|     ");
          	break;
          case 1:
          	System.out.print("|  b  ");
          	break;
          case 2:
          	System.out.print("|  bb ");
          	break;
          case 3:
          	System.out.print("|  n  ");
          	break;
          case 4:
          	System.out.print("|  nb ");
          	break;
        }
      }
      System.out.println("|");
      System.out.println("-------------------------------------------");
    }
  }

  // Detection de la victoire dans la position actuelle
  final int detectWin() {
    // Returns 1 if player 1 has a connected line across all 7 columns with at least 3 adjacent
    // opponent pieces directly above or below it, 2 for the same pattern by player 2, otherwise 0;
    // in evaluate a 1 counts against player 1.
    int t = 0, w = 0, T;
    int p1[] = new int[7], p2[] = new int[7];
    // Detection des lignes continues de pions d'un bord a l'autre
    // pour les deux joueurs:
    for (int i = 0; i < 7; i++) {
      p1[i] = -1;
      p2[i] = -1;
      // Later rows overwrite earlier ones, so the line starts from the highest-indexed row in
      // column 0 that holds the player's piece.
      if (cells[i * 7] == 1 || cells[i * 7] == 2)     p1[0] = i;
      if (cells[i * 7] == 3 || cells[i * 7] == 4)     p2[0] = i;
    }
    // Extends the line one column at a time to a piece within one row of the previous one; the
    // later ifs overwrite the earlier, so T+1 is preferred over T, and T over T-1. A column with
    // no such piece leaves -1, and every later column then stays -1.
    for (int j = 1; j < 7; j++) {
      if ((T = p1[j - 1]) != -1) {
        if (T > 0 && (cells[7 * (T - 1) + j] == 1 || cells[7 * (T - 1) + j] == 2))   p1[j] = T - 1;
        if (cells[T * 7 + j] == 1 || cells[T * 7 + j] == 2)   p1[j] = T;
        if (T < 6 && (cells[7 * (T + 1) + j] == 1 || cells[7 * (T + 1) + j] == 2))   p1[j] = T + 1;
      }
      if ((T = p2[j - 1]) != -1) {
        if (T > 0 && (cells[7 * (T - 1) + j]) > 2)   p2[j] = T - 1;
        if (cells[T * 7 + j] > 2)   p2[j] = T;
        if (T < 6 && (cells[7 * (T + 1) + j]) > 2)   p2[j] = T + 1;
      }
    }
    if ((T = p1[6]) != -1) {
      for (int i = 0; i < 7; i++) {
        // Counts opponent codes (3 or 4) directly above and below each line cell; with T = 0 the
        // first test is skipped but the cell below is still checked.
        if ((T = p1[i]) > 0 && cells[7 * (T - 1) + i] > 2)   t++;
        if (T < 6 && cells[7 * (T + 1) + i] > 2)   t++;
      }
      if (t >= 3)   w = 1;
    }
    // Player 2's line is examined only when player 1's did not already give a result.
    if (w == 0) {
      if ((T = p2[6]) != -1) {
        t = 0;
        for (int i = 0; i < 7; i++) {
          if ((T = p2[i]) > 0 && (cells[7 * (T - 1) + i] == 1 || cells[7 * (T - 1) + i] == 2))   t++;
          if (T < 6 && (cells[7 * (T + 1) + i] == 1 || cells[7 * (T + 1) + i] == 2))   t++;
        }
        if (t >= 3)   w = 2;
      }
    }
    return w;
  }


  // detecte si les pions de byte color forment une ligne continue touchee par au moins 3 pions adverses
  final int checkThreat(byte color) {
    // Same line test as detectWin for one color (1 or 3, with color + 1 as its ball carrier); it
    // returns 1 for color 1 and 2 for color 3.
    int t = 0, w = 0, T, enemy;
    if (color == 1)   enemy = 3;
    else   enemy = 1;
    int p0[] = new int[7];
    for (int i = 0; i < 7; i++) {
      p0[i] = -1;
      if (cells[i * 7] == color || cells[i * 7] == (color + 1))     p0[0] = i;
    }
    // The else-if chain takes the first match, so here T-1 is preferred; the loop stops at the
    // first column that has no continuing piece.
    for (int j = 1; (T = p0[j - 1]) != -1 && j < 7; j++) {
      if (T > 0 && (cells[7 * (T - 1) + j] == color || cells[7 * (T - 1) + j] == (color + 1)))   p0[j] = T - 1;
      else if (cells[T * 7 + j] == color || cells[T * 7 + j] == (color + 1))   p0[j] = T;
      else if (T < 6 && (cells[7 * (T + 1) + j] == color || cells[7 * (T + 1) + j] == (color + 1)))   p0[j] = T + 1;
    }
    if ((T = p0[6]) != -1) {
      t = 0;
      for (int i = 0; i < 7; i++) {
        if ((T = p0[i]) > 0 && (cells[7 * (T - 1) + i] == enemy || cells[7 * (T - 1) + i] == (enemy + 1)))   t++;
        if (T < 6 && (cells[7 * (T + 1) + i] == enemy || cells[7 * (T + 1) + i] == (enemy + 1)))   t++;
      }
      if (t >= 3) {
        if (color == 1)   w = 1;
        else   w = 2;
      }
    }
    return w;
  }

  // compte les cases de la ligne d'arrivee atteignables par une passe libre depuis la balle du joueur
  private int countOpenLanes(byte player) {
    // Counts, from 0 to 3, the straight and two diagonal lines from the player's ball toward the
    // far row that no opponent piece blocks and whose end square a plain piece of that player can
    // reach.
    int t = 0, w = 0;
    if (player == 1) {
      int advancedPiece = 0;
      // Lanes count only if player 1 has a piece somewhere in rows 4 to 6.
      for (int i = 28; i < 49 && advancedPiece == 0; i++)
        if (cells[i] == 1 || cells[i] == 2)   advancedPiece = 1;
      if (advancedPiece != 0) {
        byte pos = p1BallPos;
        int path = pos + 7;
        int blocked = 0;
        // Walks straight down until it leaves the board or meets an opponent piece; the step back
        // then lands on row 6 of the ball's column.
        while (path < 49 && blocked == 0) {
          if (cells[path] == 3 || cells[path] == 4)   blocked = 1;
          if (blocked == 0)   path += 7;
        }
        path -= 7;
        if (blocked == 0)   t += isAttackedByPlayer1(path);
        path = pos + 7 + 1;
        blocked = 0;
        // The column test stops a diagonal that would wrap onto the next row. From ball 3 the walk
        // visits 11, 19 and 27, stops at 35 (column 0), and backs up to 27 on row 3, so the row-6
        // test rejects it.
        while (path < 49 && path % 7 > pos % 7 && blocked == 0) {
          if (cells[path] == 3 || cells[path] == 4)   blocked = 1;
          if (blocked == 0)   path += 8;
        }
        path -= 8;

        if (path / 7 == 6 && blocked == 0)   t += isAttackedByPlayer1(path);
        path = pos + 7 - 1;
        blocked = 0;
        while (path < 49 && path % 7 < pos % 7 && blocked == 0) {
          if (cells[path] == 3 || cells[path] == 4)   blocked = 1;
          if (blocked == 0)   path += 6;
        }
        path -= 6;

        if (path / 7 == 6 && blocked == 0)   t += isAttackedByPlayer1(path);
      }
    }
    if (player == 3) {
      int advancedPiece = 0;
      // Mirror case for player 2: it needs a piece in rows 0 to 2 and walks upward toward row 0.
      for (int i = 0; i < 21 && advancedPiece == 0; i++)
        if (cells[i] == 3 || cells[i] == 4)   advancedPiece = 1;
      if (advancedPiece != 0) {
        byte pos = p2BallPos;
        int path = pos - 7;
        int blocked = 0;

        while (path >= 0 && blocked == 0) {
          if (cells[path] == 1 || cells[path] == 2)   blocked = 1;
          if (blocked == 0)   path -= 7;
        }
        path += 7;

        if (blocked == 0)   t += isAttackedByPlayer2(path);
        path = pos - 6;
        blocked = 0;
        while (path >= 0 && path % 7 > pos % 7 && blocked == 0) {
          if (cells[path] == 1 || cells[path] == 2)   blocked = 1;
          if (blocked == 0)   path -= 6;
        }
        path += 6;

        if (path / 7 == 0 && blocked == 0)   t += isAttackedByPlayer2(path);
        path = pos - 8;
        blocked = 0;
        while (path >= 0 && path % 7 < pos % 7 && blocked == 0) {
          if (cells[path] == 1 || cells[path] == 2)   blocked = 1;
          if (blocked == 0)   path -= 8;
        }
        path += 8;

        if (path / 7 == 0 && blocked == 0)   t += isAttackedByPlayer2(path);
      }
    }
    return t;
  }

  // effacer les potentiels mouvements precedents
  private void unmarkTargets() {
    // Strips every +10 mark, returning marked cells to their plain codes.
    for (int i = 0; i < 49; i++) {
      if (cells[i] >= 10)
        cells[i] -= 10;
    }
  }

  // appliquer le mouvement sur le present plateau
  final int applyMove(byte pos, int next) {
    // First click on a piece of the side to move: it marks targets and returns pos, which the
    // caller passes back as next.
    if (next == -1 && ((cells[pos] == 1 || cells[pos] == 2) && turn == 1 || (cells[pos] == 3 || cells[pos] == 4) && turn == 3)) {
      // The ball can be chosen only before it has been passed this turn.
      if ((cells[pos] == 2 || cells[pos] == 4) && ballMoved == 0) {
        byte ballPos = 0;
        int color = -1, enemyBall = -1, ball = -1;
        byte[] cell = cells;
        byte cellcolor = cell[pos];
        // ball and enemyBall hold the opponent's two codes, so each scan runs over empty squares
        // and teammates and stops at the first opponent piece.
        if (cellcolor == 2) {
          ball = 3;
          enemyBall = 4;
          color = 1;
          ballPos = p1BallPos;
        }
        if (cellcolor == 4) {
          ball = 1;
          enemyBall = 2;
          color = 3;
          ballPos = p2BallPos;
        }
        // Dividing by 7 keeps the horizontal scans inside the ball's row.
        for (int i = (ballPos - 1); i >= 0 && i / 7 == ballPos / 7 && cells[i] != ball && cells[i] != enemyBall; i--) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        for (int i = (ballPos + 1); i / 7 == ballPos / 7 && i < 49 && cells[i] != ball && cells[i] != enemyBall; i++) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        for (int i = (ballPos - 7); i >= 0 && cells[i] != ball && cells[i] != enemyBall; i -= 7) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        for (int i = (ballPos + 7); i < 49 && cells[i] != ball && cells[i] != enemyBall; i += 7) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        //top left diag
        for (int i = (ballPos - 7 - 1); i >= 0 && i % 7 < ballPos % 7 && cells[i] != ball && cells[i] != enemyBall; i -= 8) {
          if (cells[i] == color)
          	cells[i] += 10;
        }
        // top right diag
        for (int i = (ballPos - 7 + 1); i >= 0 && i % 7 > ballPos % 7 && i < 49 && cells[i] != ball && cells[i] != enemyBall; i -= 6) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        // bottom left diag
        for (int i = (ballPos + 7 - 1); i < 49 && i % 7 < ballPos % 7 && cells[i] != ball && cells[i] != enemyBall; i += 6) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        // bottom right diag
        for (int i = (ballPos + 7 + 1); i < 49 && i % 7 > ballPos % 7 && cells[i] != ball && cells[i] != enemyBall; i += 8) {
          if (cells[i] == color)
            cells[i] += 10;
        }
        // Marks the selected carrier as 12 or 14, the value the pass branch below tests.
        cells[pos] += 10;
        return pos;
      }
      if ((cells[pos] == 1 || cells[pos] == 3) && stepsTaken < 2) {
        if (stepsTaken == 0) {
          // A diagonal step needs an empty target and at least one empty orthogonal square between
          // it and pos.
          if (pos - 1 >= 0 && pos % 7 > 0 && pos + 7 < 49 && cells[pos + 6] == 0 && (cells[pos - 1] == 0 || cells[pos + 7] == 0))
            cells[pos + 6] += 10;
          if (pos + 1 < 49 && pos % 7 != 6 && pos + 7 < 49 && cells[pos + 8] == 0 && (cells[pos + 1] == 0 || cells[pos + 7] == 0))
            cells[pos + 8] += 10;
          if (pos - 1 >= 0 && pos % 7 > 0 && pos - 7 >= 0 && cells[pos - 8] == 0 && (cells[pos - 1] == 0 || cells[pos - 7] == 0))
            cells[pos - 8] += 10;
          if (pos + 1 < 49 && pos % 7 != 6 && pos - 7 >= 0 && cells[pos - 6] == 0 && (cells[pos + 1] == 0 || cells[pos - 7] == 0))
            cells[pos - 6] += 10;
          // Two-square straight moves need both squares empty.
          if (pos - 2 >= 0 && pos % 7 >= 2 && cells[pos - 2] == 0 && cells[pos - 1] == 0)
            cells[pos - 2] += 10;
          if (pos + 2 < 49 && pos % 7 <= 4 && cells[pos + 2] == 0 && cells[pos + 1] == 0)
            cells[pos + 2] += 10;
          if (pos + 14 < 49 && cells[pos + 14] == 0 && cells[pos + 7] == 0)
            cells[pos + 14] += 10;
          if (pos - 14 >= 0 && cells[pos - 7] == 0 && cells[pos - 14] == 0)
            cells[pos - 14] += 10;
          if (pos - 1 >= 0 && pos % 7 != 0 && cells[pos - 1] == 0)
            cells[pos - 1] += 10;
          if (pos + 1 < 49 && pos % 7 != 6 && cells[pos + 1] == 0)
            cells[pos + 1] += 10;
          if (pos + 7 < 49 && cells[pos + 7] == 0)
            cells[pos + 7] += 10;
          if (pos - 7 >= 0 && cells[pos-7] == 0)
            cells[pos - 7] += 10;
        } else if (stepsTaken == 1) {
          if (pos - 1 >= 0 && pos % 7 != 0 && cells[pos - 1] == 0)
            cells[pos - 1] += 10;
          if (pos + 1 < 49 && pos % 7 != 6 && cells[pos + 1] == 0)
            cells[pos + 1] += 10;
          if (pos + 7 < 49 && cells[pos + 7] == 0)
            cells[pos + 7] += 10;
          if (pos - 7 >= 0 && cells[pos - 7] == 0)
            cells[pos - 7] += 10;
        }
        // The selected piece becomes 11 or 13, the value the move branch tests.
        cells[pos] += 10;
        return pos;
      }
    }
    // same cell selected again, unselect
    if (next == pos) {
      unmarkTargets();
      return -1;
    }
    // passing ball to friend
    if (cells[pos] == 11 && turn == 1 && cells[next] == 12) {
      cells[next] = 1;
      cells[pos] = 2;
      p1BallPos = pos;
      ballMoved = 1;
      unmarkTargets();
      return -1;
    }
    if (cells[pos] == 13 && turn == 3 && cells[next] == 14) {
      cells[next] = 3;
      cells[pos] = 4;
      p2BallPos = pos;
      ballMoved = 1;
      unmarkTargets();
      return -1;
    }
    // Move: pos is a marked empty square (10) and next is the selected piece.
    if (cells[pos] == 10) {
      if (cells[next] == 11) {
        cells[next] = 0;
        cells[pos] = 1;
        // A distance of 1 or 7 is a single step. Any other distance, such as 6 or 8 (diagonal) or
        // 14 (pos 24 from next 10), uses up both steps.
        int dist = Math.abs(next - pos);
        if (dist == 1 || dist == 7)
          stepsTaken++;
        else
          stepsTaken = 2;
        unmarkTargets();
        return -1;
      }
      if (cells[next] == 13) {
        cells[next] = 0;
        cells[pos] = 3;
        int dist = Math.abs(next - pos);
        if (dist == 1 || dist == 7)
          stepsTaken++;
        else
          stepsTaken = 2;
        unmarkTargets();
        return -1;
      }
    }
    if (next == pos) {
      return next;
    }
    // Any other click drops the marks and cancels the selection.
    unmarkTargets();
    return -1;
  }

  // check si Joueur 1 peut joueur une piece sur DiabCell
  private int isAttackedByPlayer1(int DiabCell) {

    // Returns 1 if a plain player 1 piece stands on the row-6 square DiabCell or could move onto
    // it, using the step, two-square and diagonal moves of applyMove with opponent pieces as the
    // only blockers.
    if (cells[DiabCell] == 1)   return 1;
    if ((DiabCell - 1) / 7 == DiabCell / 7 && cells[DiabCell - 1] == 1)   return 1;
    if ((DiabCell + 1) / 7 == DiabCell / 7 && cells[DiabCell + 1] == 1)   return 1;
    if ((DiabCell + 2) / 7 == DiabCell / 7 && cells[DiabCell + 2] == 1 && cells[DiabCell + 1] != 3 && cells[DiabCell + 1] != 4)   return 1;
    if ((DiabCell - 2) / 7 == DiabCell / 7 && cells[DiabCell - 2] == 1 && cells[DiabCell - 1] != 3 && cells[DiabCell - 1] != 4)   return 1;
    if (cells[DiabCell - 7] == 1)   return 1;
    if (cells[DiabCell - 14] == 1 && cells[DiabCell - 7] != 3 && cells[DiabCell - 7] != 4)   return 1;
    // A diagonal approach from row 5 needs at least one of the two orthogonal squares in between
    // to be free of opponent pieces.
    if ((DiabCell - 8) / 7 == (DiabCell - 7) / 7 && cells[DiabCell - 8] == 1 && ((cells[DiabCell - 1] != 3 && cells[DiabCell - 1] != 4) || (cells[DiabCell - 7] != 3 && cells[DiabCell - 7] != 4)))   return 1;
    if ((DiabCell - 6) / 7 == (DiabCell - 7) / 7 && cells[DiabCell - 6] == 1 && ((cells[DiabCell + 1] != 3 && cells[DiabCell + 1] != 4) || (cells[DiabCell - 7] != 3 && cells[DiabCell - 7] != 4)))   return 1;

    return 0;
  }

  // check si Joueur 2 peut joueur une piece sur DiabCell
  private int isAttackedByPlayer2(int DiabCell) {
    // écart de position dans tout les sens avec les autres pièces
    if (cells[DiabCell] == 3)   return 1;
    // Mirror of isAttackedByPlayer1 for a row-0 square, looking down the board.
    if (DiabCell - 1 >= 0 && (DiabCell - 1) / 7 == DiabCell / 7 && cells[DiabCell - 1] == 3)   return 1;
    if ((DiabCell + 1) / 7 == DiabCell / 7 && cells[DiabCell + 1] == 3)   return 1;
    if ((DiabCell + 2) / 7 == DiabCell / 7 && cells[DiabCell + 2] == 3 && cells[DiabCell + 1] != 1 && cells[DiabCell + 1] != 2)   return 1;
    if (DiabCell - 2 >= 0 && (DiabCell - 2) / 7 == DiabCell / 7 && cells[DiabCell - 2] == 3 && cells[DiabCell - 1] != 1 && cells[DiabCell - 1] != 2)   return 1;
    if (cells[DiabCell + 7] == 3)   return 1;
    if (cells[DiabCell + 14] == 3 && cells[DiabCell + 7] != 1 && cells[DiabCell + 7] != 2)   return 1;
    if ((DiabCell + 8) / 7 == (DiabCell + 7) / 7 && cells[DiabCell + 8] == 3 && ((cells[DiabCell + 1] != 1 && cells[DiabCell + 1] != 2) || (cells[DiabCell + 7] != 1 && cells[DiabCell + 7] != 2)))   return 1;
    if ((DiabCell + 6) / 7 == (DiabCell + 7) / 7 && cells[DiabCell + 6] == 3 && ((cells[DiabCell - 1] != 1 && cells[DiabCell - 1] != 2) || (cells[DiabCell + 7] != 1 && cells[DiabCell + 7] != 2)))   return 1;

    return 0;
  }

  // evaluer un plateau en tenant comptes des balles menacées
  final void evaluate(boolean redView) {
    // Positive scores favor player 1.
    score = 0;

    // A ball on the far row scores 2000 or -2000, and player 2's check wins when both are set.
    if (p1BallPos / 7 == 6) score = 2000;
    if (p2BallPos / 7 == 0) score = -2000;

    if (Math.abs(score) < 2000) {
      int piecesWeight1 = 0, piecesWeight2 = 0;
      for (int i = 0; i < 49; i++) {
        if (cells[i] == 1) piecesWeight1 += rowWeights[(i / 7)];
        // The ball carrier is worth 1.2 times a plain piece, and the compound assignment casts the
        // sum back to int: a carrier on row 3 adds 38.4, and the total is truncated.
        if (cells[i] == 2) piecesWeight1 += 1.2 * rowWeights[(i / 7)];  //bonus de valeur pour les balles
        if (cells[i] == 3) piecesWeight2 -= rowWeights[6 - i / 7];
        if (cells[i] == 4) piecesWeight2 -= 1.2 * rowWeights[6 - i / 7];
      }
      int threat = countOpenLanes((byte) 1);
      int threat2 = countOpenLanes((byte) 3);

      score = piecesWeight1 + piecesWeight2;

      if (turn != 1 && turn != 3) {
        System.out.println("pb config");
        System.exit(0);
      }
      // The side not to move has its lanes weighed by an extra 350 each. With turn 1, threat 1 and
      // threat2 2, the total change is -700 + 150 - 300 = -850.
      if (turn == 3) {
        score += 350 * (threat);
      }
      if (turn == 1) {
        score -= 350 * (threat2);
      }
      score += 150 * (threat);
      score -= 150 * (threat2);

      urgent = false;
      // A ball index of 28 or more lies in rows 4 to 6, and an index of 20 or less in rows 0 to 2.
      if (redView && (threat > 0 || p1BallPos >= 28)) {
        urgent = true;
      }
      if (!redView && (threat2 > 0 || p2BallPos <= 20)) {
        urgent = true;
      }

      // The blocking-line result replaces the score only when neither side has an open lane.
      if (threat + threat2 == 0) {
        int win;
        if ((win = detectWin()) == 1) score = -2000;
        if (win == 2) score = 2000;
      }
    }
    // The score is taken from player 1's side and negated when redView is set, including the ±2000
    // goal scores.
    if (redView) score = -score;
  }

  // score de -2000 si une balle est en territoire ennemi
  final int goalPenalty() {
    // Returns -2000 when either ball has reached its far row, otherwise 0.
    int e = 0;
    if (p1BallPos / 7 == 6) e = -2000;
    if (p2BallPos / 7 == 0) e = -2000;
    return e;
  }

  // retourner 1 pour Joueur1 3 pour joueur2 et 0 aucune condition de victoire
  final int winner() {
    int win = 0;
    // Player 2 is checked last, so it wins if both balls are on their far rows.
    if (p1BallPos / 7 == 6)   win = 1;
    if (p2BallPos / 7 == 0)   win = 3;
    return win;
  }

  // tour de l'autre joueur
  final void switchTurn() {
    // Once gameOver is set the turn is frozen; any turn value other than 3 becomes 3.
    if (!gameOver) {
      if (turn == 3)   turn = 1;
      else   turn = 3;
      stepsTaken = 0;
      ballMoved = 0;
    }
  }

  // retirer les marques (+10) du plateau
  final void clearMarks() {
    for (int i = 0; i < 49; i++) {
      if (cells[i] >= 10) cells[i] -= 10;
    }
  }

  // vider les cellules identiques a celles d'un autre plateau
  final void eraseSharedCells(Board B) {
    // Keeps only the squares that differ from B, which shows what a move changed.
    for (int i = 0; i < 49; i++) {
      if (cells[i] == B.cells[i]) cells[i] = 0;
    }
  }

  // classer les plateaux par score
  @Override
  public final int compareTo(Object o) {
    // Subtracting this score from the other's orders boards from highest score to lowest.
    return ((Board) o).score - score;
  }

}
