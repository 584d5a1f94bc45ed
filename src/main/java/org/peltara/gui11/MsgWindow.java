package org.peltara.gui11;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window showing a message, wrapped, with an OK button that closes it. It does not block its
 * owner.
 */
public class MsgWindow extends Dialog implements ActionListener {

   public MsgWindow(Frame owner, String title, String message) {
      super(owner, title, false);
      setLayout(new BorderLayout());
      TextArea text = new TextArea(message, 5, 40, TextArea.SCROLLBARS_NONE);
      text.setEditable(false);
      add("Center", text);

      Button ok = new Button("OK");
      ok.addActionListener(this);
      Panel buttons = new Panel();
      buttons.add(ok);
      add("South", buttons);

      addWindowListener(new WindowAdapter() {
         public void windowClosing(WindowEvent e) {
            dispose();
         }
      });
      pack();
      if (owner != null)
         setLocation(owner.getLocation().x + 60, owner.getLocation().y + 60);
   }

   public void actionPerformed(ActionEvent e) {
      dispose();
   }

   /** the Frame that holds c, or null when it is in none */
   public static Frame getFrame(Component c) {
      while (c != null && !(c instanceof Frame))
         c = c.getParent();
      return (Frame)c;
   }
}
