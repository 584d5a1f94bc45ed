import static org.junit.Assert.fail;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.peltara.gui11.PeltaraApplicationFrame;

/**
 * Starts the program as a user does, through Probability.main, and works its controls with the
 * events that clicks make.
 */
class ProbabilityDriver {

  /** runs Probability.main and waits until the loaded images have built the game screen */
  static Probability start() {
    Probability.main( new String[ 0 ] );
    Probability found = null;
    for ( Frame f : Frame.getFrames() )
      if ( f instanceof PeltaraApplicationFrame  &&  f.isDisplayable() )
        found = (Probability)f.getComponent( 0 );
    Probability p = found;
    // each of the three games builds its tally on its first layout
    waitFor( () -> all( p, TallyCanvas.class ).size() == 3
                   && all( p, TallyCanvas.class ).stream().allMatch( t -> t.pics != null ) );
    return p;
  }

  /** disposes every frame, so the next start finds only its own */
  static void closeAll() {
    for ( Frame f : Frame.getFrames() )
      f.dispose();
  }

  static <T> List<T> all( Container c, Class<T> type ) {
    List<T> found = new ArrayList<>();
    for ( Component child : c.getComponents() ) {
      if ( type.isInstance( child ) )
        found.add( type.cast( child ) );
      if ( child instanceof Container )
        found.addAll( all( (Container)child, type ) );
    }
    return found;
  }

  static <T> T one( Container c, Class<T> type ) {
    return all( c, type ).get( 0 );
  }

  static Button button( Container c, String label ) {
    for ( Button b : all( c, Button.class ) )
      if ( b.getLabel().equals( label ) )
        return b;
    throw new AssertionError( "no button " + label );
  }

  static Label label( Container c, String start ) {
    for ( Label l : all( c, Label.class ) )
      if ( l.getText().trim().startsWith( start ) )
        return l;
    throw new AssertionError( "no label " + start );
  }

  static void onEdt( Runnable r ) {
    try {
      EventQueue.invokeAndWait( r );
    } catch ( Exception e ) {
      throw new RuntimeException( e );
    }
  }

  /** a click on the button, as its peer reports it */
  static void click( Button b ) {
    onEdt( () -> b.dispatchEvent( new ActionEvent( b, ActionEvent.ACTION_PERFORMED, b.getLabel() ) ) );
  }

  /** a press on the middle of cell i of the selector */
  static void select( ImageSelector s, int i ) {
    int cells = ((Object[])field( s, "sizes" )).length;
    int cell = (s.getPreferredSize().width - 3) / cells;
    int x = 3 + i * cell + cell / 2 - 2;
    onEdt( () -> s.dispatchEvent( new MouseEvent( s, MouseEvent.MOUSE_PRESSED,
        System.currentTimeMillis(), 0, x, s.getSize().height / 2, 1, false ) ) );
  }

  static void mouse( Component c, int id, int x, int y ) {
    onEdt( () -> c.dispatchEvent( new MouseEvent( c, id, System.currentTimeMillis(),
        MouseEvent.BUTTON1_DOWN_MASK, x, y, 1, false ) ) );
  }

  static Object field( Object o, String name ) {
    for ( Class<?> c = o.getClass(); c != null; c = c.getSuperclass() ) {
      try {
        Field f = c.getDeclaredField( name );
        f.setAccessible( true );
        return f.get( o );
      } catch ( NoSuchFieldException e ) {
        // look in the superclass
      } catch ( IllegalAccessException e ) {
        throw new RuntimeException( e );
      }
    }
    throw new AssertionError( "no field " + name );
  }

  static void waitFor( BooleanSupplier condition ) {
    long end = System.currentTimeMillis() + 20000;
    while ( !condition.getAsBoolean() ) {
      if ( System.currentTimeMillis() > end )
        fail( "timed out" );
      try {
        Thread.sleep( 20 );
      } catch ( InterruptedException e ) {
        throw new RuntimeException( e );
      }
    }
    onEdt( () -> { } );
  }
}
