import java.awt.AWTEvent;
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

/**
 * Shows images side by side in cells and marks the selected one with a red frame. A click on a
 * cell selects it and sends an ActionEvent whose source is this selector, also when that cell was
 * already selected.
 */
public class ImageSelector extends Canvas {

  // room round each cell for its frame
  private final int GAP = 3;

  private Image[] images;
  private Dimension[] sizes;
  private int selected;
  private boolean outlined;   // frame the cells that are not selected too
  private ActionListener listener;


  ImageSelector( Image[] images, int selected ) {
    this( images, selected, false );
  }

  /**
   * outlined: the cells that are not selected get a gray frame, so each reads as a choice.
   */
  ImageSelector( Image[] images, int selected, boolean outlined ) {
    this( new Dimension[ images.length ], selected );
    this.outlined = outlined;
    for ( int i = 0; i < images.length; i++ )
      sizes[ i ] = new Dimension( images[ i ].getWidth( this ),
                                  images[ i ].getHeight( this ) );
    setImages( images );
  }

  /**
   * cells of these sizes, empty until setImages gives the images.
   */
  ImageSelector( Dimension[] sizes, int selected ) {
    this.sizes = sizes;
    this.selected = selected;
    images = new Image[ sizes.length ];
    enableEvents( AWTEvent.MOUSE_EVENT_MASK );
  }


  public void setImages( Image[] images ) {
    this.images = images;
    repaint();
  }

  public int getSelected() {
    return selected;
  }

  public void addActionListener( ActionListener l ) {
    listener = AWTEventMulticaster.add( listener, l );
  }


  public Dimension getPreferredSize() {
    int height = 0;
    for ( int i = 0; i < sizes.length; i++ )
      height = Math.max( height, sizes[ i ].height );
    return new Dimension( cellX( sizes.length ), height + 2 * GAP );
  }

  public Dimension getMinimumSize() {
    return getPreferredSize();
  }


  // left edge of cell i; cellX( sizes.length ) is the whole width
  private int cellX( int i ) {
    int x = GAP;
    for ( int j = 0; j < i; j++ )
      x += sizes[ j ].width + GAP;
    return x;
  }


  public void paint( Graphics g ) {
    for ( int i = 0; i < sizes.length; i++ ) {
      int x = cellX( i );
      if ( images[ i ] != null )
        g.drawImage( images[ i ], x, GAP, this );
      if ( i == selected ) {
        g.setColor( Color.red );
        g.drawRect( x - 2, GAP - 2, sizes[ i ].width + 3, sizes[ i ].height + 3 );
        g.drawRect( x - 1, GAP - 1, sizes[ i ].width + 1, sizes[ i ].height + 1 );
      }
      else if ( outlined ) {
        g.setColor( Color.gray );
        g.drawRect( x - 1, GAP - 1, sizes[ i ].width + 1, sizes[ i ].height + 1 );
      }
    }
  }


  /**
   * a press on a cell selects it
   */
  protected void processMouseEvent( MouseEvent e ) {
    if ( e.getID() == MouseEvent.MOUSE_PRESSED ) {
      for ( int i = 0; i < sizes.length; i++ ) {
        if ( (e.getX() >= cellX( i ) - GAP)  &&  (e.getX() < cellX( i + 1 ) - GAP) ) {
          selected = i;
          repaint();
          if ( listener != null )
            listener.actionPerformed( new ActionEvent( this, ActionEvent.ACTION_PERFORMED, "" ) );
          break;
        }
      }
    }
    super.processMouseEvent( e );
  }

} // end ImageSelector class
