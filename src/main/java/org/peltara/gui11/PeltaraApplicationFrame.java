package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Frame;
import java.awt.MenuBar;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Runs an applet as an application: a frame with the menu bar holds the applet, shows itself, and
 * only then calls the applet's init() and start(), since init may need a displayable applet (for
 * createImage). Closing the window stops the applet and ends the program.
 */
public class PeltaraApplicationFrame extends Frame {

   static final int WIDTH = 640;
   static final int HEIGHT = 500;

   public PeltaraApplicationFrame(final Applet applet, MenuBar menuBar) {
      super(applet.getClass().getName());
      setMenuBar(menuBar);
      add("Center", applet);
      setSize(WIDTH, HEIGHT);
      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            applet.stop();
            dispose();
            System.exit(0);
         }
      });
      setVisible(true);
      applet.init();
      applet.start();
   }
}
