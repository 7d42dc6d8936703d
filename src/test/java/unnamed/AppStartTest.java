/*
 * Starts the MIDlet once in a headless emulator and checks what loading leaves behind: the stage,
 * the app name, the menu strings, the background texts, the font-based sizes and the images. All
 * test classes call start() first, so they share one running app and its static state. One test
 * runs two text reads at once to check that neither takes the other's text.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.webdunia.core.CoreMidlet;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Display;

import org.junit.Test;

public class AppStartTest {

    /**
     * Starts the app through its MIDlet once, as Headless does, and waits until it has loaded.
     */
    public static synchronized void start() throws Exception {
        // The static midlet is set in CoreMidlet's constructor, so a non-null value means the app
        // already runs and a second launch is skipped.
        if (CoreMidlet.midlet == null) {
            org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", "com.webdunia.core.CoreMidlet"});
        }
        // Polls up to 100 times at 100 ms, about ten seconds, for stage 4 and a non-null promo
        // text; on timeout it returns quietly and the callers' assertions report the failure.
        for (int i = 0; i < 100 && (LoadState.stage < 4 || AppResources.promoText == null); i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void startLoadsNameTitlesAndLabels() throws Exception {
        start();
        assertEquals(4, LoadState.stage);
        assertEquals("Sample App", AppResources.appName);
        // Six entries: three titles at 0 to 2, then three labels from index 3 on.
        assertEquals(6, LoadState.data.count);
        assertEquals("First Topic", LoadState.data.strings[0]);
        assertEquals("Third Topic", LoadState.data.strings[2]);
        for (int i = 3; i < 6; i++) {
            assertNotNull(LoadState.data.strings[i]);
        }
        assertSame(CoreMidlet.midlet.canvas, Display.getDisplay(CoreMidlet.midlet).getCurrent());
    }

    @Test
    public void backgroundTextsAreLoaded() throws Exception {
        start();
        assertEquals("Help", AppResources.helpText.substring(0, 4));
        assertEquals("Disclaimer", AppResources.disclaimerText.substring(0, 10));
        assertEquals("About", AppResources.aboutText.substring(0, 5));
        assertEquals("Promo", AppResources.promoText.substring(0, 5));
    }

    @Test
    public void readsOnTwoThreadsKeepTheirOwnTexts() throws Exception {
        start();
        final String[] slowText = new String[1];
        // readText is private, so the test reaches it through reflection.
        final Method readText = ResourceLoader.class.getDeclaredMethod("readText", InputStream.class);
        readText.setAccessible(true);
        Thread slow = new Thread() {
            public void run() {
                try {
                    slowText[0] = (String) readText.invoke(ResourceLoader.getInstance(), new ByteArrayInputStream("Slow".getBytes()) {
                        // Every read on this stream sleeps 500 ms, so the slow read is still in
                        // progress when the main thread, 100 ms in, loads the app name; each
                        // thread must get back only its own text.
                        public synchronized int read(byte[] b, int off, int len) {
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                            }
                            return super.read(b, off, len);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        slow.start();
        // The pause lets the slow thread enter readText before the second read begins.
        Thread.sleep(100);
        ResourceLoader.getInstance().loadAppName();
        slow.join();
        assertEquals("Sample App", AppResources.appName);
        assertEquals("Slow", slowText[0]);
    }

    @Test
    public void appResourcesFollowFontsAndLoadImages() throws Exception {
        start();
        int lineHeight = BitmapFont.getInstance().getLineHeight();
        // Menu rows and the title bar are both the line height plus 5, here 15 + 5 = 20 pixels.
        assertEquals(15, lineHeight);
        assertEquals(lineHeight + 5, AppResources.menuRowHeight);
        assertEquals(lineHeight + 5, AppResources.titleBarHeight);
        assertNotNull(AppResources.globeImage);
        assertNotNull(AppResources.pressBackImage);
        assertNotNull(AppResources.pressBackGrayImage);
    }
}
