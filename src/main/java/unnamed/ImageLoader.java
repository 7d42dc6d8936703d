package unnamed;

import javax.microedition.lcdui.Image;

public final class ImageLoader {

    /**
     * Loads an image from the class path, or returns null when it cannot be read.
     */
    public static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
