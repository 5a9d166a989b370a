/*
 * Loads the board's images lazily by integer code and caches them in static fields, so each file
 * is read once per run. A single instance, created lazily, gives access to them. Codes 1 to 8 each
 * map to one GIF under images/ on the classpath, and BoardPanel requests them in that order.
 */
import java.awt.Image;
import java.io.IOException;

import javax.imageio.ImageIO;

public final class ImageLoader {
	private static ImageLoader instance;

	private static Image yellowImage;
	private static Image yellowSelectedImage;
	private static Image redImage;
	private static Image redSelectedImage;
	private static Image lightTileImage;
	private static Image darkTileImage;
	private static Image selectedImage;
	private static Image computingImage;

    private ImageLoader() {
		super();
	}

	/**
	 * Creates the instance on the first call and returns the same one afterwards.
	 */
	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Any code outside 1 to 8 matches no case and falls through to return null.
	 */
	public final Image getImage(final int code) {
		try {
			switch (code) {
			case 1: {
				if (yellowImage == null)
					yellowImage = ImageIO.read(getClass().getResource(
							"images/jaune.gif"));
				return yellowImage;
			}
			case 2: {
				if (yellowSelectedImage == null)
					yellowSelectedImage = ImageIO.read(getClass().getResource(
							"images/jauneb.gif"));
				return yellowSelectedImage;
			}
			case 3: {
				if (redImage == null)
					redImage = ImageIO.read(getClass().getResource("images/rouge.gif"));
				return redImage;
			}
			case 4: {
				if (redSelectedImage == null)
					redSelectedImage = ImageIO.read(getClass().getResource(
							"images/rougeb.gif"));
				return redSelectedImage;
			}
			case 5: {
				if (lightTileImage == null)
					lightTileImage = ImageIO.read(getClass().getResource(
							"images/back1.gif"));
				return lightTileImage;
			}
			case 6: {
				if (darkTileImage == null)
					darkTileImage = ImageIO.read(getClass().getResource(
							"images/back2.gif"));
				return darkTileImage;
			}
			case 7: {
				if (selectedImage == null)
					selectedImage = ImageIO.read(getClass().getResource(
							"images/selected.gif"));
				return selectedImage;
			}
			case 8: {
				if (computingImage == null)
					computingImage = ImageIO.read(getClass().getResource("images/computing.gif"));
				return computingImage;
			}
			}
		} catch (final IOException e) {
			System.err.println("Impossible de charger l'image " + code);
			e.printStackTrace();
		}
		return null;
	}
}
