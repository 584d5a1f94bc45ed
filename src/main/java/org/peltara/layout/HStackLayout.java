package org.peltara.layout;

/**
 * Lays components side by side at their preferred widths, the row centred across the container.
 * The argument places the row: "North" at the top, "Center" in the middle. A component added as
 * "Top" sits at the top of the row, "Fill" takes the row's height, and any other name ("East",
 * "West") centres it in the row.
 */
public class HStackLayout extends StackLayout {

   public HStackLayout(String where) {
      super(where, true);
   }
}
