import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.peltara.layout.FlexGridLayout;

public class MakeYourOwnSpinnersTest {

  private Probability p = ProbabilityDriver.start();
  private ASpinnerGame game = ProbabilityDriver.one( p, ASpinnerGame.class );
  private ASpinCanvas spinner = ProbabilityDriver.one( game, ASpinCanvas.class );
  private TallyCanvas tally = ProbabilityDriver.one( game, TallyCanvas.class );
  private Button spin = ProbabilityDriver.button( game, "Spin" );

  {
    ProbabilityDriver.select( ProbabilityDriver.one( p, ImageSelector.class ), 1 );
    ProbabilityDriver.waitFor( game::isShowing );
  }

  @After
  public void close() {
    ProbabilityDriver.closeAll();
  }

  // the '+' (row 1) or '-' (row 2) under the colour in column 0 to 3: red, blue, yellow, green
  private Button sectionButton( int row, int colour ) {
    for ( Panel panel : ProbabilityDriver.all( game, Panel.class ) )
      if ( panel.getLayout() instanceof FlexGridLayout )
        return (Button)panel.getComponent( row * 4 + colour );
    throw new AssertionError( "no colour grid" );
  }

  private int[] angles() {
    return Arrays.copyOf( spinner.angles, spinner.num_sections );
  }

  private int tallied() {
    return Arrays.stream( tally.vals ).sum();
  }

  @Test
  public void plusMinusDragAndResetChangeTheSpinner() {
    ProbabilityDriver.click( spin );
    ProbabilityDriver.waitFor( spin::isEnabled );
    assertEquals( 1, tallied() );

    // red '+': 30 degrees from green, the last section with 60 or more, to a red section at the end
    ProbabilityDriver.click( sectionButton( 1, 0 ) );
    assertArrayEquals( new int[] { 90, 90, 90, 60, 30 }, angles() );
    assertEquals( Color.red, spinner.colors[ 4 ] );
    assertEquals( 0, tallied() );
    assertEquals( "Total Number of Spins = 0", ProbabilityDriver.label( game, "Total" ).getText() );

    // blue '-': blue's 90 degrees go to red before it
    ProbabilityDriver.click( sectionButton( 2, 1 ) );
    assertArrayEquals( new int[] { 180, 90, 60, 30 }, angles() );
    assertEquals( Arrays.asList( "Red", "Yellow", "Green" ), spinner.get_color_names() );

    // the handle at 180 degrees, dragged to about 125, makes red 120 (30-degree steps)
    int r = spinner.spinner_size / 2;
    int cx = spinner.getSize().width / 2, cy = spinner.getSize().height / 2;
    ProbabilityDriver.mouse( spinner, MouseEvent.MOUSE_PRESSED, cx - r, cy );
    ProbabilityDriver.mouse( spinner, MouseEvent.MOUSE_DRAGGED, cx - 34, cy - 49 );
    ProbabilityDriver.mouse( spinner, MouseEvent.MOUSE_RELEASED, cx - 34, cy - 49 );
    assertArrayEquals( new int[] { 120, 150, 60, 30 }, angles() );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "Reset Spinner" ) );
    assertArrayEquals( new int[] { 90, 90, 90, 90 }, angles() );
    assertEquals( Arrays.asList( "Red", "Blue", "Yellow", "Green" ), spinner.get_color_names() );
  }

  @Test
  public void spinsTallyPerColourUntilCleared() {
    ProbabilityDriver.select( ProbabilityDriver.all( game, ImageSelector.class ).get( 0 ), 2 );
    ProbabilityDriver.click( spin );
    assertFalse( spin.isEnabled() );
    ProbabilityDriver.waitFor( spin::isEnabled );
    assertEquals( 10, tallied() );
    assertEquals( "Total Number of Spins = 10", ProbabilityDriver.label( game, "Total" ).getText() );

    ProbabilityDriver.select( ProbabilityDriver.all( game, ImageSelector.class ).get( 0 ), 0 );
    ProbabilityDriver.click( spin );
    ProbabilityDriver.waitFor( spin::isEnabled );
    assertEquals( 11, tallied() );
    assertEquals( "Total Number of Spins = 11", ProbabilityDriver.label( game, "Total" ).getText() );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "Clear Tally" ) );
    assertEquals( 0, tallied() );
    assertEquals( "Total Number of Spins = 0", ProbabilityDriver.label( game, "Total" ).getText() );
  }

  @Test
  public void changesWithoutRoomOrColourAreRefused() {
    // eight red '+' leave twelve 30-degree sections; a ninth finds no section with room
    for ( int i = 0; i < 9; i++ )
      ProbabilityDriver.click( sectionButton( 1, 0 ) );
    assertEquals( 12, spinner.num_sections );
    for ( int a : angles() )
      assertEquals( 30, a );

    ProbabilityDriver.click( ProbabilityDriver.button( game, "Reset Spinner" ) );
    ProbabilityDriver.click( sectionButton( 2, 1 ) );
    ProbabilityDriver.click( sectionButton( 2, 1 ) );
    assertArrayEquals( new int[] { 180, 90, 90 }, angles() );

    // a handle dragged past the start of its section would leave it no angle
    int r = spinner.spinner_size / 2;
    int cx = spinner.getSize().width / 2, cy = spinner.getSize().height / 2;
    ProbabilityDriver.mouse( spinner, MouseEvent.MOUSE_PRESSED, cx - r, cy );
    ProbabilityDriver.mouse( spinner, MouseEvent.MOUSE_DRAGGED, cx + 50, cy - 2 );
    assertArrayEquals( new int[] { 180, 90, 90 }, angles() );
  }

  @Test
  public void sectionsAddUpAndKeepTheirColoursAndCounts() {
    // seven sections share all 360 degrees, so a pointer at 358 is in the last
    ASpinCanvas seven = new ASpinCanvas( 7 );
    assertEquals( 360, Arrays.stream( seven.angles ).sum() );
    seven.ptr_loc = 358;
    assertEquals( 6, seven.get_section_num() );

    // twelve sections by halving have names, and room in the first ones refuses a thirteenth
    ASpinCanvas twelve = new ASpinCanvas( 4 );
    twelve.set_num_sections( 12 );
    assertEquals( 12, twelve.get_color_names().size() );
    assertFalse( twelve.add_section( Color.red, "Red" ) );

    // removing a middle section leaves no count with the wrong section
    ASpinCanvas four = new ASpinCanvas( 4 );
    four.tallies[ 1 ] = 5;
    four.remove_section( Color.cyan );
    assertEquals( 0, four.get_hits( "Green" ) );
  }
}
