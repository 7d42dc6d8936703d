package unnamed;

import com.webdunia.core.CoreMidlet;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

/**
 * The app's screen. It shows the loading progress until LoadState.stage reaches 4, then the
 * app name in a title bar over the menu of LoadState.data.strings.
 */
public final class AppCanvas extends Canvas implements CommandListener {

    public int selected = 0;
    public Command exitCommand;

    public AppCanvas() {
        this.exitCommand = new Command("Exit", Command.EXIT, 1);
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

    protected void paint(Graphics g) {
        int width = this.getWidth();
        int height = this.getHeight();
        g.setColor(AppResources.bgLight);
        g.fillRect(0, 0, width, height);
        if (LoadState.stage < 4) {
            g.setColor(AppResources.borderGray);
            g.drawRect(10, height / 2 - 5, width - 21, 10);
            g.fillRect(10, height / 2 - 5, (width - 20) * LoadState.stage / 4, 10);
            return;
        }
        int top = AppResources.titleBarHeight;
        g.setColor(AppResources.borderGray);
        g.fillRect(0, 0, width, top);
        g.setColor(AppResources.colorWhite);
        BitmapFont.drawText(g, AppResources.appName, width / 2, top / 2, Graphics.HCENTER | Graphics.VCENTER, false);
        int rowHeight = AppResources.menuRowHeight;
        for (int i = 0; i < LoadState.data.count; i++) {
            int y = top + i * rowHeight;
            g.setColor(AppResources.colorBlack);
            if (i == this.selected) {
                g.setColor(AppResources.linkBlue);
                g.fillRect(0, y, width, rowHeight);
                g.setColor(AppResources.colorWhite);
            }
            BitmapFont.drawText(g, LoadState.data.strings[i], 4, y + rowHeight / 2, Graphics.LEFT | Graphics.VCENTER, i == this.selected);
        }
    }

    public void commandAction(Command c, Displayable d) {
        if (c == this.exitCommand) {
            CoreMidlet.midlet.notifyDestroyed();
        }
    }
}
