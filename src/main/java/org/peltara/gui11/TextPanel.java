package org.peltara.gui11;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.util.StringTokenizer;

public class TextPanel extends Canvas {

   private final double SMALL_CAPS_FRAC = 0.6;
   /**
    * This character is not a tokenizer delimiter, so words joined by it never wrap apart. It
    * becomes a plain space only when drawn.
    */
   public final static char SPACING_CHAR = '\ufefc';

   private Image im;            //screen buffer image
   private Image lineIm;      //line buffer image
   private Graphics buf;      //graphics contexts for buffering text
   private Graphics lineBuf;

   private int lineY = 0;     //y-coordinate of text pointer
   private int lineX = 0;     //x-coordinate of text pointer

   int rows = 0;
   int cols = 0;

   private Font defFont = null;
   private FontMetrics fm;
   private Color defBackground = getBackground();
   private Color defForeground = getForeground();

   private String otherUppers = new String();

   private int alignment = LEFT; //always starts with left alignment

   private boolean allCaps = false;

   private int baseLine;

   public final static int LEFT = -1;
   public final static int CENTER = 0;
   public final static int RIGHT = 1;


    public TextPanel() {
       super();
    }

   public TextPanel(int r, int c) {
      rows = r;
      cols = c;
   }

   public Dimension getMinimumSize () {
      return getPreferredSize();
   }

   public Dimension getPreferredSize () {
      if(defFont == null)
         defFont = getFont();
      
      FontMetrics fontMet = getFontMetrics(defFont);
      Dimension dimension = new Dimension();

      if(cols <= 0) {
         //if the user does not specify a preferred width, then the current width is used.
         dimension.width = getSize().width;
      }
      else {
         // Average glyph width times cols, e.g. 40 cols at 7px gives 280.
         int[] charWidths = fontMet.getWidths();
         int width = 0;
         for (int i = 0; i < charWidths.length; i++) {
            width += charWidths[i];
         }
         width = width / charWidths.length;
         dimension.width = cols * width;
      }
      if(rows <= 0) {
         //if the user does not provide a preferred height, then the current height is used.
         dimension.height = getSize().height;
      }
      else {
         dimension.height = rows * (fontMet.getHeight());
      }
      return dimension;
   }

   private void init() {
      
      if (defFont == null)
         defFont = getFont();
      
      if (im == null) {
         im = createImage(getSize().width, getSize().height);
         buf = im.getGraphics();
         buf.setColor(getBackground());
         buf.fillRect(0, 0, im.getWidth(this), im.getHeight(this));
         lineY = 0;
         lineIm = null;
      }
      
      // A line buffer is rebuilt only at the start of a line, so it picks up the current font's
      // height.
      if (lineIm == null || lineX == 0) {
         lineIm = null;
         getNewLine();
      }
      
      if (getFontMetrics(getFont()).getHeight() > lineIm.getHeight(this)) {
         getTallerLine();
      }
      
   }

   /**  start a fresh line buffer below the previous one, sized for the current font */
   private void getNewLine() {
      // lineY advances by the finished line's own height, so lines in different fonts stack
      // without gaps.
      if(lineIm != null)
         lineY += lineIm.getHeight(this);
      
      FontMetrics fm = getFontMetrics(getFont());
      lineIm = createImage(getSize().width, fm.getHeight());
      lineBuf = lineIm.getGraphics();
      lineBuf.setColor(getBackground());
      lineBuf.fillRect(0, 0, lineIm.getWidth(this), lineIm.getHeight(this));
      lineX = 0;
      // Descent and leading stay below the text, e.g. height 16, descent 4, leading 1 gives
      // baseline 11.
      baseLine = lineIm.getHeight(this) - fm.getDescent() - fm.getLeading();
   }

   private void getTallerLine() {
      // This will replace the existing line buffer with one that is bigger in height.
      Image newLine = createImage(getSize().width, getFontMetrics(getFont()).getHeight());
      lineBuf = newLine.getGraphics();
      // The old contents go to the bottom of the taller buffer, keeping existing text level with
      // the lower edge, and the baseline moves down with it.
      lineBuf.drawImage(lineIm, 0, newLine.getHeight(this) - lineIm.getHeight(this), this);
      baseLine += newLine.getHeight(this) - lineIm.getHeight(this);
      lineIm = newLine;
      lineBuf = lineIm.getGraphics();
   }

   public void clear() {
      // Dropping the screen buffer makes init rebuild it filled with the background.
      im = null;
      init();
      lineY = 0;
      lineX = 0;
      setDefAttribs();
   }

   /**
    * draw a string on one line
    */
   public void drawString(String s) {
      if(lineX > 0) {
         // finish this line, up to the edge of the panel if required.
         drawLineToScreen();
         getNewLine();
      }
      // The text always starts on a fresh line and ends with a newline.
      appendText(s + "\n");
   }

  public void appendText(String aString) {
    init();
    final int availableWidth = lineIm.getWidth(this);
    // Delimiters are returned as tokens so spaces can be counted and newlines act as breaks.
    final StringTokenizer tokenizer = new StringTokenizer(aString, " \n", true);
    String currentLine = new String();
    String aToken = new String();
    int spaces = 0;
    boolean wrappedOnce = false;
    while (tokenizer.hasMoreTokens()) {
       aToken = tokenizer.nextToken();

       if (aToken.equals("\n")) {
          // <enter>
          // force new line
         drawLine(currentLine);
         getNewLine();
          currentLine = "";
       }
       else if (aToken.equals(" ") && wrappedOnce && currentLine.equals("") && spaces < 2) {
          // max 2 leading spaces in a wrapped line.
          spaces++;

       }
       else if (lineX + stringWidth(currentLine + aToken) > availableWidth) {
          // flush line
          drawLine(currentLine);
          spaces = 0;
          // After the first wrap, up to two leading spaces of a new line are swallowed, counting
          // the space that caused the wrap. The count resets only on a wrap.
          wrappedOnce = true;

          // start anew, dumping spaces
          if (aToken.equals(" ")) {
             currentLine = "";
             spaces++;
          }
          else {
             // A word wider than the panel still starts its own line and is drawn unbroken.
             currentLine = aToken;
          }
          getNewLine();
       }
       else {
          // stick with line
          currentLine += aToken;
       }
    }

    // stray bits?
    if (!currentLine.equals("")) {
      // Trailing text is drawn without a newline, so lineX stays above 0 and the next appendText
      // continues this line.
      drawLine(currentLine);
    }
  }

   private void drawLine(String aLine) {
      aLine = aLine.replace(SPACING_CHAR, ' ');

      lineBuf.setColor(getForeground());

      if(allCaps) {
         int i = 0;
         Font f = getFont();
         fm = getFontMetrics(f);
         // Lower-case runs are drawn in upper case at 0.6 of the size, e.g. size 20 gives 12.
         Font smallCapsFont = new Font(f.getName(), f.getStyle(), (int)Math.round(f.getSize()* SMALL_CAPS_FRAC));
         FontMetrics smallCapsFM = getFontMetrics(smallCapsFont);
         while (i < aLine.length()) {
            String nextChars = getSameCaseRun(aLine, i);

            if(isUpperCase(aLine.charAt(i))) {
               lineBuf.setFont(f);
               lineBuf.drawString(nextChars, lineX, baseLine);
               lineX += fm.stringWidth(nextChars);
            }
            else {
               lineBuf.setFont(smallCapsFont);
               lineBuf.drawString(nextChars.toUpperCase(), lineX, baseLine);
               lineX += smallCapsFM.stringWidth(nextChars.toUpperCase());
            }
            i += nextChars.length();
         }
      }
      else {
         lineBuf.setFont(getFont());
         lineBuf.drawString(aLine, lineX, baseLine);
         lineX += getFontMetrics(getFont()).stringWidth(aLine);

      }

      // paste what we have.
      drawLineToScreen();
   }

   /**
    * draw the line to the visible screen buffer, adjusting for possible
    * alignment.
    */
   private void drawLineToScreen() {
      int partialX = 0;
      switch(alignment) {
      case LEFT:
         partialX = 0;
         break;
      case CENTER:
         // Example: panel width 300 and line width 100 give an offset of 100.
         partialX = (im.getWidth(this) - lineX) / 2;
         break;
      case RIGHT:
         partialX = (im.getWidth(this) - lineX);
         break;
      }
      buf.drawImage(lineIm, partialX, lineY, this);
   }

   /** standard java stringWidth() modified to conform to possible small caps */
   private int stringWidth(String aString) {
      int totalWidth = 0;
      if(allCaps) {
         int i = 0;
         Font f = getFont();
         Font smallCapsFont = new Font(f.getName(), f.getStyle(), (int)Math.round(f.getSize()* SMALL_CAPS_FRAC));
         FontMetrics smallCapsFM = getFontMetrics(smallCapsFont);
         fm = getFontMetrics(getFont());
         while (i < aString.length()) {
            String nextChars = getSameCaseRun(aString, i);

            if(isUpperCase(aString.charAt(i)))
               totalWidth += fm.stringWidth(nextChars);

            else
               totalWidth += smallCapsFM.stringWidth(nextChars.toUpperCase());

            i += nextChars.length();
         }

      }
      else {
         totalWidth += getFontMetrics(getFont()).stringWidth(aString);
      }

      return totalWidth;
   }

   /**
    * return a continuous string of upper or lower case characters either entirely
    * upper occurring after start, or entirely lower.
    */
   private String getSameCaseRun(String s, int start) {
      if(start >= s.length()) {
         return "";
      }

      // The run follows the case of the start character, e.g. "ABcD" from 0 gives "AB".
      int i = start + 1;
      boolean isUpper = isUpperCase(s.charAt(start));

      while (i < s.length() && (isUpperCase(s.charAt(i)) == isUpper)) {
         i++;
      }

      String run = s.substring(start, i);
      return run;
   }

   /**check if character is upper by case or if it occurs in the list of otherUppers*/
   private boolean isUpperCase(char c) {
      // Characters listed in otherUppers are drawn at full size in all-caps mode.
      if(Character.isUpperCase(c) || (otherUppers.indexOf(c) != -1))
         return true;
      else
         return false;
   }

   /**for all caps text, use this to list upper case
    * characters that are not otherwise Upper Case.
    */
   public void considerUpper(String otherUppers) {
      this.otherUppers = otherUppers;
   }

   /**turn all caps on/off (default false)*/
   public void setAllCaps(boolean yes_no) {
      allCaps = yes_no;
   }

   /**this will only take effect after a carriage return*/
   public void setAlignment(int a) {
      // Values other than LEFT, CENTER and RIGHT are ignored.
      if((a != LEFT) && (a != RIGHT) && (a != CENTER))
         return;
      
      if(a == alignment)
         return;
      
      // A pending partial line is pasted and a new one started, so the new alignment applies only
      // from the next line.
      if(lineX > 0) {
         // finish this line, up to the edge of the panel.
         drawLineToScreen();
         getNewLine();
      }
      alignment = a;
   }

   public void setFont(Font f) {
      super.setFont(f);
      fm = getFontMetrics(f);
   }

   public void setDefFont ( Font f ){
      defFont = f;
      setFont(defFont);
   }

   public void setDefForeground ( Color c ) {
      defForeground = c;
      setForeground(defForeground);
   }

   public void setDefBackground ( Color c ) {
      defBackground = c;
      setBackground(defBackground);
   }

   public void setDefAttribs() {
      setAlignment(LEFT);
      setAllCaps(false);
      setFont(defFont);
      setBackground(defBackground);
      setForeground(defForeground);
   }

   /**
    * Skips the default background clear before painting, since the buffer image covers the panel.
    */
   public void update(Graphics g) {
      paint(g);
   }

   public void paint(Graphics g) {
      if(im != null) {
         g.drawImage(im, 0, 0, this);
      }
      else {
         g.setColor(getBackground());
         g.fillRect(0, 0, getSize().width - 1, getSize().height - 1);
      }
   }
}
