package unnamed;

import com.webdunia.core.CoreMidlet;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The app's screen. It shows the loading progress until LoadState.stage reaches 4, then the
 * app name in a title bar over the menu of LoadState.data.strings, or over an opened entry's text.
 */
public final class AppCanvas extends Canvas implements CommandListener {

    public int selected = 0;
    public int menuTop = 0;
    /**
     * The open text's screen lines, or null while the menu shows.
     */
    public Vector lines = null;
    public int lineTop = 0;
    public Command exitCommand;
    public Command backCommand;

    public AppCanvas() {
        this.exitCommand = new Command("Exit", Command.EXIT, 1);
        this.backCommand = new Command("Back", Command.BACK, 1);
        this.addCommand(this.exitCommand);
        this.setCommandListener(this);
    }

    /**
     * Called by ResourceLoader at each loading stage: repaints at once.
     */
    public void step() {
        this.repaint();
        this.serviceRepaints();
    }

    private int visibleRows(int rowHeight) {
        return (this.getHeight() - AppResources.titleBarHeight) / rowHeight;
    }

    protected void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(AppResources.bgLight);
        g.fillRect(0, 0, width, height);
        if (LoadState.stage < 4) {
            g.setColor(AppResources.borderOrange);
            g.drawRect(10, height / 2 - 5, width - 21, 10);
            g.fillRect(10, height / 2 - 5, (width - 20) * LoadState.stage / 4, 10);
            return;
        }
        int top = AppResources.titleBarHeight;
        g.setColor(AppResources.borderOrange);
        g.fillRect(0, 0, width, top);
        g.setColor(AppResources.colorWhite);
        BitmapFont.drawText(g, AppResources.appName, width / 2, top / 2, Graphics.HCENTER | Graphics.VCENTER, false);
        if (this.lines != null) {
            int lineHeight = BitmapFont.getInstance().getLineHeight();
            g.setColor(AppResources.colorBlack);
            int rows = this.visibleRows(lineHeight);
            for (int i = this.lineTop; i < this.lines.size() && i < this.lineTop + rows; i++) {
                BitmapFont.drawText(g, (String) this.lines.elementAt(i), 2, top + (i - this.lineTop) * lineHeight, Graphics.TOP | Graphics.LEFT, false);
            }
            return;
        }
        int rowHeight = AppResources.menuRowHeight;
        int rows = this.visibleRows(rowHeight);
        for (int i = this.menuTop; i < LoadState.data.count && i < this.menuTop + rows; i++) {
            int y = top + (i - this.menuTop) * rowHeight;
            g.setColor(AppResources.colorBlack);
            if (i == this.selected) {
                g.setColor(AppResources.linkDarkBrown);
                g.fillRect(0, y, width, rowHeight);
                g.setColor(AppResources.colorWhite);
            }
            BitmapFont.drawText(g, LoadState.data.strings[i], 4, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER, i == this.selected);
        }
    }

    /**
     * UP and DOWN move the menu's selection, or scroll an open text; FIRE opens the selected entry.
     */
    protected void keyPressed(int keyCode) {
        if (LoadState.stage < 4) {
            return;
        }
        int action = this.getGameAction(keyCode);
        if (this.lines != null) {
            int rows = this.visibleRows(BitmapFont.getInstance().getLineHeight());
            if (action == UP && this.lineTop > 0) {
                this.lineTop--;
            } else if (action == DOWN && this.lineTop + rows < this.lines.size()) {
                this.lineTop++;
            }
        } else if (action == UP && this.selected > 0) {
            this.selected--;
            if (this.selected < this.menuTop) {
                this.menuTop = this.selected;
            }
        } else if (action == DOWN && this.selected < LoadState.data.count - 1) {
            this.selected++;
            int rows = this.visibleRows(AppResources.menuRowHeight);
            if (this.selected >= this.menuTop + rows) {
                this.menuTop = this.selected - rows + 1;
            }
        } else if (action == FIRE) {
            this.open(this.selected);
        }
        this.repaint();
    }

    /**
     * Titles show their category's text; the three labels after them show the help, disclaimer
     * and about texts, in the order the loader reads them.
     */
    private void open(int entry) {
        int titles = LoadState.data.count - 3;
        this.lines = new Vector();
        this.lineTop = 0;
        if (entry < titles) {
            ResourceLoader.getInstance().loadIdsText(entry + 1, 1);
            for (int i = 0; i < LoadState.data.texts.size(); i++) {
                this.addLines((String) LoadState.data.texts.elementAt(i));
            }
        } else {
            String[] labelTexts = {AppResources.helpText, AppResources.disclaimerText, AppResources.aboutText};
            this.addLines(labelTexts[entry - titles]);
        }
        this.addCommand(this.backCommand);
    }

    /**
     * Breaks text into screen lines at its own line breaks and, where a line is wider than the
     * screen, at the last space that fits. A null text adds nothing.
     */
    private void addLines(String text) {
        BitmapFont font = BitmapFont.getInstance();
        int width = this.getWidth() - 4;
        int start = 0;
        while (text != null && start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            int cut = end;
            while (font.getStringWidth(text.substring(start, cut)) > width) {
                int space = text.lastIndexOf(' ', cut - 1);
                if (space <= start) {
                    break;
                }
                cut = space;
            }
            this.lines.addElement(text.substring(start, cut));
            start = cut + 1;
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == this.exitCommand) {
            CoreMidlet.midlet.notifyDestroyed();
        } else if (c == this.backCommand) {
            this.lines = null;
            this.removeCommand(this.backCommand);
            this.repaint();
        }
    }
}
