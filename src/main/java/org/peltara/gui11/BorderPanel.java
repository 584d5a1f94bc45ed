/*
 * Reserves thickness pixels of inset on each side, so the BorderLayout child stays clear of the
 * margin that paint fills with nested rectangles.
 */
package org.peltara.gui11;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Holds one component inside a black border of the given thickness.
 */
public class BorderPanel extends Panel {

   private int thickness;

   public BorderPanel(int thickness) {
      super(new BorderLayout());
      this.thickness = thickness;
   }

   public Insets getInsets() {
      return new Insets(thickness, thickness, thickness, thickness);
   }

   public void paint(Graphics g) {
      g.setColor(Color.black);
      // Rectangle i is inset i pixels per side, and drawRect covers width + 1 pixels, hence the -
      // 1.
      for (int i = 0; i < thickness; i++)
         g.drawRect(i, i, getSize().width - 1 - 2 * i, getSize().height - 1 - 2 * i);
   }
}
