/*
 * Drives the shared app screen with key codes and commands, checking that FIRE opens a title's
 * text or a label's text, that wrapped lines fit the screen, and that Back returns to the menu;
 * the last test calls the loader directly to check how pages build up the text list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.webdunia.core.CoreMidlet;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class AppCanvasTest {

    private AppCanvas canvas;

    @Before
    public void showMenu() throws Exception {
        AppStartTest.start();
        this.canvas = CoreMidlet.midlet.canvas;
        // Back clears any text left open by an earlier test, so each test starts on the menu; the
        // selection is not reset and stays where the last test left it.
        this.canvas.commandAction(this.canvas.backCommand, this.canvas);
    }

    /**
     * Moves the menu's selection to entry with UP and DOWN, then presses FIRE.
     */
    private void open(int entry) {
        // Steps one row per key because keyPressed moves the selection by one; getKeyCode turns
        // each game action into a key that the canvas maps back with getGameAction.
        while (this.canvas.selected != entry) {
            int action = this.canvas.selected < entry ? Canvas.DOWN : Canvas.UP;
            this.canvas.keyPressed(this.canvas.getKeyCode(action));
        }
        this.canvas.keyPressed(this.canvas.getKeyCode(Canvas.FIRE));
    }

    @Test
    public void fireOnTitleShowsItsTextAndBackReturns() {
        this.open(1);
        assertEquals("Second topic", this.canvas.lines.elementAt(0));
        this.canvas.commandAction(this.canvas.backCommand, this.canvas);
        assertNull(this.canvas.lines);
        // Back must keep the selection, so the menu comes back on the entry just opened.
        assertEquals(1, this.canvas.selected);
    }

    @Test
    public void fireOnLabelShowsItsText() {
        // With six entries the first three are titles, so entry 4 is the second label: 4 - 3 = 1
        // selects the disclaimer.
        this.open(4);
        assertEquals("Disclaimer", this.canvas.lines.elementAt(0));
    }

    @Test
    public void wideLinesBreakAtASpace() {
        this.open(3);
        StringBuffer joined = new StringBuffer();
        for (int i = 0; i < this.canvas.lines.size(); i++) {
            String line = (String) this.canvas.lines.elementAt(i);
            assertTrue(BitmapFont.getInstance().getStringWidth(line) <= this.canvas.getWidth() - 4);
            joined.append(i > 0 ? " " : "").append(line);
        }
        // More than two lines shows the help text was wrapped; the joined check shows each cut
        // dropped exactly one space or line break and lost nothing else.
        assertTrue(this.canvas.lines.size() > 2);
        assertEquals(AppResources.helpText.replace('\n', ' '), joined.toString());
    }

    @Test
    public void loadIdsTextStartsAnewOrAppendsThePage() {
        ResourceLoader loader = ResourceLoader.getInstance();
        // Page 1 starts the list anew and page 2 appends to it; the test expects the second page
        // of the third topic to leave the list empty.
        loader.loadIdsText(1, 1);
        loader.loadIdsText(1, 2);
        assertEquals(2, LoadState.data.texts.size());
        assertEquals("First topic, page 2", ((String) LoadState.data.texts.elementAt(1)).trim());
        loader.loadIdsText(1, 1);
        assertEquals(1, LoadState.data.texts.size());
        loader.loadIdsText(1, 2);
        loader.loadIdsText(3, 1);
        assertEquals(1, LoadState.data.texts.size());
        assertEquals("Third topic", ((String) LoadState.data.texts.elementAt(0)).substring(0, 11));
        loader.loadIdsText(3, 2);
        assertEquals(0, LoadState.data.texts.size());
    }
}
