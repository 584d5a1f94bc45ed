package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Label;

/**
 * One line of text in a canvas of a fixed preferred size. The alignment takes Label's values:
 * Label.LEFT (0), Label.CENTER (1) or Label.RIGHT (2). The text is centred in height.
 */
public class TextCanvas extends Canvas {

   private String text;
   private int width;
   private int height;
   private int alignment;

   public TextCanvas(String text, int width, int height, int alignment) {
      this.text = text;
      this.width = width;
      this.height = height;
      this.alignment = alignment;
   }

   public TextCanvas(String text, int width, int height, int alignment, Color background) {
      this(text, width, height, alignment);
      setBackground(background);
   }

   public void setText(String text) {
      this.text = text;
      repaint();
   }

   public Dimension getPreferredSize() {
      return new Dimension(width, height);
   }

   public void paint(Graphics g) {
      FontMetrics fm = g.getFontMetrics();
      int x = 0;
      if (alignment == Label.CENTER)
         x = (getSize().width - fm.stringWidth(text)) / 2;
      else if (alignment == Label.RIGHT)
         x = getSize().width - fm.stringWidth(text);
      g.drawString(text, x, (getSize().height + fm.getAscent() - fm.getDescent()) / 2);
   }
}
