package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

/**
 * Two bitmap fonts. Characters in 0x600-0x7FF, or any character while forceLatin is set, use
 * englishFont. All others use hindiFont, indexed by code minus 32.
 */
public final class BitmapFont {

    public FontData englishFont, hindiFont;
    public byte lineHeight;
    private static boolean boldEnabled;
    public static BitmapFont instance;
    public byte letterSpacing;
    public int dataOffset;
    public int bitmapBase;
    public boolean forceLatin;

    public BitmapFont() {
        this.lineHeight = 54;
        this.letterSpacing = 8;
        this.dataOffset = 0;
        this.bitmapBase = 0;
        instance = this;
        // lineHeight and letterSpacing must be assigned first. Each FontData constructor loads its
        // file right away and derives bitmapBase from them.
        this.hindiFont = new FontData("/HI.fnt");
        this.englishFont = new FontData("/EN.fnt");
    }

    private static void setBold(boolean flag) {
        boldEnabled = flag;
    }

    public static BitmapFont getInstance() {
        if (instance == null) {
            instance = new BitmapFont();
        }
        return instance;
    }

    public static void setFontData(BitmapFont font, FontData v) {
        font.loadFont(v);
    }

    /**
     * File layout: glyph widths from byte 0, then 225 left bearings and 225 advances (both empty
     * for a path containing "EN"), then the bitmap section. dataOffset is 675 for HI and 225 for
     * EN.
     */
    private void loadFont(FontData v) {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(v.fontPath);
            if (is == null) {
                System.out.println("Font Not Found " + v.fontPath);
                return;
            }
            int chunk = 0;
            int offset = 0;
            byte[] buffer = new byte[512];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            while ((chunk = is.read(buffer)) != -1) {
                byteOut.write(buffer, 0, chunk);
            }

            byte[] fontData = byteOut.toByteArray();
            byteOut.close();
            if (fontData != null) {
                // Glyph start columns, summed from the per-glyph widths at the start of the file.
                v.offsets = new int[225];
                v.offsets[0] = 0;
                // Running sum of signed widths. For example, widths 5 and 7 give offsets 0, 5, 12.
                for (int i = 1; i < 224; i++) {
                    v.offsets[i] = v.offsets[i - 1] + fontData[i - 1];
                }
                int len = v.fontPath.indexOf("EN") > -1 ? 0 : 225;
                v.leftBearings = new byte[len];
                System.arraycopy(fontData, 225, v.leftBearings, 0, len);
                int advLen = v.fontPath.indexOf("EN") > -1 ? 0 : 225;
                v.advances = new byte[advLen];
                System.arraycopy(fontData, 225 + len, v.advances, 0, advLen);
                this.dataOffset = 225 + advLen + len;
                v.bitmap = new byte[fontData.length - this.dataOffset];
                System.arraycopy(fontData, this.dataOffset, v.bitmap, 0, v.bitmap.length);
                // Bitmap width and height, little-endian, at header offsets 18 and 22.
                offset = 0;
                offset |= (0xFF & v.bitmap[18]) << 0;
                offset |= (0xFF & v.bitmap[19]) << 8;
                v.width = offset;
                offset = 0;
                offset |= (0xFF & v.bitmap[22]) << 0;
                offset |= (0xFF & v.bitmap[23]) << 8;
                v.height = offset;
                // 54 + 8 = 62, the byte position in bitmap where pixel rows start.
                this.bitmapBase = this.lineHeight + this.letterSpacing;
                // Rows are padded to a multiple of four bytes.
                int rowBytes = v.width / 8;
                if (rowBytes * 8 < v.width) {
                    rowBytes++;
                }
                while (rowBytes % 4 != 0) {
                    rowBytes++;
                }
                v.rowBytes = rowBytes;
                // Closing entry, so the last glyph's width is width minus offsets[223].
                v.offsets[224] = v.width;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println(" IOException in  " + ex);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception ee) {
            }
        }
    }

    /**
     * Plots one point per set bit in the current color. Rows are stored bottom-up. forceLatin and
     * bold are reset once the loop ends.
     */
    private void drawString(String text, int x, int y, Graphics gc) {
        if (text == null) {
            this.forceLatin = false;
            return;
        }
        int xx = x;

        gc.getRedComponent();
        gc.getGreenComponent();
        gc.getBlueComponent();

        for (int i = 0; i < text.length(); i++) {
            try {
                int charIndex = (int) text.charAt(i) - 32;
                FontData v;
                if (!isArabic(text.charAt(i)) && !this.forceLatin) {
                    v = this.hindiFont;
                    xx += this.hindiFont.leftBearings[charIndex];
                } else {
                    v = this.englishFont;
                    if (text.charAt(i) > 1536 && text.charAt(i) < 1792 && !this.forceLatin) {
                        charIndex = (int) text.charAt(i) - 1536 - 32;
                    }
                }
                int width = v.offsets[charIndex + 1] - v.offsets[charIndex];
                try {
                    for (int py = 0; py < v.height; py++) {
                        for (int px = 0; px < width; px++) {
                            // Rounds the column up to the next byte boundary; b1 / 8 - 1 is the
                            // byte holding it. For example, column 13 gives 16, which is byte 1.
                            // Column 16 gives 24, which is byte 2.
                            int b1 = px + v.offsets[charIndex] + (8 - (px + v.offsets[charIndex]) % 8);
                            int byteLen = this.bitmapBase + (v.rowBytes * (v.height - py - 1) + b1 / 8 - 1);
                            byte pData = v.bitmap[byteLen];
                            int DRAWCOL = v.offsets[charIndex] + px;
                            // Bit 7 holds the leftmost pixel of each byte.
                            int shiftAt = 7 - DRAWCOL % 8;

                            if (pData == 0x0) {
                                // Empty byte: skip the rest of its bits.
                                px += shiftAt;
                            } else {
                                if ((pData & 1 << shiftAt) != 0) {
                                    gc.drawLine(xx + px, y + py, xx + px, y + py);
                                    if (boldEnabled) {
                                        gc.drawLine(xx + 1 + px, y + py, xx + 1 + px, y + py);
                                    }
                                }
                            }
                        }
                    }
                    // hindiFont uses its advance table. englishFont advances by glyph width plus
                    // one pixel, except for a space.
                    if (v == this.hindiFont) {
                        xx += this.hindiFont.advances[charIndex];
                    } else {
                        xx += width;
                        if (text.charAt(i) != ' ') {
                            ++xx;
                        }
                    }
                    if (boldEnabled && text.charAt(i) != ' ') {
                        ++xx;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Stops once the pen reaches the clip width.
                if (xx >= gc.getClipWidth()) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.forceLatin = false;
        setBold(false);
    }

    public final int charWidth(char c) {
        int rv = getStringWidth(String.valueOf(c));
        return rv;
    }

    private static boolean isArabic(char c) {
        if (c >= '\u0600' && c <= '\u07ff') {
            return true;
        }
        return false;
    }

    /**
     * The taller of the two fonts, so mixed-script lines share one height.
     */
    public final int getLineHeight() {
        int LINE_GAP = this.hindiFont.height > this.englishFont.height ? this.hindiFont.height : this.englishFont.height;
        int rv = LINE_GAP;
        return rv;
    }

    public final int getStringWidth(String text) {
        return this.measureString(text, false);
    }

    /**
     * Follows the drawString advance rules without drawing. When v is true, one pixel per
     * character is added. A null string measures 0.
     */
    public final int measureString(String str, boolean v) {
        int w = 0, charIndex = 0, glyphWidth = 0;
        if (str == null) {
            return w;
        }
        String text = str;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            try {
                charIndex = (char) (text.charAt(i) - 32);
                if (!isArabic(text.charAt(i)) && !this.forceLatin) {
                    glyphWidth = this.hindiFont.advances[charIndex] + this.hindiFont.leftBearings[charIndex];
                } else {
                    if (!this.forceLatin) {
                        charIndex = (char) (text.charAt(i) - 1536 - 32);
                    }
                    glyphWidth = this.englishFont.offsets[charIndex + 1] - this.englishFont.offsets[charIndex];
                    if (charIndex != 0) {
                        ++glyphWidth;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            w += glyphWidth;
        }
        if (v) {
            w += str.length();
        }
        return w;
    }

    /**
     * Anchors are Graphics constant sums (TOP 16, LEFT 4, HCENTER 1, VCENTER 2, RIGHT 8, BOTTOM
     * 32). 0 is treated as top-left. Any unlisted anchor draws nothing and leaves the bold flag
     * set.
     */
    private void drawAligned(Graphics gc, String text, int x, int y, int anchor, boolean draw) {
        switch (anchor) {
            case 0:
            case 20: { // TOP | LEFT
                break;
            }
            case 10: { // RIGHT | VCENTER
                x -= this.getStringWidth(text);
                y -= this.getLineHeight() / 2;
                break;
            }
            case 24: { // RIGHT | TOP
                x -= this.getStringWidth(text);
                break;
            }
            case 40: { // RIGHT | BOTTOM
                x -= this.getStringWidth(text);
                y -= this.getLineHeight();
                break;
            }
            case 3: { // HCENTER | VCENTER
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    // Bold adds one pixel per non-space character that getStringWidth does not
                    // count, so half the length is taken off to keep the text centered.
                    x -= text.length() / 2;
                }
                y -= this.getLineHeight() / 2;
                break;
            }
            case 33: { // HCENTER | BOTTOM
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    x -= text.length() / 2;
                }
                y -= this.getLineHeight();
                break;
            }
            case 6: { // LEFT | VCENTER
                y -= this.getLineHeight() / 2;
                break;
            }
            case 17: { // HCENTER | TOP
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    x -= text.length() / 2;
                }
                break;
            }
            case 36: { // Left Bottom
                y -= this.getLineHeight();
                break;
            }
            default: {
                return;
            }
        }
        if (draw) {
            this.drawString(text, x, y, gc);
        }
        // Bold lasts for one call only.
        boldEnabled = false;
    }

    /**
     * Sets bold for this call alone; drawAligned clears it afterwards.
     */
    public static void drawText(Graphics g, String text, int x, int y, int anchor, boolean bold) {
        BitmapFont.getInstance();
        setBold(bold);
        BitmapFont font = BitmapFont.getInstance();
        g.getColor();
        font.drawAligned(g, text, x, y, anchor, true);
    }

    /**
     * Does not set the bold flag. It draws with the flag's current value, which every aligned draw
     * clears.
     */
    public static void drawTextBold(Graphics g, String text, int x, int y, int anchor) {
        BitmapFont font = BitmapFont.getInstance();
        g.getColor();
        font.drawAligned(g, text, x, y, anchor, true);
    }

    /**
     * Constructing one loads its font file at once into the enclosing BitmapFont.
     */
    private class FontData {

        public String fontPath;
        public byte[] bitmap;
        public byte[] leftBearings;
        public byte[] advances;
        public int[] offsets;
        public int width;
        public int height;
        public int rowBytes;

        FontData(String fontPath) {
            this.fontPath = fontPath;
            BitmapFont.setFontData(BitmapFont.this, this);
        }
    }
}
