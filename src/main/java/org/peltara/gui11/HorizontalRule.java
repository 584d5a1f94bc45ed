package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

/**
 * A thin horizontal line across the whole width it is given.
 */
public class HorizontalRule extends Canvas {

   public Dimension getPreferredSize() {
      return new Dimension(10, 8);
   }

   public void paint(Graphics g) {
      g.setColor(Color.gray);
      g.fillRect(0, getSize().height / 2 - 1, getSize().width, 2);
   }
}
