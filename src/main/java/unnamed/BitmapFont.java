/*
 * Draws text pixel by pixel from two one-bit bitmap fonts held in one shared instance. Each
 * FontData constructor calls loadFont right away to parse a glyph-width table, optional bearing
 * and advance tables, and a bitmap with a 54-byte header and an 8-byte palette. drawText sets the
 * static bold flag and calls drawAligned. drawAligned moves the anchor point using getStringWidth
 * and getLineHeight, then calls drawString, which picks a font for each character and plots its
 * set bits. Bold and forceLatin are cleared at the end of a draw.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public final class BitmapFont {

    public FontData englishFont, hindiFont;
    public byte headerSize;
    /**
     * Static and shared by every caller. The bold drawText overload sets it, and drawString and
     * drawAligned clear it, so the five-argument drawText uses whatever value is left, normally
     * false.
     */
    private static boolean boldEnabled;
    public static BitmapFont instance;
    public byte paletteSize;
    public int dataOffset;
    public int bitmapBase;
    /**
     * When true, every character is looked up in englishFont at its code minus 32, with no
     * rebasing. drawString clears it after each string, but measureString leaves it unchanged.
     */
    public boolean forceLatin;

    public BitmapFont() {
        this.headerSize = 54;
        this.paletteSize = 8;
        this.dataOffset = 0;
        this.bitmapBase = 0;
        instance = this;
        // headerSize and paletteSize must be assigned first. Each FontData constructor loads its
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

    public static void loadFont(BitmapFont owner, FontData font) {
        owner.loadFont(font);
    }

    /**
     * Reads the whole resource into memory and then slices it. Bytes 0 to 222 are glyph widths.
     * From byte 225 come 225 left bearings and 225 advances, unless the path contains EN. The rest
     * is the bitmap, so for HI.fnt the bitmap starts at 675 and for EN.fnt at 225. If the resource
     * is missing, the arrays stay null and the sizes stay 0.
     */
    private void loadFont(FontData font) {
        InputStream is = null;
        try {
            is = this.getClass().getResourceAsStream(font.fontPath);
            if (is == null) {
                System.out.println("Font Not Found " + font.fontPath);
                return;
            }
            int chunk = 0;
            int value = 0;
            byte[] buffer = new byte[512];
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            while ((chunk = is.read(buffer)) != -1) {
                byteOut.write(buffer, 0, chunk);
            }

            byte[] fontData = byteOut.toByteArray();
            byteOut.close();
            if (fontData != null) {
                // Glyph start columns, summed from the per-glyph widths at the start of the file.
                font.offsets = new int[225];
                font.offsets[0] = 0;
                // Running sums turn widths into start columns: widths 5 and 3 give offsets 0, 5
                // and 8. offsets[224] is set last, to the bitmap width, so the final glyph also
                // has an end column.
                for (int i = 1; i < 224; i++) {
                    font.offsets[i] = font.offsets[i - 1] + fontData[i - 1];
                }
                // Paths containing EN get empty bearing and advance tables, so drawString and
                // measureString index those tables only for hindiFont.
                int bearingLen = font.fontPath.indexOf("EN") > -1 ? 0 : 225;
                font.leftBearings = new byte[bearingLen];
                System.arraycopy(fontData, 225, font.leftBearings, 0, bearingLen);
                int advLen = font.fontPath.indexOf("EN") > -1 ? 0 : 225;
                font.advances = new byte[advLen];
                System.arraycopy(fontData, 225 + bearingLen, font.advances, 0, advLen);
                this.dataOffset = 225 + advLen + bearingLen;
                font.bitmap = new byte[fontData.length - this.dataOffset];
                System.arraycopy(fontData, this.dataOffset, font.bitmap, 0, font.bitmap.length);
                // Bitmap width and height, little-endian, at header offsets 18 and 22.
                value = 0;
                value |= (0xFF & font.bitmap[18]) << 0;
                value |= (0xFF & font.bitmap[19]) << 8;
                font.width = value;
                value = 0;
                value |= (0xFF & font.bitmap[22]) << 0;
                value |= (0xFF & font.bitmap[23]) << 8;
                font.height = value;
                // Pixel rows start after the 54-byte header and the 8-byte palette, at byte 62 for
                // both fonts.
                this.bitmapBase = this.headerSize + this.paletteSize;
                // Rows are padded to a multiple of four bytes.
                int rowBytes = font.width / 8;
                if (rowBytes * 8 < font.width) {
                    rowBytes++;
                }
                while (rowBytes % 4 != 0) {
                    rowBytes++;
                }
                font.rowBytes = rowBytes;
                font.offsets[224] = font.width;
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
     * Characters outside U+0600 to U+07FF use hindiFont at their code minus 32, and first move the
     * pen by their left bearing. All other characters, or every character under forceLatin, use
     * englishFont. Characters from U+0601 to U+06FF are rebased, so U+0627 (1575) becomes 1575 -
     * 1536 - 32 = 7. A null string only clears forceLatin.
     */
    private void drawString(String text, int x, int y, Graphics gc) {
        if (text == null) {
            this.forceLatin = false;
            return;
        }
        int penX = x;

        for (int i = 0; i < text.length(); i++) {
            try {
                int charIndex = text.charAt(i) - 32;
                FontData font;
                if (!isArabic(text.charAt(i)) && !this.forceLatin) {
                    font = this.hindiFont;
                    penX += this.hindiFont.leftBearings[charIndex];
                } else {
                    font = this.englishFont;
                    if (text.charAt(i) > 1536 && text.charAt(i) < 1792 && !this.forceLatin) {
                        charIndex = text.charAt(i) - 1536 - 32;
                    }
                }
                int width = font.offsets[charIndex + 1] - font.offsets[charIndex];
                // An index error while choosing the glyph is caught by the outer handler and skips
                // just that character. An error while plotting returns at once, before forceLatin
                // and bold are cleared.
                try {
                    for (int py = 0; py < font.height; py++) {
                        for (int px = 0; px < width; px++) {
                            // Rounds the column up to the next byte boundary; byteEnd / 8 - 1 is the
                            // byte holding it. For example, column 13 gives 16, which is byte 1.
                            // Column 16 gives 24, which is byte 2.
                            int byteEnd = px + font.offsets[charIndex] + (8 - (px + font.offsets[charIndex]) % 8);
                            // Rows are stored bottom-up, so screen row py reads bitmap row height
                            // - py - 1.
                            int byteIndex = this.bitmapBase + (font.rowBytes * (font.height - py - 1) + byteEnd / 8 - 1);
                            byte pData = font.bitmap[byteIndex];
                            int column = font.offsets[charIndex] + px;
                            // Bits run most significant first: column 16 is bit 7 and column 13 is
                            // bit 2.
                            int shiftAt = 7 - column % 8;

                            // With column 10 in a zero byte, shiftAt is 5. px grows by 5, and the
                            // loop's increment then lands on column 16, the first column of the
                            // next byte.
                            if (pData == 0x0) {
                                // Empty byte: skip the rest of its bits.
                                px += shiftAt;
                            } else {
                                if ((pData & 1 << shiftAt) != 0) {
                                    // A line with equal endpoints plots one pixel in the current
                                    // color. Bold adds a second pixel just to its right.
                                    gc.drawLine(penX + px, y + py, penX + px, y + py);
                                    if (boldEnabled) {
                                        gc.drawLine(penX + 1 + px, y + py, penX + 1 + px, y + py);
                                    }
                                }
                            }
                        }
                    }
                    // hindiFont glyphs advance by their table entry. englishFont glyphs advance by
                    // their width plus a one-pixel gap, except a space, which gets no gap.
                    if (font == this.hindiFont) {
                        penX += this.hindiFont.advances[charIndex];
                    } else {
                        penX += width;
                        if (text.charAt(i) != ' ') {
                            ++penX;
                        }
                    }
                    if (boldEnabled && text.charAt(i) != ' ') {
                        ++penX;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                // Stops once the pen reaches the clip width; the clip's x is not taken into
                // account.
                if (penX >= gc.getClipWidth()) {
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
        return getStringWidth(String.valueOf(c));
    }

    private static boolean isArabic(char c) {
        if (c >= '\u0600' && c <= '\u07ff') {
            return true;
        }
        return false;
    }

    public final int getLineHeight() {
        return this.hindiFont.height > this.englishFont.height ? this.hindiFont.height : this.englishFont.height;
    }

    public final int getStringWidth(String text) {
        return this.measureString(text, false);
    }

    /**
     * Follows the drawString advance rules without drawing. When bold is true, one pixel per
     * character is added. A null string measures 0.
     */
    public final int measureString(String text, boolean bold) {
        int w = 0, charIndex = 0, glyphWidth = 0;
        if (text == null) {
            return w;
        }
        int len = text.length();
        for (int i = 0; i < len; i++) {
            try {
                // The char cast keeps codes below space positive, so a newline (10) gives 65514,
                // which throws and is caught below.
                charIndex = (char) (text.charAt(i) - 32);
                if (!isArabic(text.charAt(i)) && !this.forceLatin) {
                    // Matches drawString's pen movement for hindiFont: left bearing plus advance.
                    glyphWidth = this.hindiFont.advances[charIndex] + this.hindiFont.leftBearings[charIndex];
                } else {
                    if (!this.forceLatin) {
                        charIndex = (char) (text.charAt(i) - 1536 - 32);
                    }
                    glyphWidth = this.englishFont.offsets[charIndex + 1] - this.englishFont.offsets[charIndex];
                    // The gap pixel is skipped only for index 0, which is a space under forceLatin
                    // and U+0620 otherwise.
                    if (charIndex != 0) {
                        ++glyphWidth;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // If a lookup throws, glyphWidth still holds the previous character's width, and that
            // width is added again.
            w += glyphWidth;
        }
        if (bold) {
            w += text.length();
        }
        return w;
    }

    /**
     * Moves (x, y) from the anchor to the top-left corner. Horizontal centering subtracts half the
     * string width and, with bold, half the length for the extra pixel per character: width 40 at
     * x 100 gives 80, and bold with 6 characters gives 77. An unlisted anchor returns at once,
     * drawing nothing and leaving bold set.
     */
    private void drawAligned(Graphics gc, String text, int x, int y, int anchor, boolean draw) {
        switch (anchor) {
            case 0:
            case Graphics.TOP | Graphics.LEFT: { // TOP | LEFT
                break;
            }
            case Graphics.RIGHT | Graphics.VCENTER: { // RIGHT | VCENTER
                x -= this.getStringWidth(text);
                y -= this.getLineHeight() / 2;
                break;
            }
            case Graphics.RIGHT | Graphics.TOP: { // RIGHT | TOP
                x -= this.getStringWidth(text);
                break;
            }
            case Graphics.RIGHT | Graphics.BOTTOM: { // RIGHT | BOTTOM
                x -= this.getStringWidth(text);
                y -= this.getLineHeight();
                break;
            }
            case Graphics.HCENTER | Graphics.VCENTER: { // HCENTER | VCENTER
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    x -= text.length() / 2;
                }
                y -= this.getLineHeight() / 2;
                break;
            }
            case Graphics.HCENTER | Graphics.BOTTOM: { // HCENTER | BOTTOM
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    x -= text.length() / 2;
                }
                y -= this.getLineHeight();
                break;
            }
            case Graphics.LEFT | Graphics.VCENTER: { // LEFT | VCENTER
                y -= this.getLineHeight() / 2;
                break;
            }
            case Graphics.HCENTER | Graphics.TOP: { // HCENTER | TOP
                x -= this.getStringWidth(text) / 2;
                if (boldEnabled) {
                    x -= text.length() / 2;
                }
                break;
            }
            case Graphics.LEFT | Graphics.BOTTOM: { // Left Bottom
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
        // Cleared here as well, so a call that does not draw still drops the bold flag.
        boldEnabled = false;
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor, boolean bold) {
        setBold(bold);
        BitmapFont font = BitmapFont.getInstance();
        font.drawAligned(g, text, x, y, anchor, true);
    }

    public static void drawText(Graphics g, String text, int x, int y, int anchor) {
        BitmapFont font = BitmapFont.getInstance();
        font.drawAligned(g, text, x, y, anchor, true);
    }

    /**
     * Holds one font's glyph start columns, optional bearing and advance tables, bitmap bytes,
     * pixel size and padded row length. The constructor loads the file immediately.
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
            BitmapFont.loadFont(BitmapFont.this, this);
        }
    }
}
