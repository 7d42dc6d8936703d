/*
 * Holds the application's shared static state: text filled by ResourceLoader, fixed strings,
 * 24-bit colors, images, layout heights and two paging counters. The static block runs on first
 * use of the class. It builds the shared BitmapFont if none exists, derives two heights from its
 * line height, assigns the colors and loads three images. Fields it does not assign keep null or 0
 * until other code sets them.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class AppResources {

    /**
     * ResourceLoader assigns appName in loadAppName. The help, disclaimer, about and promo texts
     * are assigned by the background thread that loadTitles starts, so readers can still see null
     * here while that thread runs.
     */
    public static String appName = null;
    public static String aboutText = null;
    public static String disclaimerText = null;
    public static String promoText = null;
    public static String helpText = null;
    public static String fontNameArabic = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u066c\u0669\u0663\u0661\u0674\u0669\u066f\u066e\u0673\u062e\u062e\u062e";
    public static String fontNameLatin = "\u064d\u066f\u0672\u0665 \u0641\u0670\u0670\u0673\u062e\u062e\u062e";
    public static String[][] codePairs = {
        {"Fg\u00da\u00f0\u00dc\u00ea \u00e7\u00c5`\u00e2", "5661"},
        {"\u00e3\u00f0\u00cb\u00cd \u00e7\u00c5`\u00e2", "5588"}
    };
    public static String pendingText;
    public static int menuRowHeight;
    public static int titleBarHeight;
    public static int bgLight;
    public static int colorNearBlack;
    public static int borderOrange;
    public static int colorWhite;
    public static int shadowOrange;
    public static int highlightLight;
    public static int colorBlack;
    public static int colorWhiteAlt;
    public static int highlightLight2;
    public static int textLightBrown;
    public static int textBrown;
    public static int linkDarkBrown;
    public static int colorBlackAlt;
    public static int focusColor;
    public static int selectColor;
    public static int iconColor;
    public static int shadowColor;
    public static int hoverColor;
    public static int borderColor;
    public static Image globeImage;
    public static Image bannerImage;
    public static Image iconImage;
    public static Image logoImage;
    public static Image cursorImage;
    public static Image pressBackGrayImage;
    public static Image pressBackImage;
    public static int pageIndex = 0;
    public static int pageCount = 0;

    static {
        // Both heights are the font's line height plus 5 pixels, so a 14-pixel line gives 19. If
        // no font exists yet, getInstance loads both font files here.
        menuRowHeight = BitmapFont.getInstance().getLineHeight() + 5;
        titleBarHeight = BitmapFont.getInstance().getLineHeight() + 5;
        // Colors are 0xRRGGBB ints, and several names share one value, for example borderOrange
        // and shadowOrange, which are both 0xE25005.
        bgLight = 0xFCD0BC;
        colorNearBlack = 0x10000;
        borderOrange = 0xE25005;
        colorWhite = 0xFFFFFF;
        shadowOrange = 0xE25005;
        highlightLight = 0xFCD0BC;
        colorBlack = 0x0;
        colorWhiteAlt = 0xFFFFFF;
        highlightLight2 = 0xFCD0BC;
        textLightBrown = 0xD98661;
        textBrown = 0xB47153;
        linkDarkBrown = 0x955B41;
        colorBlackAlt = 0x0;
        focusColor = 0xFFFFFF;
        selectColor = 0xFFFFFF;
        iconColor = 0xFFFFFF;
        shadowColor = 0x0;
        hoverColor = 0xFFFFFF;
        borderColor = 0xFFFFFF;
        // Only three images are loaded here. bannerImage, iconImage, logoImage and cursorImage are
        // not set in this block and stay null.
        globeImage = ImageLoader.loadImage("/globe.png");
        pressBackGrayImage = ImageLoader.loadImage("/keypress_back_gray.png");
        pressBackImage = ImageLoader.loadImage("/keypress_back.png");
    }
}
