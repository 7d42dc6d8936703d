package com.webdunia.core;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.AppCanvas;
import unnamed.ResourceLoader;

/**
 * The program's start: shows the app's screen, then loads the app name and the titles.
 */
public class CoreMidlet extends MIDlet {

    public static CoreMidlet midlet;
    public AppCanvas canvas;

    public CoreMidlet() {
        midlet = this;
        this.canvas = new AppCanvas();
    }

    protected void startApp() {
        Display.getDisplay(this).setCurrent(this.canvas);
        ResourceLoader.getInstance().loadAppName();
        ResourceLoader.getInstance().loadTitles();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
