package org.peltara.gui11;

import java.applet.Applet;
import java.awt.Label;

/**
 * The one-line copyright notice shown under a program, naming the applet's class.
 */
public class PeltaraCopyright extends Label {

   public PeltaraCopyright(Applet applet) {
      super(applet.getClass().getName() + "  -  Copyright (c) Peltara", Label.CENTER);
   }
}
