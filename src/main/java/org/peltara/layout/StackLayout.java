package org.peltara.layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.Hashtable;

/**
 * Lays components one under another at their preferred heights, in the order they were added.
 * The argument places the stack: "North" at the top, "Center" in the middle. The name a component
 * is added with places it across: "Fill" stretches it to the width, "Left" puts it at the left
 * edge, and "Center" (or any other name) centres it. Hidden components keep their place, so
 * hiding one does not move the others.
 */
public class StackLayout implements LayoutManager {

   static final int GAP = 4;

   private String where;
   private boolean horizontal;
   private Hashtable constraints = new Hashtable();

   public StackLayout(String where) {
      this(where, false);
   }

   /** horizontal stacks lay the same way along x; HStackLayout makes them */
   StackLayout(String where, boolean horizontal) {
      this.where = where;
      this.horizontal = horizontal;
   }

   public void addLayoutComponent(String name, Component c) {
      constraints.put(c, name == null ? "Center" : name);
   }

   public void removeLayoutComponent(Component c) {
      constraints.remove(c);
   }

   public Dimension preferredLayoutSize(Container parent) {
      Component[] cs = parent.getComponents();
      int along = 0, across = 0;
      for (int i = 0; i < cs.length; i++) {
         Dimension p = cs[i].getPreferredSize();
         along += (horizontal ? p.width : p.height) + (i > 0 ? GAP : 0);
         across = Math.max(across, horizontal ? p.height : p.width);
      }
      Insets in = parent.getInsets();
      if (horizontal)
         return new Dimension(along + in.left + in.right, across + in.top + in.bottom);
      return new Dimension(across + in.left + in.right, along + in.top + in.bottom);
   }

   public Dimension minimumLayoutSize(Container parent) {
      return preferredLayoutSize(parent);
   }

   public void layoutContainer(Container parent) {
      Insets in = parent.getInsets();
      Dimension size = parent.getSize();
      Dimension pref = preferredLayoutSize(parent);
      int x = in.left, y = in.top;
      // A row is centred across the width; a stack fills it. "Center" also centres vertically.
      if (horizontal)
         x += Math.max(0, size.width - pref.width) / 2;
      if ("Center".equals(where))
         y += Math.max(0, size.height - pref.height) / 2;
      // the room across: the width for a stack, the tallest component for a row
      int room = horizontal ? pref.height - in.top - in.bottom : size.width - in.left - in.right;

      Component[] cs = parent.getComponents();
      for (int i = 0; i < cs.length; i++) {
         Dimension p = cs[i].getPreferredSize();
         String place = (String)constraints.get(cs[i]);
         int across = horizontal ? p.height : p.width;
         int offset = 0;
         if ("Fill".equals(place))
            across = room;
         else if (!"Left".equals(place) && !"Top".equals(place))
            offset = (room - across) / 2;
         if (horizontal) {
            cs[i].setBounds(x, y + offset, p.width, across);
            x += p.width + GAP;
         }
         else {
            cs[i].setBounds(x + offset, y, across, p.height);
            y += p.height + GAP;
         }
      }
   }
}
