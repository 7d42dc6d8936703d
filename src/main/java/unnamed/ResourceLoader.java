/*
 * Reads UTF-8 text resources from the application jar into shared state. loadAppName fills
 * AppResources.appName. loadTitles parses the title list into LoadState.data, raising
 * LoadState.stage and stepping the midlet's canvas as it goes, then starts a thread for four
 * longer texts. loadIdsText adds one numbered page to LoadState.data.texts. Every read goes
 * through readText, which is synchronized on the single instance, so that thread and the caller
 * never use streamReader at the same time.
 */
package unnamed;

import com.webdunia.core.CoreMidlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Vector;

public final class ResourceLoader {

    public static ResourceLoader instance = null;

    /**
     * The private constructor stores itself in instance, so the result of new is not needed.
     */
    public static ResourceLoader getInstance() {
        if (instance == null) {
            new ResourceLoader();
        }
        return instance;
    }
    private ResourceLoader() {
        instance = this;
    }
    /**
     * Set to a new reader for each readText call, and cleared only when the read succeeds.
     */
    public BufferedStreamReader streamReader;

    /**
     * readText catches its own errors and returns null, so a failed read leaves appName null
     * instead of reaching this catch.
     */
    public final void loadAppName() {
        try {
            InputStream input = getClass().getResourceAsStream("/out/appName.txt");
            AppResources.appName = this.readText(input);
            input.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads /out/title.txt into LoadState.data, stepping the canvas at stages 1 to 4.
     * It then starts a background thread for the help, disclaimer, about and promo texts.
     */
    public final void loadTitles() {
        Thread worker;
        try {
            InputStream input = getClass().getResourceAsStream("/out/title.txt");
            LoadState.stage = 1;
            CoreMidlet.midlet.canvas.step();
            String content = this.readText(input);
            LoadState.stage = 2;
            CoreMidlet.midlet.canvas.step();
            input.close();
            try {
                int start = 0,
                 end = 0;
                int count = 0;

                // The first line holds the entry count, each digit shifted up by 0x600.
                String line = content.substring(start, (end = content.indexOf("\n", 1))).trim();
                StringBuffer buf = new StringBuffer();
                // The search above starts at index 1, so the first line runs to the first newline.
                // Each of its characters is shifted back by 0x600, turning U+0631 U+0632 into
                // "12".
                for (int i = 0; i < line.length(); i++) {
                    buf.append((char) ((int) line.charAt(i) - 0x600));
                }
                LoadState.stage = 3;
                CoreMidlet.midlet.canvas.step();

                // A first line that does not parse throws here. The handler below prints the
                // error, stage stays at 3, and the background thread still starts.
                count = Integer.parseInt(buf.toString());
                // Three slots past the file's count are reserved for fixed strings set after the
                // loop, so a count of 10 gives 13 slots, with 0 to 9 taken from the file.
                LoadState.data.strings = new String[count + 3];
                LoadState.data.count = count + 3;

                // Each later line fills one slot, trimmed of spaces and any trailing carriage
                // return. Once no newline is left, end stops moving, so any remaining slots repeat
                // the last line.
                for (int i = 0; i < count; i++) {
                    if (content.indexOf("\n", 1 + end) > 0) {
                        LoadState.data.strings[i] = content.substring(end + 1, (end = content.indexOf("\n", 1 + end))).trim();
                    } else {
                        LoadState.data.strings[i] = content.substring(end + 1, content.length()).trim();
                    }
                    System.gc();
                    Runtime.getRuntime().gc();
                }
                if ("HI".equals("HI")) {
                    LoadState.data.strings[count] = "\u00d7\u00ce\u00ce";
                    LoadState.data.strings[count + 1] = "\u00e7\u00df\u00df\u00daD\u00e6";
                    LoadState.data.strings[count + 2] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";
                } else if ("HI".equals("GU")) {
                    LoadState.data.strings[count] = "\u00ecT<\u00c3I<";
                    LoadState.data.strings[count + 1] = "\u00b1VT<\u00ed\u00c0\u00eb\u00df";

                } else if ("HI".equals("MA")) {
                    LoadState.data.strings[count] = "\u00e7\u00df\u00e1\u00d8\u00b7";
                    LoadState.data.strings[count + 1] = "\u00a5S\u00df\u00e8\u00b7\u00daD\u00e6";
                } else if ("HI".equals("BN")) {
                    LoadState.data.strings[count] = "\u00fc\u00a5\u00a4g\u00cf\u00fb";
                    LoadState.data.strings[count + 1] = "\u00f0\u00b1\u00bf\u00f5 \u00f3\u00bf\u00bb\u00ee\u00c9\u00b1\u00e1";
                } else if ("HI".equals("PN")) {
                    LoadState.data.strings[count] = "\u00c7\u00f2\u00f2\u00f0\u00e9";
                    LoadState.data.strings[count + 1] = "\u00c1\u00c3\u00f2\u00c6\u00d5\u00f0\u00e9";
                } else if ("HI".equals("ML")) {
                    LoadState.data.strings[count] = "\u00d8\u00f6\u00cct\u00df\u00ba\u00ee\u00ed";
                    LoadState.data.strings[count + 1] = "\u00c8\u00df\u00f8\u00de\u00b5\u00f8\u00c3\u00f6";
                } else if ("HI".equals("KN")) {
                    LoadState.data.strings[count] = "y\u00e5\u00e9(\u00c6\u00e5\u00e9";
                    LoadState.data.strings[count + 1] = "\u00e3\u00e5y\u00e5\u00e9@-\u00c2\u00e6y\u00e5\u00c2\u00e5\u00c5\u00f0";
                } else if ("HI".equals("TG")) {
                    LoadState.data.strings[count] = "k\u00c9\u00e4\u00a2\u00e4\u00c5";
                    LoadState.data.strings[count + 1] = "i\u00a2\u00e6\u00b7\u00e4\u00a2\u00e4\u00c5";
                } else if ("HI".equals("TM")) {
                    LoadState.data.strings[count] = "\u00b0\u00b8\u00bc\u00b8\u00ba";
                    LoadState.data.strings[count + 1] = "x\u00dc\u00d5\u00b1 \u00b1U\u00b0\u00bce";
                } else if ("HI".equals("EN")) {
                    LoadState.data.strings[count] = "\uffdf\uffbe\uffb1\uffab\uffac";
                    LoadState.data.strings[count + 1] = "\uffdc\uffb7\uffad\uffbd\uffb4\uffbf\uffb7\uffb3\uffbb\uffae";
                }


                LoadState.stage = 4;
                CoreMidlet.midlet.canvas.step();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Loads the help, disclaimer, about and promo texts in that order while the caller
            // continues. An exception ends the thread silently, and the texts after it stay as
            // they were.
            worker = new Thread(new Runnable() {
                public final void run() {
                    try {

                        InputStream helpInput = getClass().getResourceAsStream("/out/help.txt");
                        AppResources.helpText = readText(helpInput);
                        helpInput.close();
                        InputStream disclaimerInput = getClass().getResourceAsStream("/out/discl.txt");
                        AppResources.disclaimerText = readText(disclaimerInput);
                        disclaimerInput.close();
                        InputStream aboutInput = getClass().getResourceAsStream("/out/abt.txt");
                        AppResources.aboutText = readText(aboutInput);
                        aboutInput.close();
                        InputStream promoInput = getClass().getResourceAsStream("/out/promo.txt");
                        AppResources.promoText = readText(promoInput);
                        promoInput.close();
                        System.gc();
                        Runtime.getRuntime().gc();
                    } catch (Exception ex) {
                    }
                }
            });

            worker.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The vector is reset unless category is 1 and page is not 1. Category 1 pages after the first
     * append to the existing vector, which must already exist. Category 3, page 2 reads
     * /out/IDS_D32.txt.
     */
    public final void loadIdsText(int category, int page) {
        // The page number is appended straight after the category, so category 1 page 12 and
        // category 11 page 2 both read /out/IDS_D112.txt.
        if (category != 1 || page == 1) {
            LoadState.data.texts = new Vector();
        }
        InputStream input = null;
        try {
            input = getClass().getResourceAsStream("/out/IDS_D" + category + page + ".txt");
            String content = this.readText(input);
            input.close();
            // When the read itself fails, readText returns null, and that null is still added as
            // an element.
            LoadState.data.texts.addElement(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        Runtime.getRuntime().gc();
    }

    /**
     * Copies the stream in 512-byte blocks and decodes the bytes as UTF-8. Any Throwable is
     * swallowed and null is returned, leaving streamReader set. The finally block requests garbage
     * collection either way.
     */
    private synchronized String readText(InputStream input) {
        String content = null;
        try {
            this.streamReader = new BufferedStreamReader(input);
            byte[] blocks = new byte[512];
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            int count;
            while ((count = this.streamReader.read(blocks, 0, blocks.length)) != -1) {
                output.write(blocks, 0, count);
            }
            byte[] data = output.toByteArray();
            content = new String(data, "UTF-8");
            this.streamReader = null;
        } catch (Throwable e) {
        } finally {
            System.gc();
            Runtime.getRuntime().gc();
        }
        return content;
    }
}
