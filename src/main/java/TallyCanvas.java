/*
 * Draws a column of rows, each with an image at the left and a count at the right edge, shown
 * either as tally marks grouped in fives or as a plain number when the marks would not fit the
 * width. setImages fixes the row count and the row height. setValues then replaces every count and
 * keeps the previous ones, so marks up to the old count are drawn gray and newer ones black.
 * setFormat changes font and mark geometry but does not repaint. paint opens one warning window
 * once any count exceeds 20, and again only after setHasOopsShown(false).
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;

import org.peltara.gui11.MsgWindow;
import org.peltara.util11.Drawing;

public class TallyCanvas extends Canvas
{
   public Image[] pics;
   public int[] vals;
   public int[] oldVals;
   int picWidth = 0;
   int picHeight = 0;
   int tallyLength = 10;
   int tallySpace = 3;
   int tallyWidth = 1;

   private MsgWindow msg;
   boolean hasOopsShown = false;

   TallyCanvas() 
   {
   }

   TallyCanvas(Image[] i, int[] v)
   {
      setImages(i, v);
   }
   
   /**Sets the images used in the TallyCanvas object.*/
   public void setImages(Image[] i, int[] v)
   {
      // The arrays take their length from i, so v must hold at least i.length entries.
      pics = new Image[i.length];
      vals = new int[i.length];
      oldVals = new int[i.length];
      for(int k = 0; k < i.length; k++)
      {
         oldVals[k] = 0;
         vals[k] = v[k];
         pics[k] = i[k];
         // picWidth and picHeight only ever grow, even across calls. Rows are picHeight tall and the
         // image column is picWidth wide. Images should be loaded, or their size reads as -1.
         if(pics[k].getWidth(this) > picWidth) picWidth = pics[k].getWidth(this);
         if(pics[k].getHeight(this) > picHeight) picHeight = pics[k].getHeight(this);
      }
      repaint();
   }

   /**Sets Font of tick marks and 
    *the length, spacing, and thickness of tick marks.*/
   public void setFormat(Font f, int tl, int ts, int tw)
   {
      setFont(f);
      tallyLength = tl;
      tallySpace = ts;
      tallyWidth = tw;
   }
   
   //can only set all values at once
   public void setValues(int[] v)
   {
      for(int k = 0; k < vals.length; k++)
      {
         // The previous count is kept so paint can gray out marks that existed before this update.
         oldVals[k] = vals[k];
         vals[k] = v[k];
      }
      repaint();
   }

   public void paint(Graphics g)
   {
      g.setFont(getFont());
      FontMetrics fm = g.getFontMetrics();

      for(int p = 0; p < pics.length; p++)
      {
         int xoff = 0;

         // Each image sits at x=1 and is centred vertically in its row, which is picHeight tall.
         g.drawImage(pics[p], 1, picHeight*p + (picHeight - pics[p].getHeight(this))/2, this);

         //if it won't fit, show numerical value instead of tick marks
         int spaceNeeded = ( ( (vals[p] - 1) / 5 ) + 1 )*(tallySpace*6);
         // Space is reserved for the image column plus 5 and for the number plus a 3-pixel right
         // margin.
         if(getSize().width - picWidth - 5 - xoff - 3 - fm.stringWidth("" + vals[p]) < spaceNeeded)
         {
            g.setColor(Color.black);
            g.drawString("" + vals[p], getSize().width - fm.stringWidth("" + vals[p]) - 3, picHeight*p + fm.getAscent() + (picHeight - fm.getAscent())/2 + (picHeight - pics[p].getHeight(this))/2);
         }  
         else
         {
            // This offset centres the marks on the image, which is itself centred in the row.
            int yoff = (pics[p].getHeight(this) - tallyLength)/2 + (picHeight - pics[p].getHeight(this))/2;

            for(int i = 1; i <= vals[p]; i++)
            {
               if(i <= oldVals[p])
                  g.setColor(Color.gray);
               else 
                  g.setColor(Color.black);

               if(i % 5 == 0)
               {
                  // Every fifth mark is a diagonal from the first mark of its group to the fifth.
                  // Growing xoff leaves an extra gap before the next group: for i=5, the diagonal
                  // runs from picWidth+5 to picWidth+20.
                  Drawing.drawLine(g, (picWidth + 5 + xoff + (i-5)*tallySpace), (picHeight*p + yoff), (picWidth + 5 + xoff + i*tallySpace), (picHeight*p + tallyLength + yoff), tallyWidth);
                  xoff += tallySpace;	
               }
               else
                  Drawing.drawLine(g, (picWidth + 5 + xoff + i*tallySpace), (picHeight*p + yoff), (picWidth + 5 + xoff + i*tallySpace), (picHeight*p + tallyLength + yoff), tallyWidth);
                  
               g.setColor(Color.black);
               g.drawString("" + vals[p], getSize().width - fm.stringWidth("" + vals[p]) - 3, picHeight*p + fm.getAscent() + (picHeight - fm.getAscent())/2 + (picHeight - pics[p].getHeight(this))/2);
            }
         }
      }
   
      for(int i = 0; i < vals.length; i++)
      {
         if(vals[i] > 20 && !hasOopsShown)
         {
            oops("Warning!!!", "You have reached more than 20 tally marks in a row. The numerical values will continue to accumulate, but the tally marks cannot display a value greater than 20.");
            hasOopsShown = true;
         }
      }
   }

   //creates a message dialog
   public void oops(String title, String message) {
      // A new window opens only when none is currently showing, so repeated calls do not stack
      // dialogs.
      if(msg == null || !msg.isShowing()) {
         msg = new MsgWindow(MsgWindow.getFrame(this.getParent()), title, message);
         msg.setVisible(true);
      }
   }

   public void oops(String message) {
      oops("Error", message);
   }
   
   public void setHasOopsShown(boolean b)
   {
      hasOopsShown = b;
   }
}
