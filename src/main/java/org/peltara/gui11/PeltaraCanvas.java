package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Image;

/**
 * A canvas with a back buffer: subclasses draw into buf and copy im to the screen.
 */
public class PeltaraCanvas extends Canvas {

   protected Image im;
   protected Graphics buf;
}
