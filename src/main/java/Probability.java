import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.peltara.gui11.HorizontalRule;
import org.peltara.gui11.ImageLoadMonitor;
import org.peltara.gui11.MenuCreator;
import org.peltara.gui11.PeltaraApplicationFrame;
import org.peltara.gui11.PeltaraCopyright;
import org.peltara.layout.StackLayout;
import org.peltara.listeners.ImageLoader;

/*
 * This is a collection of dice and spinner probabilities games.
 * This contains two spinner probabilities games:
 * the spinner and arrow and dice sums games.
 *
 */
public class Probability extends Applet implements ImageLoader, ActionListener {

  // for running as either an application or applet
  private static boolean isApplication = false;

  // different cards of the game
  private final String SPINNER_CARD = "spinnercard";
  private final String ASPINNER_CARD = "aspinnercard";
  private final String DICE_CARD = "dicecard";

  // for loading up in the init, creating an ImageLoadMonitor
  private final String[] IMAGE_NAMES = {
                                "images/spinner.gif",         // 0
                                "images/aspinner.gif",        // 1
                                "images/die.gif",             // 2
                                "images/spinner1.gif",        // 3
                                "images/spinner2.gif",        // 4
                                "images/spinner3.gif",        // 5
                                "images/spinner4.gif",        // 6
                                "images/spinner5.gif",        // 7
                                "images/spinner6.gif",        // 8
                                "images/die1_0.gif",          // 9
                                "images/die1_1.gif",          // 10
                                "images/die1_2.gif",          // 11
                                "images/die1_3.gif",          // 12
                                "images/die1_4.gif",          // 13
                                "images/die1_5.gif",          // 14
                                "images/die1_6.gif",          // 15
                                "images/die1_7.gif",          // 16
                                "images/die1_8.gif",          // 17
                                "images/die1_9.gif",          // 18
                                "images/die1_10.gif",         // 19
                                "images/die1_11.gif",         // 20
                                "images/die2_11.gif",         // 21
                                "images/die3_11.gif",         // 22
                                "images/die4_11.gif",         // 23
                                "images/die5_11.gif",         // 24
                                "images/die6_11.gif",         // 25
                                "images/123456die.gif",       // 26
                                "images/112233die.gif",       // 27
                                "images/122333die.gif",       // 28
                                "images/224466die.gif" };     // 29

  private final String GAME_NAMES[] = {
                                              "Preset Spinners",
                                              "Make Your Own Spinners",
                                              "Dice Sums" };

  private ImageSelector isGameType;
  private int curGame = 0;      // at spinner game

  private Label            lGame;
  private Panel            pGame;
  private CardLayout       gameLayout;
  private SpinnerGame      spinnerGame;
  private ASpinnerGame     aSpinnerGame;
  private DiceGame         diceGame;


  public void init() {

    // set the background color to white
    setBackground( Color.white );

    // create a 350 x 200 image for the load monitor
    Image image = createImage( 350, 200 );

    // load all the images in an image load monitor
    ImageLoadMonitor im =
        new ImageLoadMonitor( IMAGE_NAMES, image,this,this );
    // The monitor is given the same 350 x 200 size as the image it draws into.
    im.setSize(350,200);
    add( im );

    validate();

    repaint();

  } // end init method




  public void init2( Image[] images ) {

    // Clears the load monitor so the game layout starts from an empty applet.
    removeAll();      // remove image load monitor

    // Images are read by position in IMAGE_NAMES order: 0 to 2 for the selector, 3 to 8 for the
    // spinner game, 9 to 20 for the twelve frames of face 1, 21 to 25 for the last frames of faces
    // 2 to 6, and 26 to 29 for dice sums. Adding or reordering a name shifts every later group.
    int image_num = 0;

    // set up array for ImageSelector
    Image[] selector_image = new Image[ 3 ];
      selector_image[ 0 ] = images[ image_num++ ];
      selector_image[ 1 ] = images[ image_num++ ];
      selector_image[ 2 ] = images[ image_num++ ];

    // set up array for SpinnerGame
    Image[] s_images = new Image[ 6 ];
      for ( int i = 0; i < 6; i++ )
        s_images[ i ] = images[ image_num++ ];

    // set up array for DiceGame
    Image[][] d_images = new Image[ 6 ][ 12 ];
      for ( int i = 0; i < d_images[ 0 ].length; i++ )
        d_images[ 0 ][ i ] = images[ image_num++ ];
      // Faces 2 to 6 share face 1's first eleven frames, and only frame 11, the resting image, is
      // loaded per face. That way 17 files give six distinct final faces.
      for ( int i = 1; i < d_images.length; i++ ) {
        for ( int j = 0; j < d_images[ i ].length; j++ )
          d_images[ i ][ j ] = d_images[ 0 ][ j ];
        d_images[ i ][ 11 ] = images[ image_num++ ];
      }


    // set up array for DiceSums
    Image[] ds_images = new Image[ 4 ];
      for ( int i = 0; i < 4; i++ )
        ds_images[ i ] = images[ image_num++ ];

    Font font = getFont();
    font = new Font( font.getName(), font.getStyle(), font.getSize()+4 );

    pGame = new Panel( gameLayout = new CardLayout() );
      pGame.add( SPINNER_CARD, spinnerGame = new SpinnerGame( font, s_images ) );
      pGame.add( ASPINNER_CARD, aSpinnerGame = new ASpinnerGame( font ) );
      pGame.add( DICE_CARD, diceGame = new DiceGame( font, d_images,
                                                    ds_images) );
    // The first card shown must match curGame's starting value of 0 so the selector, label and
    // card agree.
    gameLayout.show( pGame, SPINNER_CARD );

    isGameType = new ImageSelector( selector_image, curGame,
                                    true );
    isGameType.addActionListener( this );

    lGame = new Label( GAME_NAMES[ curGame ], Label.CENTER );
    lGame.setFont( new Font( font.getName(), Font.BOLD, font.getSize() ) );

    Panel p1 = new Panel( new BorderLayout() );
    p1.add( "West", isGameType );
    p1.add( "Center", lGame );

    // set up layout of entire applet
    setLayout(new StackLayout("North"));
    add( "Fill", p1 );
    add( "Fill", new HorizontalRule() );
    add( "Fill", pGame );

    PeltaraCopyright copyright = new PeltaraCopyright( this );
    copyright.setFont( font );

    add( "Center", copyright );

    validate();

  } // end init2 method




  /**
   * stops the game
   */
  public void stop() {
    // Each game is checked for null because stop can arrive while images are still loading and
    // init2 has not yet created the games.
    if ( spinnerGame != null )
      spinnerGame.stop();
    if ( aSpinnerGame != null )
      aSpinnerGame.stop();
    if ( diceGame != null )
      diceGame.stop();
  } // end stop method




  /**
   * handles selection of a different game type in the ImageSelector
   */
  public void actionPerformed( ActionEvent ae ) {

    // check for an Exit menu selection if application
    if( isApplication  &&  MenuCreator.processExitEvent( ae ) )
      return;

    // Reselecting the game already shown neither switches cards nor sends change().
    if ( ae.getSource() == isGameType ) {

      // show right card
      if ( (isGameType.getSelected() == 0)  &&  (curGame != 0) )
        gameLayout.show( pGame, SPINNER_CARD );
      else if ( (isGameType.getSelected() == 1)  &&  (curGame != 1) )
        gameLayout.show( pGame, ASPINNER_CARD );
      else if ( (isGameType.getSelected() == 2)  &&  (curGame != 2) )
        gameLayout.show( pGame, DICE_CARD );

      // tell current showing game to change itself
      if ( isGameType.getSelected() != curGame ) {
        // change() goes to the game being left, so this must run before curGame is updated below.
        if ( curGame == 0 )
          spinnerGame.change();
        else if ( curGame == 1 )
          aSpinnerGame.change();
        else
          diceGame.change();
      }

      // find the new game type
      curGame = isGameType.getSelected();

      // change name of game
      lGame.setText( GAME_NAMES[ curGame ] );

    } // end if ( ae.getSource() == isGameType )
  } // end actionPerformed method




  /**
   * makes this an application.
   */
  public static void main( String args[] ) {
    // Set first so actionPerformed checks for the Exit menu item from the very first event.
    isApplication = true;
    Probability prob = new Probability();
    new PeltaraApplicationFrame( prob,
            MenuCreator.createOnlyExitMenu( prob ) ).validate();
  }



  // End Probabilities class
}
