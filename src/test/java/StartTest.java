import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.MenuBar;

import org.junit.After;
import org.junit.Test;
import org.peltara.gui11.HorizontalRule;
import org.peltara.gui11.PeltaraCopyright;

public class StartTest {

  @After
  public void close() {
    ProbabilityDriver.closeAll();
  }

  @Test
  public void startShowsPresetSpinnersBuiltFromTheLoadedImages() {
    Probability p = ProbabilityDriver.start();

    MenuBar menu = ((Frame)p.getParent()).getMenuBar();
    assertEquals( "File", menu.getMenu( 0 ).getLabel() );
    assertEquals( "Exit", menu.getMenu( 0 ).getItem( 0 ).getLabel() );

    // the selector's three 40 x 40 game images came through the load monitor in IMAGE_NAMES order
    ImageSelector games = ProbabilityDriver.one( p, ImageSelector.class );
    assertEquals( 3 * 40 + 4 * 3, games.getPreferredSize().width );
    assertEquals( 0, games.getSelected() );
    assertEquals( "Preset Spinners", ProbabilityDriver.label( p, "Preset" ).getText() );
    // the applet stacks the selector and name, a rule, the game cards and the copyright line
    assertEquals( 4, p.getComponentCount() );
    assertTrue( p.getComponent( 1 ) instanceof HorizontalRule );
    assertTrue( p.getComponent( 3 ) instanceof PeltaraCopyright );

    SpinnerGame spinners = ProbabilityDriver.one( p, SpinnerGame.class );
    assertTrue( spinners.isShowing() );
    assertFalse( ProbabilityDriver.one( p, ASpinnerGame.class ).isShowing() );
    assertFalse( ProbabilityDriver.one( p, DiceGame.class ).isShowing() );
    ProbabilityDriver.button( spinners, "New Spinner" );
    ProbabilityDriver.button( spinners, "Spin" );
    ProbabilityDriver.button( spinners, "Clear Tally" );
    ProbabilityDriver.label( spinners, "Number of Spins:" );
    assertEquals( "Total Number of Spins = 0", ProbabilityDriver.label( spinners, "Total" ).getText() );
    // the preset spinners frame holds the six 60 x 60 preset images
    Frame presets = (Frame)spinners.selectionFrame;
    assertEquals( 6 * 60 + 7 * 3, ProbabilityDriver.one( presets, ImageSelector.class ).getPreferredSize().width );
  }
}
