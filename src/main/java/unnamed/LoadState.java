package unnamed;

import java.util.Vector;

/**
 * Loading progress and what ResourceLoader has loaded: the menu strings and an entry's texts.
 */
public final class LoadState {

    public static int stage = 0;
    public static LoadState data = new LoadState();
    public String[] strings;
    public int count;
    public Vector texts;
}
