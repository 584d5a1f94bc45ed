import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.peltara.math11.Randomnyu;
import org.peltara.util11.Drawing;

/**
 * a die on screen.
 */
public class Die  extends Canvas {


  // Fields

  // these variable are for drawing the die
  private final int SQUARE_WIDTH = 20;
  private final int PIP_RADIUS = 2;

  /**
   * Face value, 1 to 6, shown on each square of the flattened die. faceNum indexes this array, and
   * each value minus one selects a row of die_pics and pipLocs, so a value outside 1 to 6 throws.
   */
  private int[] faceOrder = { 1, 2, 3, 4, 5, 6 };

  /**
   * Milliseconds paint sleeps before each frame, so a 12-frame roll takes about 360 ms plus
   * drawing time, all spent on the painting thread.
   */
  int sleepTime = 30;

  private Color highlightColor;

  Image[][] die_pics;   // an array of arrays to hold images (6 arrays of 12 images)

  Image image;
  Graphics buf;
  boolean rolling = false;
  /**
   * This is an index from 0 to 5 into faceOrder, not the face value itself; getValue maps it
   * through faceOrder.
   */
  int faceNum = 0;      // actual die value determined at time of roll
  int frame_num = 0;
  Randomnyu rand = new Randomnyu();  // random number generator
  private int imPosition;   // will be the position on the background image
    //  where the images will be drawn.  yPosition is always 0

  private int topOfFlat;  // the Y position of the block representation of the
                          // die faces.
  private Point[][] pipLocs;  // a 6 arrays of point arrays. (the larger array
                              // holds the 6 point arrays
  private Point[] faceLocs;   // x--y coord of upper left corner of face in block rep.

  private ActionListener listener;

  /**
   * Constructor
   * @param images  a two dimensional array of Images, already loaded:
   *    the first index selects the face value
   *    the second index selects the animation frame
   */
  Die(Image[][] images, Color highlightColor) {
    super();

    faceNum = rand.intInRange(0,faceOrder.length-1);  // "roll" die to initial value

    // "fill" our images
    die_pics = new Image[ 6 ][ 12 ];
    // Copies references into a new 6 x 12 array, so the caller may reuse its outer array
    // afterwards. images must have at least 6 rows of 12 frames or this throws.
    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 12; j++) {
        die_pics[ i ][ j ] = images[i][j];
      }
    }

    // this is a Y value.  (note: all images must have same height.)
    topOfFlat = die_pics[0][0].getHeight( this ) + 10;  // + 10 for a buffer
      // of 10 pixels between the animation and the drawn faces


    calcPips();  // initialize a list of the locations of the "pips"
                   // on the drawn faces

    this.highlightColor = highlightColor;

  } // end constructor


  /**
   * calculate all "pip" locations and the face locations.
   */
  private void calcPips() {
    // create an array of the locations of PIPs for each face
    pipLocs = new Point[ 6 ][];
    // The flattened die is a cross. Squares 0 to 3 form a row at y = topOfFlat + 20 with x = 0,
    // 20, 40 and 60; square 4 sits above square 1 and square 5 sits below it.
    faceLocs = new Point[ 6 ];

    // Find x-y coorinates of upper left corner of each face
    faceLocs[0] = new Point(0, (topOfFlat + SQUARE_WIDTH));
    faceLocs[1] = new Point(SQUARE_WIDTH, (topOfFlat + SQUARE_WIDTH));
    faceLocs[2] = new Point((SQUARE_WIDTH * 2), (topOfFlat + SQUARE_WIDTH));
    faceLocs[3] = new Point((SQUARE_WIDTH * 3), (topOfFlat + SQUARE_WIDTH));
    faceLocs[4] = new Point(SQUARE_WIDTH, topOfFlat);
    faceLocs[5] = new Point(SQUARE_WIDTH, (topOfFlat + (SQUARE_WIDTH * 2)));

    // Pip offsets are measured from a square's upper left corner. PIP_RADIUS * 5 = 10 is the
    // centre, * 2 = 4 and * 8 = 16 sit near the edges, and SQUARE_WIDTH / 4 = 5 and * 3 = 15.
    pipLocs[ 0 ] = new Point[ 1 ];
    pipLocs[ 0 ][ 0 ] = new Point( PIP_RADIUS * 5, PIP_RADIUS * 5 );
    pipLocs[ 1 ] = new Point[ 2 ];
    pipLocs[ 1 ][ 0 ] = new Point( PIP_RADIUS * 2, PIP_RADIUS * 8 );
    pipLocs[ 1 ][ 1 ] = new Point( PIP_RADIUS * 8, PIP_RADIUS * 2 );
    pipLocs[ 2 ] = new Point[ 3 ];
    pipLocs[ 2 ][ 0 ] = new Point( PIP_RADIUS * 2, PIP_RADIUS * 2 );
    pipLocs[ 2 ][ 1 ] = new Point( PIP_RADIUS * 5, PIP_RADIUS * 5 );
    pipLocs[ 2 ][ 2 ] = new Point( PIP_RADIUS * 8, PIP_RADIUS * 8 );
    pipLocs[ 3 ] = new Point[ 4 ];
    pipLocs[ 3 ][ 0 ] = new Point( SQUARE_WIDTH / 4, SQUARE_WIDTH / 4 );
    pipLocs[ 3 ][ 1 ] = new Point( SQUARE_WIDTH / 4, (SQUARE_WIDTH / 4) * 3 );
    pipLocs[ 3 ][ 2 ] = new Point( (SQUARE_WIDTH / 4) * 3,
                                         SQUARE_WIDTH / 4 );
    pipLocs[ 3 ][ 3 ] = new Point( (SQUARE_WIDTH / 4) * 3,
                                         (SQUARE_WIDTH / 4) * 3 );
    pipLocs[ 4 ] = new Point[ 5 ];
    pipLocs[ 4 ][ 0 ] = new Point( PIP_RADIUS * 2, PIP_RADIUS * 2 );
    pipLocs[ 4 ][ 1 ] = new Point( PIP_RADIUS * 2, PIP_RADIUS * 8 );
    pipLocs[ 4 ][ 2 ] = new Point( PIP_RADIUS * 5, PIP_RADIUS * 5 );
    pipLocs[ 4 ][ 3 ] = new Point( PIP_RADIUS * 8, PIP_RADIUS * 2 );
    pipLocs[ 4 ][ 4 ] = new Point( PIP_RADIUS * 8, PIP_RADIUS * 8 );
    pipLocs[ 5 ] = new Point[ 6 ];
    pipLocs[ 5 ][ 0 ] = new Point(4, SQUARE_WIDTH / 4);
    pipLocs[ 5 ][ 1 ] = new Point(4, SQUARE_WIDTH / 2);
    pipLocs[ 5 ][ 2 ] = new Point(4, (SQUARE_WIDTH / 4) * 3);
    pipLocs[ 5 ][ 3 ] = new Point(PIP_RADIUS * 8, SQUARE_WIDTH / 4);
    pipLocs[ 5 ][ 4 ] = new Point(PIP_RADIUS * 8, SQUARE_WIDTH / 2);
    pipLocs[ 5 ][ 5 ] = new Point(PIP_RADIUS * 8, (SQUARE_WIDTH / 4) * 3);
  }

  /**
   * prevent flicker in the image by not drawing the background before painting.
   */
  public void update( Graphics buf ) {
    // Skips the default clear to background, since the buffered image drawn in paint covers the
    // canvas.
    paint( buf );
  } // end of update method

  /**
   * this is called to paint the whole die; the image is already created.
   * note that this is not where the die image is "loaded" this method puts the
   * existing data on the screen to animate.  I.e.  the die_pics array is
   * already full.
   */
  public void paint( Graphics g ) {

    // Each call shows the buffer. While rolling it then draws one more frame and requests another
    // repaint, so the animation advances one frame per paint until frame_num reaches 12.
    g.drawImage( image, 0, 0, this );

    if ( rolling ) {  // actually do the "roll"

      try {
        Thread.sleep(sleepTime);
      } catch ( InterruptedException e ) {}

      // on the buffered image, draw the next "frame" (there are 12)
      buf.drawImage( die_pics[ faceOrder[faceNum] - 1 ][ frame_num++ ],
                    imPosition, 0, this);

      // when last frame of die has been drawn
      if ( frame_num == 12 ) {
        rolling = false;        // reset rolling flag

        // Listeners are told before the final flattened face is drawn; the repaint below puts that
        // face on screen afterwards.
        fireActionEvent();  // let any listeners know that the die roll is complete

        // draw all the lines for the flattened die
        drawFlattened( faceNum );   // draw on buffered image
            // leave die on face that was selected

      } else {  // flicker the blocks at this stage of animation

        // Only the highlight flickers here; the result stays the one held in faceNum.
        drawFlattened( rand.intInRange(0,faceOrder.length-1) );  // draw a random face
      }
      repaint();  // draw the buffered image on screen

    }
  } // end paint method

  /**  no animation, just a drawing the block/die
   *   the index of the square to highlight is being passed to us
   *   EXAMPLE: if face = 2, the block at faceLocs[2] is highlighted
   *            if face is outside 0 - 5, don't highlight any block
  */
  private void drawFlattened( int face ) {

    // clear the area of the image reserved for the blocks
    buf.setColor( getBackground() );
    buf.fillRect( 0, topOfFlat, getSize().width,
                  getSize().height - topOfFlat);

    // figure out which square to highlight, if any
    if( face == 0 ) {   // highlight bottom
      buf.setColor( highlightColor );
      buf.fillRect( 0, topOfFlat + SQUARE_WIDTH, SQUARE_WIDTH, SQUARE_WIDTH );
    }
    if( face == 1 ) {  // highlight square 1
      buf.setColor( highlightColor );
      buf.fillRect( SQUARE_WIDTH, topOfFlat + SQUARE_WIDTH,
                    SQUARE_WIDTH, SQUARE_WIDTH );
    }
    if( face == 2 ) {  // highlight square 2
      buf.setColor( highlightColor );
      buf.fillRect( (SQUARE_WIDTH * 2), topOfFlat + SQUARE_WIDTH,
                    SQUARE_WIDTH, SQUARE_WIDTH );
    }
    if( face == 3 ) {  // highlight square 3
      buf.setColor( highlightColor );
      buf.fillRect( (SQUARE_WIDTH * 3), topOfFlat + SQUARE_WIDTH,
                    SQUARE_WIDTH, SQUARE_WIDTH );
    }
    if( face == 4 ) {   // highlight top
      buf.setColor( highlightColor );
      buf.fillRect( SQUARE_WIDTH, topOfFlat, SQUARE_WIDTH, SQUARE_WIDTH );
    }
    if( face == 5 ) {   // highlight other side
      buf.setColor( highlightColor );
      buf.fillRect( SQUARE_WIDTH, topOfFlat + (SQUARE_WIDTH * 2), SQUARE_WIDTH, SQUARE_WIDTH );
    }

    // actually draw the pips
    buf.setColor( Color.black );
    // Each square shows the pips for the value faceOrder gives it, so changing faceOrder relabels
    // the squares without moving them.
    for ( int face_num = 0; face_num < faceOrder.length; face_num++ ) {
      for ( int pip_num = 0; pip_num < pipLocs[faceOrder[face_num]-1].length;
                pip_num++ ) {
        Drawing.fillCircle( buf, faceLocs[face_num].x + pipLocs[faceOrder[face_num]-1]
                                                                  [pip_num].x,
                faceLocs[face_num].y + pipLocs[faceOrder[face_num]-1]
                                      [pip_num].y, PIP_RADIUS );
      }
    }

    // connecting lines.
    buf.setColor( Color.black );
    // These two rectangles give the outline and the dividers at x = 0, 20, 40 and 80. The line
    // below adds the divider at x = 60 and stops one pixel short of the next row's edge.
    buf.drawRect( 0, topOfFlat + SQUARE_WIDTH, SQUARE_WIDTH * 4, SQUARE_WIDTH );
    buf.drawRect( SQUARE_WIDTH, topOfFlat, SQUARE_WIDTH, SQUARE_WIDTH * 3 );
    buf.drawLine( SQUARE_WIDTH * 3,
                      topOfFlat + SQUARE_WIDTH,
                      SQUARE_WIDTH * 3,
                  topOfFlat + (SQUARE_WIDTH * 2) - 1);

  } // end drawFlattened method

  /** rolls the die, returning the value right away; the animation runs on repaint.*/
  int roll() {
    // The result is fixed before any frame is drawn, so the value is returned at once and the
    // animation only comes to rest on it.
    faceNum = rand.intInRange(0,faceOrder.length-1);

    rolling = true;
    frame_num = 0;
    repaint();
    return faceOrder[ faceNum ];
  } // end of roll method


  /**
   * rolls the die, computing the value immediately and returning it.
   */
  int rollNoAnim() {
    // Leaves faceNum alone, so getValue and the drawn die keep the previous roll.
    return faceOrder[ rand.intInRange( 0, faceOrder.length - 1 ) ];
  } // end rollNoAnim method

  int getValue() {
    return faceOrder[ faceNum ];
  }

  /**
   * A faces array longer than faceOrder throws. buf must already exist, so this only works after
   * setBounds has created the buffer.
   */
  public void setFaces(int [] faces) {
		for( int i=0; i<faces.length; i++ )
			faceOrder[i] = faces[i];

		// draw the new last frame from the die roll
    buf.drawImage( die_pics[ faces[ faceNum ] - 1 ][ die_pics
                                    [ faces[ faceNum ] - 1 ].length - 1 ],
                                                    imPosition, 0, this);
    drawFlattened( faceNum );
	}

  /**
   * Container method to find the the die size based on total layout of the
   * object.
   */
  public Dimension getPreferredSize() {

    // drawRect covers width + 1 pixels, so the minimum width is 4 squares * 20 + 1 = 81. The
    // height likewise adds three square rows plus one.
    int preW = Math.max(SQUARE_WIDTH * 4 + 1, die_pics[0][0].getWidth(this));

    int preH = topOfFlat + (SQUARE_WIDTH * 3)  + 1;

    return new Dimension( preW, preH );
  } // end getPreferredSize method

  /** setBounds method is used to set size of object.  It is overridden here in
   * order to create a buffer to double buffer the die*/
  public void setBounds( int x, int y, int width, int height ) {
    // The buffer is rebuilt on each resize. With zero width or height, or when createImage returns
    // null, image and buf keep their old values.
    super.setBounds( x, y, width, height );

    // create image for buffered drawing, only if there is a nonzer width
    if( width != 0  &&  height != 0 ) {

      image = createImage( width, height );

      // if created the image, get the graphics, draw the background, and draw
      // the first frame of the die image
      if( image != null ) {

        // Centres the animation horizontally: a 100-pixel canvas with 60-pixel images gives
        // imPosition 20.
        imPosition = (width - die_pics[0][0].getWidth( this ) ) / 2;

        buf = image.getGraphics();
        buf.setColor( getBackground() );
        buf.fillRect( 0, 0, width, height );
        // Uses the last animation frame of the current face, so the die shows its starting value
        // before any roll.
        buf.drawImage( die_pics[faceOrder[faceNum] - 1][die_pics[faceOrder[faceNum] - 1].length - 1], imPosition, 0, this );

        drawFlattened( faceNum );
      } // end if image != null
    }
  } // end setBounds method

  public void addActionListener( ActionListener listener ) {
    // AWTEventMulticaster chains listeners and accepts null on either side, so the field stays
    // null until the first add.
    this.listener = AWTEventMulticaster.add( this.listener, listener );
  } // end addActionListener method

  public void removeActionListener( ActionListener listener ) {
    this.listener = AWTEventMulticaster.remove( this.listener, listener );
  } // end removeActionListener method

  private void fireActionEvent() {
    if( listener != null ) {
      listener.actionPerformed( new ActionEvent( this, 0, "" ) );
    }
  } // end fireActionEvent method

} // end of Die class
