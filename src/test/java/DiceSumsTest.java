/*
 * Runs the whole probability program and works its dice game: rolls against the tally and count,
 * face presets, hand-made dice, a die's random faces, and how TextPanel wraps lines and moves its
 * baseline. Each test starts its own program and closes all windows afterwards. Hidden state is
 * read by field name through ProbabilityDriver.field.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Font;
import java.awt.Frame;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Test;
import org.peltara.gui11.TextCanvas;
import org.peltara.gui11.TextPanel;

public class DiceSumsTest {

  /**
   * JUnit makes a new instance for each test, so these initialisers start a fresh program and find
   * its components every time.
   */
  private Probability p = ProbabilityDriver.start();
  private DiceGame game = ProbabilityDriver.one( p, DiceGame.class );
  private TallyCanvas tally = ProbabilityDriver.one( game, TallyCanvas.class );
  private Button roll = ProbabilityDriver.button( game, "Roll Dice" );
  private Die[] dice = ProbabilityDriver.all( game, Die.class ).toArray( new Die[ 0 ] );

  {
    // Cell 2 of the program's own selector brings up the dice game; waiting until it shows keeps
    // the tests from clicking components that are not yet on screen.
    ProbabilityDriver.select( ProbabilityDriver.one( p, ImageSelector.class ), 2 );
    ProbabilityDriver.waitFor( game::isShowing );
  }

  /**
   * Closing every window keeps one test's frames from catching the next test's lookups.
   */
  @After
  public void close() {
    ProbabilityDriver.closeAll();
  }

  private String total() {
    return (String)ProbabilityDriver.field( ProbabilityDriver.one( game, TextCanvas.class ), "text" );
  }

  private int[] faces( Die die ) {
    return (int[])ProbabilityDriver.field( die, "faceOrder" );
  }

  @Test
  public void rollsAddTheirSumsToTheTallyUntilCleared() {
    // The game's first selector sets how many rolls one click makes: cell 2 gives 10 and cell 1
    // gives 5, so the counts go 10, then 10 + 5 = 15.
    ProbabilityDriver.select( ProbabilityDriver.all( game, ImageSelector.class ).get( 0 ), 2 );
    ProbabilityDriver.click( roll );
    // The button stays disabled while the rolls run, so waiting until it is enabled again means
    // the tally is final.
    assertFalse( roll.isEnabled() );
    ProbabilityDriver.waitFor( roll::isEnabled );
    assertEquals( 10, Arrays.stream( tally.vals ).sum() );
    assertEquals( "Total Number of Rolls = 10", total() );
    // the shown roll is one of those counted: tally row s - 2 holds the sum s
    assertTrue( tally.vals[ dice[ 0 ].getValue() + dice[ 1 ].getValue() - 2 ] > 0 );

    ProbabilityDriver.select( ProbabilityDriver.all( game, ImageSelector.class ).get( 0 ), 1 );
    ProbabilityDriver.click( roll );
    ProbabilityDriver.waitFor( roll::isEnabled );
    assertEquals( 15, Arrays.stream( tally.vals ).sum() );
    assertEquals( "Total Number of Rolls = 15", total() );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "Clear Tally" ) );
    assertEquals( 0, Arrays.stream( tally.vals ).sum() );
    assertEquals( "Total Number of Rolls = 0", total() );
  }

  @Test
  public void newDiceAndMakeDiceSetTheFacesAndThePossibleSums() {
    Frame presets = game.selectionFrame;
    ProbabilityDriver.click( ProbabilityDriver.button( game, "New Dice" ) );
    assertTrue( presets.isVisible() );
    // Preset 1 gives both dice the faces 1,1,2,2,3,3, so the possible sums are 2 to 6: five tally
    // values, five pictures and a count reset to zero.
    ProbabilityDriver.select( ProbabilityDriver.one( presets, ImageSelector.class ), 1 );
    assertFalse( presets.isVisible() );
    assertArrayEquals( new int[] { 1, 1, 2, 2, 3, 3 }, faces( dice[ 0 ] ) );
    assertArrayEquals( new int[] { 1, 1, 2, 2, 3, 3 }, faces( dice[ 1 ] ) );
    assertArrayEquals( new int[] { 2, 3, 4, 5, 6 }, (int[])ProbabilityDriver.field( game, "tallyValues" ) );
    assertEquals( 5, tally.pics.length );
    assertEquals( "Total Number of Rolls = 0", total() );

    // Make Dice shows the faces; every face 6 leaves only the sum 12
    Frame make = game.makeFrame;
    ProbabilityDriver.click( ProbabilityDriver.button( game, "Make Dice" ) );
    assertTrue( make.isVisible() );
    Checkbox[] boxes = ProbabilityDriver.all( make, Checkbox.class ).toArray( new Checkbox[ 0 ] );
    // The boxes run six per face, box 6 * face + value - 1, so boxes 6, 13 and 32 are face 1 = 1,
    // face 2 = 2 and face 5 = 3 of that preset.
    assertTrue( boxes[ 6 ].getState() && boxes[ 12 + 1 ].getState() && boxes[ 30 + 2 ].getState() );
    // Checking value 6 on each face turns every face into 6, as the asserts below show, which
    // leaves 12 as the only sum.
    ProbabilityDriver.onEdt( () -> { for ( int f = 0; f < 6; f++ ) boxes[ 6 * f + 5 ].setState( true ); } );
    ProbabilityDriver.click( ProbabilityDriver.button( make, "OK" ) );
    assertFalse( make.isVisible() );
    assertArrayEquals( new int[] { 6, 6, 6, 6, 6, 6 }, faces( dice[ 0 ] ) );
    assertArrayEquals( new int[] { 12 }, (int[])ProbabilityDriver.field( game, "tallyValues" ) );
    assertEquals( 1, tally.pics.length );

    // Cancel leaves the faces as they were
    ProbabilityDriver.click( ProbabilityDriver.button( game, "Make Dice" ) );
    // Even a changed box is thrown away by Cancel.
    ProbabilityDriver.onEdt( () -> boxes[ 0 ].setState( true ) );
    ProbabilityDriver.click( ProbabilityDriver.button( make, "Cancel" ) );
    assertFalse( make.isVisible() );
    assertArrayEquals( new int[] { 6, 6, 6, 6, 6, 6 }, faces( dice[ 1 ] ) );
  }

  @Test
  public void everyFaceOfADieComesUp() {
    TreeSet<Integer> seen = new TreeSet<>();
    // With 600 fair rolls, the chance that some face never comes up is about 6 * (5/6)^600, far
    // too small to make the test flaky.
    for ( int i = 0; i < 600; i++ )
      seen.add( dice[ 0 ].rollNoAnim() );
    assertEquals( new TreeSet<>( Arrays.asList( 1, 2, 3, 4, 5, 6 ) ), seen );
  }

  @Test
  public void textPanelWrapsAtItsWidthAndOnNewlines() {
    TextPanel text = ProbabilityDriver.one( game, TextPanel.class );
    int lineHeight = text.getFontMetrics( text.getFont() ).getHeight();
    ProbabilityDriver.onEdt( () -> {
      text.clear();
      text.appendText( "one\ntwo" );
    } );
    // After clear, the single newline moves lineY down by exactly one line height.
    assertEquals( lineHeight, ProbabilityDriver.field( text, "lineY" ) );

    StringBuilder words = new StringBuilder();
    // The words reach at least two and a half panel widths, so they wrap onto three lines and
    // lineY ends two line heights down.
    while ( text.getFontMetrics( text.getFont() ).stringWidth( words.toString() ) < 5 * text.getSize().width / 2 )
      words.append( "word " );
    ProbabilityDriver.onEdt( () -> {
      text.clear();
      text.appendText( words.toString() );
    } );
    assertEquals( 2 * lineHeight, ProbabilityDriver.field( text, "lineY" ) );
  }

  @Test
  public void textPanelMeasuresWithItsFirstFontAndLowersTheBaselineForATallerOne() {
    Frame frame = new Frame();
    TextPanel text = new TextPanel( 1, 10 );
    frame.add( text );
    ProbabilityDriver.onEdt( () -> {
      frame.pack();
      text.appendText( "1 + " );
    } );
    int baseLine = (Integer)ProbabilityDriver.field( text, "baseLine" );
    int height = text.getFontMetrics( text.getFont() ).getHeight();
    Font taller = text.getFont().deriveFont( 3f * text.getFont().getSize() );
    ProbabilityDriver.onEdt( () -> {
      text.setFont( taller );
      text.appendText( "2" );
    } );
    // The baseline drops only by the taller font's extra height over the first font, because the
    // first line was measured with the first font.
    assertEquals( baseLine + text.getFontMetrics( taller ).getHeight() - height,
                  ProbabilityDriver.field( text, "baseLine" ) );
  }
}
