/**
 * Opens the game window; Diaballik.main runs it on the event thread.
 */
final class GameLauncher implements Runnable {

	@Override
	public final void run() {
		// The frame is not kept; building it on a fresh Board is all this does.
		new GameFrame(new Board());
	}
}
