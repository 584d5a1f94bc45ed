/*
 * Drives the preset spinner game as a user would and checks the sections, colours, tally and total
 * label that follow. ProbabilityDriver sends each click and mouse press on the AWT event thread.
 * The field initialisers start a new program for each test, and close disposes every frame
 * afterwards so that the next start finds only its own frames.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

public class PresetSpinnersTest {

  /**
   * JUnit builds a new instance for each test, so each test method runs against its own started
   * program.
   */
  private SpinnerGame game = ProbabilityDriver.one( ProbabilityDriver.start(), SpinnerGame.class );
  private SpinCanvas spinner = ProbabilityDriver.one( game, SpinCanvas.class );
  private TallyCanvas tally = ProbabilityDriver.one( game, TallyCanvas.class );

  @After
  public void close() {
    ProbabilityDriver.closeAll();
  }

  @Test
  public void newSpinnerPicksAPresetAndRebuildsTheTally() {
    // The preset selector sits in a separate frame, so it is looked up from selectionFrame and not
    // from the game panel.
    Frame frame = game.selectionFrame;
    ImageSelector presets = ProbabilityDriver.one( frame, ImageSelector.class );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "New Spinner" ) );
    assertTrue( frame.isVisible() );
    // Index 5 is the sixth preset. Choosing it hides the frame and rebuilds the spinner and its
    // tally.
    ProbabilityDriver.select( presets, 5 );
    assertFalse( frame.isVisible() );
    assertEquals( 3, spinner.num_sections );
    assertArrayEquals( new double[] { 180, 120, 60 }, Arrays.copyOf( spinner.angles, 3 ), 0 );
    assertArrayEquals( new Color[] { Color.blue, Color.red, Color.yellow }, spinner.get_colors().toArray() );
    assertEquals( 3, tally.pics.length );

    // the fifth preset repeats red and yellow: one swatch per distinct colour
    ProbabilityDriver.click( ProbabilityDriver.button( game, "New Spinner" ) );
    ProbabilityDriver.select( presets, 4 );
    assertEquals( 6, spinner.num_sections );
    assertEquals( Arrays.asList( "Red", "Blue", "Yellow", "Green" ), spinner.get_color_names() );
    assertEquals( 4, tally.pics.length );

    // the close box only hides the frame; New Spinner shows it again
    ProbabilityDriver.click( ProbabilityDriver.button( game, "New Spinner" ) );
    // The WINDOW_CLOSING event is dispatched on the event thread. isDisplayable staying true shows
    // that the frame was hidden and not disposed.
    ProbabilityDriver.onEdt( () -> frame.dispatchEvent( new WindowEvent( frame, WindowEvent.WINDOW_CLOSING ) ) );
    assertFalse( frame.isVisible() );
    assertTrue( frame.isDisplayable() );
    ProbabilityDriver.click( ProbabilityDriver.button( game, "New Spinner" ) );
    assertTrue( frame.isVisible() );
  }

  @Test
  public void spinsAddToTheTallyAndTheTotalUntilCleared() {
    // The first selector in the game panel sets the number of spins. Index 2 gives 10 spins and
    // index 1 gives 5, which is why the totals read 10 and then 15.
    ImageSelector numSpins = ProbabilityDriver.all( game, ImageSelector.class ).get( 0 );
    Button spin = ProbabilityDriver.button( game, "Spin" );

    ProbabilityDriver.select( numSpins, 2 );
    ProbabilityDriver.click( spin );
    // Spin stays disabled while a spin runs. waitFor polls until it is enabled again and then
    // flushes the event queue before the counts are read.
    assertFalse( spin.isEnabled() );
    ProbabilityDriver.waitFor( spin::isEnabled );
    // Only two values are summed because the default spinner has two colours, as the cleared array
    // {0, 0} shows.
    assertEquals( 10, tally.vals[ 0 ] + tally.vals[ 1 ] );
    assertEquals( "Total Number of Spins = 10", ProbabilityDriver.label( game, "Total" ).getText() );

    ProbabilityDriver.select( numSpins, 1 );
    ProbabilityDriver.click( spin );
    ProbabilityDriver.waitFor( spin::isEnabled );
    assertEquals( 15, tally.vals[ 0 ] + tally.vals[ 1 ] );
    assertEquals( "Total Number of Spins = 15", ProbabilityDriver.label( game, "Total" ).getText() );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "Clear Tally" ) );
    assertArrayEquals( new int[] { 0, 0 }, tally.vals );
    assertEquals( "Total Number of Spins = 0", ProbabilityDriver.label( game, "Total" ).getText() );
  }

  @Test
  public void sectionLookupAndHitsFollowTheAnglesAndNames() {
    // the third preset: red, blue, red, blue quarters
    ProbabilityDriver.select( ProbabilityDriver.one( game.selectionFrame, ImageSelector.class ), 2 );
    // A pointer at 89.9 is still in section 0 and 90 starts section 1, so each section's upper
    // bound is exclusive.
    double[][] pointerAndSection = { { 0, 0 }, { 89.9, 0 }, { 90, 1 }, { 269, 2 }, { 359.9, 3 } };
    for ( double[] ps : pointerAndSection ) {
      spinner.ptr_loc = ps[ 0 ];
      assertEquals( "pointer at " + ps[ 0 ], (int)ps[ 1 ], spinner.get_section_num() );
    }
    // Sections 0 and 2 are both red, so get_hits adds by name: Red gets 2 + 3 = 5 and Blue gets
    // only section 1's 1.
    spinner.tallies[ 0 ] = 2;
    spinner.tallies[ 1 ] = 1;
    spinner.tallies[ 2 ] = 3;
    assertEquals( 5, spinner.get_hits( "Red" ) );
    assertEquals( 1, spinner.get_hits( "Blue" ) );

    // sections of 360/7 degrees: the running total keeps its fractions
    SpinCanvas seven = new SpinCanvas( 7 );
    // Each section is about 51.43 degrees. 153.5 lies between 102.86 and 154.29, so it is in
    // section 2. 358 lies past 308.57, so it is in section 6.
    for ( double[] ps : new double[][] { { 153.5, 2 }, { 358, 6 } } ) {
      seven.ptr_loc = ps[ 0 ];
      assertEquals( "pointer at " + ps[ 0 ], (int)ps[ 1 ], seven.get_section_num() );
    }
  }

  @Test
  public void aFinishedSpinStopsItsTimerThread() throws Exception {
    ProbabilityDriver.click( ProbabilityDriver.button( game, "Spin" ) );
    org.peltara.util11.Timer runner = (org.peltara.util11.Timer)ProbabilityDriver.field( spinner, "runner" );
    Thread ticker = (Thread)ProbabilityDriver.field( runner, "ticker" );
    ProbabilityDriver.waitFor( ProbabilityDriver.button( game, "Spin" )::isEnabled );
    // join waits up to a second for the ticker to end once Spin is enabled again; a live ticker
    // after that fails the test.
    ticker.join( 1000 );
    assertFalse( ticker.isAlive() );
  }
}
