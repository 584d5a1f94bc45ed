/*
 * Checks that the top selector switches between the three games, and that File Exit and closing
 * the window both end the program. It also checks that the dice game warns once when thirty rolls
 * land in one tally row, but not at twenty. The exit tests run ExitChild in a separate JVM on the
 * same class path and check its exit status and output. The other tests start the program in this
 * JVM.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Graphics;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.peltara.gui11.MsgWindow;

public class SwitchExitWarningTest {

  @After
  public void close() {
    ProbabilityDriver.closeAll();
  }

  @Test
  public void theSelectorSwitchesGamesAndHidesTheFramesOfTheGameLeft() {
    Probability p = ProbabilityDriver.start();
    ImageSelector games = ProbabilityDriver.one( p, ImageSelector.class );
    SpinnerGame spinners = ProbabilityDriver.one( p, SpinnerGame.class );
    DiceGame dice = ProbabilityDriver.one( p, DiceGame.class );

    // the game already shown: no change(), so New Spinner's frame stays open
    ProbabilityDriver.click( ProbabilityDriver.button( spinners, "New Spinner" ) );
    ProbabilityDriver.select( games, 0 );
    assertTrue( spinners.selectionFrame.isVisible() );
    assertTrue( spinners.isShowing() );

    // Leaving the spinner game hides its selection frame and shows the make-your-own game with its
    // title.
    ProbabilityDriver.select( games, 1 );
    assertFalse( spinners.selectionFrame.isVisible() );
    assertTrue( ProbabilityDriver.one( p, ASpinnerGame.class ).isShowing() );
    assertEquals( "Make Your Own Spinners", ProbabilityDriver.label( p, "Make" ).getText() );

    ProbabilityDriver.select( games, 2 );
    assertTrue( dice.isShowing() );
    assertEquals( "Dice Sums", ProbabilityDriver.label( p, "Dice" ).getText() );
    // Both dice frames are opened so that the switch back can be checked to hide each of them.
    ProbabilityDriver.click( ProbabilityDriver.button( dice, "New Dice" ) );
    ProbabilityDriver.click( ProbabilityDriver.button( dice, "Make Dice" ) );

    ProbabilityDriver.select( games, 0 );
    assertFalse( dice.selectionFrame.isVisible() );
    assertFalse( dice.makeFrame.isVisible() );
    assertTrue( spinners.isShowing() );
    assertEquals( "Preset Spinners", ProbabilityDriver.label( p, "Preset" ).getText() );
  }

  private String runChild( String how, int expectedStatus ) throws Exception {
    // redirectErrorStream merges the child's error output into its standard output, so any stack
    // trace appears in the assertion message when the exit status differs.
    Process child = new ProcessBuilder( System.getProperty( "java.home" ) + File.separator + "bin" + File.separator + "java",
        "-cp", System.getProperty( "java.class.path" ), "ExitChild", how ).redirectErrorStream( true ).start();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // The output is read to its end before waitFor, so the child cannot block on a full pipe.
    child.getInputStream().transferTo( out );
    assertEquals( out.toString(), expectedStatus, child.waitFor() );
    return out.toString();
  }

  @Test
  public void fileExitEndsTheProgram() throws Exception {
    runChild( "exit", 0 );
  }

  @Test
  public void closingTheWindowStopsTheGamesAndEndsTheProgram() throws Exception {
    assertTrue( runChild( "close", 0 ).contains( "frames displayable: false false" ) );
  }

  private List<MsgWindow> warnings() {
    List<MsgWindow> shown = new ArrayList<>();
    // Window.getWindows also returns hidden windows, so only a MsgWindow that is showing counts as
    // a warning.
    for ( Window w : Window.getWindows() )
      if ( w instanceof MsgWindow  &&  w.isShowing() )
        shown.add( (MsgWindow)w );
    return shown;
  }

  @Test
  public void aRowPastTwentyWarnsOnceUntilTheTallyIsCleared() {
    Probability p = ProbabilityDriver.start();
    DiceGame dice = ProbabilityDriver.one( p, DiceGame.class );
    TallyCanvas tally = ProbabilityDriver.one( dice, TallyCanvas.class );
    Button roll = ProbabilityDriver.button( dice, "Roll Dice" );
    ProbabilityDriver.select( ProbabilityDriver.one( p, ImageSelector.class ), 2 );
    // Index 2 of the dice game's first selector makes each click roll ten times, which the 4 × 10
    // = 40 count later confirms.
    ProbabilityDriver.select( ProbabilityDriver.all( dice, ImageSelector.class ).get( 0 ), 2 );
    // every face 6, so all rolls land in the one row of 12
    ProbabilityDriver.click( ProbabilityDriver.button( dice, "Make Dice" ) );
    List<Checkbox> boxes = ProbabilityDriver.all( dice.makeFrame, Checkbox.class );
    // The boxes are taken as six per face, and box 6·f + 5 is ticked for each face f. Every roll
    // then sums to 12 and lands in tally row 0.
    ProbabilityDriver.onEdt( () -> { for ( int f = 0; f < 6; f++ ) boxes.get( 6 * f + 5 ).setState( true ); } );
    ProbabilityDriver.click( ProbabilityDriver.button( dice.makeFrame, "OK" ) );
    Runnable rollTen = () -> {
      ProbabilityDriver.click( roll );
      ProbabilityDriver.waitFor( roll::isEnabled );
      // After each batch the tally is painted directly on the event thread, and the Graphics taken
      // from getGraphics is disposed after use.
      ProbabilityDriver.onEdt( () -> { Graphics g = tally.getGraphics(); tally.paint( g ); g.dispose(); } );
    };

    rollTen.run();
    rollTen.run();
    assertTrue( warnings().isEmpty() );
    rollTen.run();
    // The warning may appear after the paint returns, so the test waits for it rather than
    // checking at once.
    ProbabilityDriver.waitFor( () -> warnings().size() == 1 );
    MsgWindow warning = warnings().get( 0 );
    assertEquals( "Warning!!!", warning.getTitle() );
    ProbabilityDriver.click( ProbabilityDriver.button( warning, "OK" ) );
    assertFalse( warning.isShowing() );

    // A fourth batch brings the row to 40 with no second warning.
    rollTen.run();
    assertEquals( 40, tally.vals[ 0 ] );
    assertTrue( warnings().isEmpty() );

    // Clearing resets the warning, so thirty more rolls bring it back.
    ProbabilityDriver.click( ProbabilityDriver.button( dice, "Clear Tally" ) );
    rollTen.run();
    rollTen.run();
    rollTen.run();
    ProbabilityDriver.waitFor( () -> warnings().size() == 1 );
  }
}
