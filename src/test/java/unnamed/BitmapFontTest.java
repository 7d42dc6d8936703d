/*
 * Checks the bitmap font by drawing into an off-screen image and taking the ink's bounding box. It
 * covers anchors, bold width, the flag that makes a Latin letter draw like a character in the
 * Arabic range, and whether measured widths match what is drawn. The app is started once before
 * all tests so the font and its images are loaded.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BitmapFontTest {

    private static final int W = 120;
    private static final int H = 60;

    @BeforeClass
    public static void startApp() throws Exception {
        AppStartTest.start();
    }

    /**
     * Draws text in black on a white image and returns its pixels.
     */
    private static int[] draw(String text, int x, int y, int anchor, boolean bold) {
        // A fresh white image on each call keeps draws apart, so any pixel that is not white
        // afterwards is ink from this draw.
        Image image = Image.createImage(W, H);
        Graphics g = image.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, W, H);
        g.setColor(0);
        BitmapFont.drawText(g, text, x, y, anchor, bold);
        int[] rgb = new int[W * H];
        image.getRGB(rgb, 0, W, 0, 0, W, H);
        return rgb;
    }

    /**
     * The ink's left, top, right and bottom, or null where nothing was drawn.
     */
    private static int[] ink(String text, int x, int y, int anchor, boolean bold) {
        int[] rgb = draw(text, x, y, anchor, bold);
        int[] box = null;
        for (int i = 0; i < rgb.length; i++) {
            // getRGB returns ARGB values, so the mask drops the alpha byte and only the colour
            // decides.
            if ((rgb[i] & 0xFFFFFF) != 0xFFFFFF) {
                // Pixels come row by row with W per row, so index 130 is x 10, y 1.
                int px = i % W;
                int py = i / W;
                if (box == null) {
                    box = new int[] {px, py, px, py};
                }
                box[0] = Math.min(box[0], px);
                box[1] = Math.min(box[1], py);
                box[2] = Math.max(box[2], px);
                box[3] = Math.max(box[3], py);
            }
        }
        return box;
    }

    @Test
    public void anchorsPlaceInk() {
        int[] box = ink("Ab", 60, 30, Graphics.TOP | Graphics.LEFT, false);
        assertTrue(box[0] >= 60 && box[1] >= 30);
        box = ink("Ab", 60, 30, Graphics.TOP | Graphics.RIGHT, false);
        // With RIGHT the ink ends left of x, so the text is placed to finish at the anchor.
        assertTrue(box[2] < 60 && box[1] >= 30);
        box = ink("Ab", 60, 30, Graphics.HCENTER | Graphics.VCENTER, false);
        assertTrue(box[0] < 60 && box[2] > 60 && box[1] < 30 && box[3] > 30);
        box = ink("Ab", 60, 30, Graphics.BOTTOM | Graphics.LEFT, false);
        assertTrue(box[0] >= 60 && box[3] < 30);
        box = ink("Ab", 60, 30, Graphics.HCENTER | Graphics.BOTTOM, false);
        assertTrue(box[0] < 60 && box[2] > 60 && box[3] < 30);
        // The test expects a BASELINE anchor to draw nothing, so no pixel changes and the box is
        // null.
        assertNull(ink("Ab", 60, 30, Graphics.BASELINE | Graphics.LEFT, false));
    }

    @Test
    public void boldIsWiderThanPlain() {
        int[] plain = ink("Ab", 10, 10, Graphics.TOP | Graphics.LEFT, false);
        int[] bold = ink("Ab", 10, 10, Graphics.TOP | Graphics.LEFT, true);
        // Compares ink widths, right minus left, since both start at the same anchor.
        assertTrue(bold[2] - bold[0] > plain[2] - plain[0]);
    }

    @Test
    public void arabicRangeDrawsFromEnglishFont() {
        int[] shifted = draw("\u0641", 10, 10, Graphics.TOP | Graphics.LEFT, false);
        // The test expects the flag to act on the next draw only: that 'A' must match U+0641 drawn
        // before the flag was set, and a second 'A' drawn right after must differ.
        BitmapFont.getInstance().forceLatin = true;
        int[] latin = draw("A", 10, 10, Graphics.TOP | Graphics.LEFT, false);
        assertArrayEquals(latin, shifted);
        assertFalse(Arrays.equals(latin, draw("A", 10, 10, Graphics.TOP | Graphics.LEFT, false)));
    }

    @Test
    public void measuringFollowsDrawing() {
        BitmapFont font = BitmapFont.getInstance();
        String[] texts = {"Ab c", "\u0641\u0642"};
        for (int i = 0; i < texts.length; i++) {
            int width = font.getStringWidth(texts[i]);
            int[] after = ink(texts[i] + "X", 10, 10, Graphics.TOP | Graphics.LEFT, false);
            // getStringWidth must equal the drawn advance: an X drawn right after the text ends
            // where an X drawn alone at 10 + width ends.
            assertEquals(ink("X", 10 + width, 10, Graphics.TOP | Graphics.LEFT, false)[2], after[2]);
            // Bold measuring adds one pixel per character, so "Ab c" measures its plain width plus
            // 4.
            assertEquals(width + texts[i].length(), font.measureString(texts[i], true));
        }
        // A null string measures 0 rather than failing.
        assertEquals(0, font.measureString(null, false));
    }
}
