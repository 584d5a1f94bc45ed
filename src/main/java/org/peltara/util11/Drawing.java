package org.peltara.util11;

import java.awt.Graphics;

/**
 * Shapes that java.awt.Graphics does not draw by itself.
 */
public class Drawing {

   /** a filled circle of radius r centred on (x, y) */
   public static void fillCircle(Graphics g, int x, int y, int r) {
      g.fillOval(x - r, y - r, 2 * r, 2 * r);
   }

   /**
    * A line width pixels thick: width one-pixel lines side by side, moved across the line's
    * direction (sideways for a steep line, down for a flat one).
    */
   public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, int width) {
      boolean steep = Math.abs(y2 - y1) >= Math.abs(x2 - x1);
      for (int i = 0; i < width; i++) {
         if (steep)
            g.drawLine(x1 + i, y1, x2 + i, y2);
         else
            g.drawLine(x1, y1 + i, x2, y2 + i);
      }
   }
}
