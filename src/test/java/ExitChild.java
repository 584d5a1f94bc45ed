import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

/**
 * Run in a child JVM by SwitchExitWarningTest: starts the program, then chooses File > Exit
 * ("exit") or closes the main window ("close"). On the way out it prints whether the games'
 * extra frames are still displayable. Ends with status 3 if the program does not end itself.
 */
public class ExitChild {

  public static void main( String[] args ) throws Exception {
    Probability p = ProbabilityDriver.start();
    Frame frame = (Frame)p.getParent();
    SpinnerGame spinners = ProbabilityDriver.one( p, SpinnerGame.class );
    DiceGame dice = ProbabilityDriver.one( p, DiceGame.class );
    ProbabilityDriver.click( ProbabilityDriver.button( spinners, "New Spinner" ) );
    Runtime.getRuntime().addShutdownHook( new Thread( () -> System.out.println( "frames displayable: "
        + spinners.selectionFrame.isDisplayable() + " " + dice.makeFrame.isDisplayable() ) ) );
    if ( args[ 0 ].equals( "exit" ) ) {
      MenuItem exit = frame.getMenuBar().getMenu( 0 ).getItem( 0 );
      ProbabilityDriver.onEdt( () -> exit.dispatchEvent( new ActionEvent( exit, ActionEvent.ACTION_PERFORMED, "Exit" ) ) );
    }
    else
      ProbabilityDriver.onEdt( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
    Thread.sleep( 10000 );
    System.exit( 3 );
  }
}
