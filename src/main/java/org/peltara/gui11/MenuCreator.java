package org.peltara.gui11;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Menu bars for programs run as applications.
 */
public class MenuCreator {

   static final String EXIT = "Exit";

   /** a menu bar holding File > Exit, which sends its ActionEvent to listener */
   public static MenuBar createOnlyExitMenu(ActionListener listener) {
      MenuItem exit = new MenuItem(EXIT);
      exit.addActionListener(listener);
      Menu file = new Menu("File");
      file.add(exit);
      MenuBar menuBar = new MenuBar();
      menuBar.add(file);
      return menuBar;
   }

   /** ends the program for File > Exit; false for any other event */
   public static boolean processExitEvent(ActionEvent e) {
      if (e.getSource() instanceof MenuItem && EXIT.equals(e.getActionCommand())) {
         System.exit(0);
         return true;
      }
      return false;
   }
}
