package org.peltara.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * A grid filled row by row. Each column is as wide as its widest cell and each row as tall as its
 * tallest, or, when uniform, every cell is as large as the largest. A component added as "Fill"
 * fills its cell; any other name ("West") puts it at its preferred size at the cell's left,
 * centred in height. The anchor ("Northwest", "Center", ...) places the grid in the container.
 */
public class FlexGridLayout implements LayoutManager {

   static final int GAP = 2;

   private int rows;
   private int cols;
   private boolean uniform;
   private String anchor;
   private Hashtable constraints = new Hashtable();

   public FlexGridLayout(int rows, int cols) {
      this(rows, cols, false, "Northwest");
   }

   public FlexGridLayout(int rows, int cols, boolean uniform, String anchor) {
      this.rows = rows;
      this.cols = cols;
      this.uniform = uniform;
      this.anchor = anchor.toLowerCase();
   }

   public void addLayoutComponent(String name, Component c) {
      constraints.put(c, name == null ? "Fill" : name);
   }

   public void removeLayoutComponent(Component c) {
      constraints.remove(c);
   }

   /** the column widths, then the row heights */
   private int[][] cellSizes(Container parent) {
      Component[] cs = parent.getComponents();
      int[] w = new int[cols];
      int[] h = new int[Math.max(rows, (cs.length + cols - 1) / cols)];
      int maxW = 0, maxH = 0;
      for (int i = 0; i < cs.length; i++) {
         Dimension p = cs[i].getPreferredSize();
         w[i % cols] = Math.max(w[i % cols], p.width);
         h[i / cols] = Math.max(h[i / cols], p.height);
         maxW = Math.max(maxW, p.width);
         maxH = Math.max(maxH, p.height);
      }
      if (uniform) {
         for (int i = 0; i < w.length; i++) w[i] = maxW;
         for (int i = 0; i < h.length; i++) h[i] = maxH;
      }
      return new int[][] { w, h };
   }

   private static int total(int[] sizes) {
      int t = -GAP;
      for (int i = 0; i < sizes.length; i++)
         t += sizes[i] + GAP;
      return Math.max(0, t);
   }

   public Dimension preferredLayoutSize(Container parent) {
      int[][] s = cellSizes(parent);
      Insets in = parent.getInsets();
      return new Dimension(total(s[0]) + in.left + in.right, total(s[1]) + in.top + in.bottom);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent) {
      int[][] s = cellSizes(parent);
      Insets in = parent.getInsets();
      Dimension size = parent.getSize();
      int freeW = Math.max(0, size.width - in.left - in.right - total(s[0]));
      int freeH = Math.max(0, size.height - in.top - in.bottom - total(s[1]));
      int left = in.left + (anchor.endsWith("west") ? 0 : anchor.endsWith("east") ? freeW : freeW / 2);
      int top = in.top + (anchor.startsWith("north") ? 0 : anchor.startsWith("south") ? freeH : freeH / 2);

      Component[] cs = parent.getComponents();
      int y = top;
      for (int r = 0; r * cols < cs.length; r++) {
         int x = left;
         for (int c = 0; c < cols && r * cols + c < cs.length; c++) {
            Component comp = cs[r * cols + c];
            if ("Fill".equals(constraints.get(comp)))
               comp.setBounds(x, y, s[0][c], s[1][r]);
            else {
               Dimension p = comp.getPreferredSize();
               comp.setBounds(x, y + (s[1][r] - p.height) / 2, p.width, p.height);
            }
            x += s[0][c] + GAP;
         }
         y += s[1][r] + GAP;
      }
   }
}
