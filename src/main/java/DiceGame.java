/*
 * A two-dice panel that keeps a tally of the sums rolled. Roll Dice starts both dice. Each die
 * then sends an action event back to this panel. The second event of each pair adds a batch of 1,
 * 5 or 10 rolls to the tally and shows the last pair's sum. The constructor builds the main panel,
 * the tally panel and two hidden frames: one picks a preset die from images, the other sets each
 * face's number with radio checkboxes. setBounds builds the images the first time it runs.
 * newFaceOrder passes the shared faceOrder array to both dice and rebuilds the tally so it holds
 * only the sums those faces can make.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import org.peltara.gui11.BorderPanel;
import org.peltara.gui11.HorizontalRule;
import org.peltara.gui11.TextCanvas;
import org.peltara.gui11.TextPanel;
import org.peltara.layout.FlexGridLayout;
import org.peltara.layout.HStackLayout;
import org.peltara.layout.StackLayout;
import org.peltara.math11.Randomnyu;
import org.peltara.util11.ImageManipulator;

public class DiceGame extends Panel implements ActionListener {
  private final int DIE_WIDTH=52, DIE_HEIGHT=52;
  /**
   * totalRolls counts rolls since the last clear or dice change. rollPending is 1 between a Roll
   * Dice press and the first die event that follows it.
   */
  private int totalRolls=0, rollPending=0;
  private final Color DIE1_COLOR=Color.red,
		      DIE2_COLOR=Color.green;
  private final int TALLY_WIDTH=200, TALLY_HEIGHT=200;
  /**
   * faceOrder holds the number on each of the six faces and is used by both dice. tallyValues maps
   * each tally slot to the sum it counts. It starts as every sum from 2 to 12, and newFaceOrder
   * shrinks it to the reachable sums.
   */
  private int faceOrder[]={1,2,3,4,5,6},
	      tallyValues[]={2,3,4,5,6,7,8,9,10,11,12};
  private Font boldFont;
  private Button bNewDice, bMakeDice;
  private Die die1, die2;
  private TextPanel tpSum;
  private Panel pSum;
  private Button bRoll;
  private ImageSelector isNumRolls;
  private TallyCanvas cTally;
  private TextCanvas lTotalRolls;
  private Button bClearTally;
  private ImageSelector isNewDice;
  Frame selectionFrame;
  private Checkbox cbFaceNums[][];
  private Button bMakeFrameOK, bMakeFrameCancel;
  Frame makeFrame;

  /**
   * The roll-count choices, indexed by isNumRolls.getSelected(), so selection 2 means 10 rolls per
   * press.
   */
  private int rollNums[]={1,5,10};
  private Font font;
  private Image presetDiceImages[];
  private boolean imagesCreated=false;
  /**
   * Toggled by each die event, so only the second event of a pair does the tally work.
   */
  private boolean firstFinished=false;
  /**
   * Always 11 swatches, where index i shows the sum i+2. newFaceOrder selects subsets from this
   * full set.
   */
  private Image tallyImgs[];
  private int swatchW, swatchH;
  /**
   * One count per slot, parallel to tallyValues.
   */
  private int tally[];
  Randomnyu rand;
//****************************************************************************
  DiceGame(Font fnt, Image dieImages[][], Image presetDiceImages[]) {
    font=fnt;
    setFont(font);

    this.presetDiceImages=presetDiceImages;

    rand=new Randomnyu();

    bNewDice=new Button("New Dice");
    bNewDice.addActionListener(this);
    bMakeDice=new Button("Make Dice");
    bMakeDice.addActionListener(this);
    Panel dicePanel1=new Panel();
    dicePanel1.add(bNewDice);
    dicePanel1.add(bMakeDice);
    
    die1=new Die(dieImages, DIE1_COLOR);
    die1.addActionListener(this);
    die2=new Die(dieImages, DIE2_COLOR);
    die2.addActionListener(this);
    Panel dicePanel2=new Panel();
    dicePanel2.add(die1);
    dicePanel2.add(die2);

    FontMetrics fm=getFontMetrics(font);
    // Every roll-count image is sized to the widest label, "10", so 1, 5 and 10 all fit in the
    // same box.
    int imgWidth=fm.stringWidth("10");
    int imgHeight=fm.getAscent();
    Label l;

    Dimension sizes[]=new Dimension[rollNums.length];
    for (int i=0; i < sizes.length; i++) 
      sizes[i]=new Dimension(imgWidth, imgHeight);
    
    // Only sizes are given here. The images themselves are drawn in setBounds, and selection 0
    // starts on one roll per press.
    isNumRolls=new ImageSelector(sizes, 0);
    isNumRolls.addActionListener(this);

    l=new Label("Sum of Dice:", Label.CENTER);
    tpSum=new TextPanel(1, 10);

    Label lNumRolls=new Label("Number of Rolls:");
    lNumRolls.setFont(font);
    Panel pNumRolls=new Panel();
    pNumRolls.add(lNumRolls);
    pNumRolls.add(isNumRolls);

    bRoll=new Button("Roll Dice");
    bRoll.addActionListener(this);

    cTally=new TallyCanvas();
    // A swatch is sized to fit two digits, the widest being "12".
    swatchW=fm.stringWidth("00");
    swatchH=fm.getAscent();
    cTally.setSize(TALLY_WIDTH,12*swatchH);
    cTally.setFormat(font, (swatchH - 2), 5, 3);

    BorderPanel pTallyContainer=new BorderPanel(2);
    pTallyContainer.add(cTally);

    lTotalRolls=new TextCanvas("Total Number of Rolls = 0", 300, 30, 
			       Label.RIGHT);

    bClearTally=new Button("Clear Tally");
    bClearTally.addActionListener(this);

    Panel tallyPanel=new Panel();
    tallyPanel.setLayout(new StackLayout("North"));
    tallyPanel.add("Center", new Label("Number of Cube Sums"));
    tallyPanel.add("Center", pTallyContainer);
    tallyPanel.add("Center", lTotalRolls);
    tallyPanel.add("Center", bClearTally);

    Panel pMain=new Panel();
    pMain.setLayout(new StackLayout("North"));
    pMain.add("Center", dicePanel1);
    pMain.add("Fill", new HorizontalRule());
    pMain.add("Center", dicePanel2);
    pMain.add("Center", l);
    pMain.add("Fill", tpSum);
    pMain.add("Center", pNumRolls);  
    pMain.add("Center", bRoll);
    
    setLayout(new HStackLayout("North"));
    add("Top", pMain);
    add("Top", tallyPanel);
    validate();

    isNewDice=new ImageSelector(presetDiceImages, 0);
    isNewDice.addActionListener(this);

    selectionFrame=new Frame ("New Dice");
    selectionFrame.setLayout(new FlowLayout());
    selectionFrame.add(isNewDice);
    selectionFrame.pack();
    
    
    selectionFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	selectionFrame.setVisible(false);
      }
    });

    // Row i is face i+1. Each row gets its own CheckboxGroup, so a face holds exactly one number,
    // and row i starts with number i+1 checked.
    cbFaceNums=new Checkbox[6][6];
    CheckboxGroup cbg;
    for (int i=0; i < 6; i++) {
      cbg=new CheckboxGroup();
      for (int j=0; j < 6; j++) {
	cbFaceNums[i][j]=new Checkbox ("" + (j+1), i==j, cbg);
      }
    }
	
    makeFrame=new Frame("Make Dice");
    Panel pTmp=new Panel();
    // Each row adds seven components: a face label followed by its six checkboxes.
    pTmp.setLayout(new FlexGridLayout(6, 7));
    for (int i=0; i < 6; i++) {
      pTmp.add("West", new TextCanvas("Face " + (i+1) + ":", 75, 30, 
				      Label.LEFT, Color.lightGray));
      for (int j=0; j < 6; j++) {
	pTmp.add("West", cbFaceNums[i][j]);
      }
    }

    bMakeFrameOK=new Button ("OK");
    bMakeFrameOK.addActionListener(this);

    bMakeFrameCancel=new Button ("Cancel");
    bMakeFrameCancel.addActionListener(this);

    Panel pBottomSection=new Panel(new HStackLayout("Center"));
    pBottomSection.add("East", bMakeFrameOK);
    pBottomSection.add("West", bMakeFrameCancel);

    makeFrame.setLayout(new StackLayout("North"));
    makeFrame.add("Left", pTmp);
    makeFrame.add("Center", pBottomSection);
    makeFrame.pack();

    makeFrame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
	makeFrame.setVisible(false);
      }
    });
  }
//**************************************************************
  public void change() {
    // Hides the popup frames without disposing them, so they can be shown again. stop() disposes
    // them.
    if ( selectionFrame != null ) 
      selectionFrame.setVisible(false);

    if (makeFrame != null) 
      makeFrame.setVisible(false);
  }
//**************************************************************
  public void stop() {
    if ( selectionFrame != null ) {
      selectionFrame.setVisible(false);
      selectionFrame.dispose();
    }

    if (makeFrame != null) {
      makeFrame.setVisible(false);
      makeFrame.dispose();
    }
  }
//**************************************************************
  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);

    // Runs once. createImage returns null until the panel is displayable, so the images wait until
    // the panel is laid out.
    if (!imagesCreated) {

      FontMetrics fm=getFontMetrics(font);
      int imgWidth=fm.stringWidth("10");
      int imgHeight=fm.getAscent();

      int baseline=imgHeight;
      Image images[]=new Image[rollNums.length];
      for (int i=0; i < rollNums.length; i++) {
	images[i]=createImage(imgWidth, imgHeight);
	// Centers each number horizontally inside the shared image width.
	int x1=(imgWidth-fm.stringWidth(""+rollNums[i]))/2;
	Graphics g=images[i].getGraphics();
	g.setColor(Color.blue);
	g.fillRect(0,0,imgWidth,imgHeight);
	g.setColor(Color.black);
	g.setFont(font);
	g.drawString(""+rollNums[i], x1, baseline);
	// Makes the blue fill transparent, so only the black digit remains.
	images[i]=ImageManipulator.makeTransparent(images[i], this, Color.blue);
      }
      isNumRolls.setImages(images);

      // Also zeroes the tally and the total, which happens only on this first pass.
      setupTally();
      
      imagesCreated=true;
    }
      
    // show initial sums
    tpSum.clear();
    tpSum.setAlignment(TextPanel.CENTER);
    // boldFont is first created here. actionPerformed and newFaceOrder reuse it, so they expect
    // setBounds to have run at least once.
    boldFont = new Font(font.getName(), Font.BOLD, font.getSize());
    tpSum.setFont(boldFont);
    tpSum.setForeground(DIE1_COLOR);
    tpSum.appendText(""+die1.getValue());
    tpSum.setForeground(getForeground());
    tpSum.appendText(" + ");
    tpSum.setForeground(DIE2_COLOR);
    tpSum.appendText(""+die2.getValue());
    tpSum.setForeground(getForeground());
    tpSum.appendText("  =  ");
    tpSum.appendText(""+ (die1.getValue() + die2.getValue()) );
    tpSum.setVisible(true);
    tpSum.repaint();
  }
//**************************************************************
  private void setupTally() {
    // If any image or its Graphics cannot be made, the method returns before tally is created or
    // passed to cTally.
    boolean fail=false;

    FontMetrics fm=getFontMetrics(font);
    
    tallyImgs=new Image[11];

    for (int i=0; i < tallyImgs.length; i++) {
      tallyImgs[i]=createImage(swatchW, swatchH);
      if (tallyImgs[i] == null)  {
	fail=true;
	break;
      }
	
      Graphics g=tallyImgs[i].getGraphics();
      if (g == null) {
	fail=true;
	break;
      }
      g.setColor(getBackground());
      g.fillRect(0, 0, swatchW, swatchH);
      g.setFont(font);
      g.setColor(Color.red);
      // Right-aligns the sum in the swatch and puts the baseline at the bottom edge.
      g.drawString("" + (i+2), swatchW-fm.stringWidth(""+(i+2)), swatchH);
    }
    if (fail)
      return;
    
    // Eleven slots match the initial full tallyValues of 2 through 12.
    tally=new int[11];
    for (int i=0; i < tally.length; i++) 
      tally[i]=0;

    cTally.setImages(tallyImgs, tally);
    totalRolls=0;
    lTotalRolls.setText("Total Number of Rolls = " + totalRolls);
    validate();
  }
//**************************************************************
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == bRoll) {
      // The sum is hidden while the dice roll. The button stays disabled until the second die
      // event turns it back on, which stops a second press mid-roll.
      tpSum.setVisible(false);

      die1.roll();
      die2.roll();

      rollPending=1;
      bRoll.setEnabled(false);
    }
    else if ((e.getSource() == die1) || (e.getSource() == die2)) {
      if (firstFinished) {

	// roll the rest of the dies
	int d1Val, d2Val;
	// The rolled pair shown on screen counts as one roll, so this loop adds the rest. For example,
	// with 10 selected it does 9 rolls here, the visible pair is tallied below, and the tally
	// grows by 10.
	for (int i=0; i < rollNums[isNumRolls.getSelected()]-1; i++) {
	  d1Val=die1.rollNoAnim();
	  d2Val=die2.rollNoAnim();
	  // A linear search finds the slot whose sum matches. If no entry matches, tallyIndex stays at
	  // 0.
	  int tallyIndex=0;
	  for (int j=0; j < tallyValues.length; j++) {
	    if (tallyValues[j] == d1Val+d2Val) {
	      tallyIndex=j;
	      break;
	    }
	  }
	  tally[tallyIndex]++;
	}

	// The pair left showing on the dice is tallied last, so it matches the sum shown below.
	d1Val=die1.getValue();
	d2Val=die2.getValue();
	int tallyIndex=0;
	for (int j=0; j < tallyValues.length; j++) {
	  if (tallyValues[j] == d1Val+d2Val) {
	    tallyIndex=j;
	    break;
	  }
	}
	tally[tallyIndex]++;

	// show the sum
	tpSum.setVisible(true);
	tpSum.clear();
	tpSum.setFont(boldFont);
	tpSum.setAlignment(TextPanel.CENTER);
	tpSum.setForeground(DIE1_COLOR);
	tpSum.appendText(""+die1.getValue());
	tpSum.setForeground(getForeground());
	tpSum.appendText(" + ");
	tpSum.setForeground(DIE2_COLOR);
	tpSum.appendText(""+die2.getValue());
	tpSum.setForeground(getForeground());
	tpSum.appendText("  =  ");
	tpSum.appendText(""+ (die1.getValue() + die2.getValue()));
	tpSum.setDefAttribs();
	tpSum.repaint();

	// show the tally
	cTally.setValues(tally);
	
	bRoll.setEnabled(true);

	firstFinished=false;
      }
      else
	firstFinished=true;

      // Roll Dice sets rollPending to 1 and the first die event clears it, so the total grows once
      // per press by 1, 5 or 10.
      if (rollPending == 1) {
	totalRolls += rollNums[isNumRolls.getSelected()];
	lTotalRolls.setText("Total Number of Rolls = " + totalRolls);
	validate();
	rollPending=0;
      }
    }
    else if ( e.getSource() == bClearTally ) {
      // Zeroes the counts in place, keeping the same array and slot layout for the current faces.
      for ( int i=0; i < tally.length; i++ )
	tally[i] = 0;
      cTally.setValues(tally);
      totalRolls=0;
      lTotalRolls.setText("Total Number of Rolls = " + totalRolls);
      cTally.setHasOopsShown(false);
      validate();
    }
    else if (e.getSource() == bNewDice) {
      selectionFrame.setVisible(true);
    }
    else if ( e.getSource() == isNewDice ) {
      cTally.setHasOopsShown(false);

      int ndVal=isNewDice.getSelected();

      // Each row is a preset die, indexed by the preset image position. Row 3, {2,2,4,4,6,6}, can
      // make only the sums 4, 6, 8, 10 and 12, so the tally shrinks to 5 slots.
      int[][] t = {{1,2,3,4,5,6},
		   {1,1,2,2,3,3},
		   {1,2,2,3,3,3},
		   {2,2,4,4,6,6}};

      // faceOrder now refers to this row itself, and the Make Dice OK branch later writes into it.
      faceOrder=t[ndVal];
      newFaceOrder();
      totalRolls=0;
      lTotalRolls.setText("Total Number of Rolls = " + totalRolls);

      validate();
      selectionFrame.setVisible(false);
    }
    else if (e.getSource() == bMakeDice) {
      cTally.setHasOopsShown(false);
      // set checkboxes according to current faceOrder
      for ( int i=0; i < faceOrder.length; i++ ) 
	cbFaceNums[i][faceOrder[i]-1].setState(true);

      makeFrame.setVisible(true);
    }
    else if (e.getSource() == bMakeFrameCancel) {
      makeFrame.setVisible(false);
    }
    else if (e.getSource() == bMakeFrameOK) {
      // For each face, the first checked box gives its number, j+1. The result is written into
      // faceOrder in place before both dice are updated.
      for (int i=0; i < cbFaceNums.length; i++) {
	for ( int j=0; j < cbFaceNums[i].length; j++ ) {
	  if (cbFaceNums[i][j].getState()) {
	    faceOrder[i] = j+1;
	    break;
	  }
	}
      }
      newFaceOrder();
      totalRolls=0;
      lTotalRolls.setText("Total Number of Rolls = " + totalRolls);

      validate();
      makeFrame.setVisible(false);
    }
  }
//**************************************************************
  private void newFaceOrder() {

    die1.setFaces(faceOrder);
    die2.setFaces(faceOrder);

    die1.repaint();
    die2.repaint();
    
    // show initial sums
    tpSum.setVisible(true);
    tpSum.clear();
    tpSum.setFont(boldFont);
    tpSum.setAlignment(TextPanel.CENTER);
    tpSum.setForeground(DIE1_COLOR);
    tpSum.appendText(""+die1.getValue());
    tpSum.setForeground(getForeground());
    tpSum.appendText(" + ");
    tpSum.setForeground(DIE2_COLOR);
    tpSum.appendText(""+die2.getValue());
    tpSum.setForeground(getForeground());
    tpSum.appendText("  =  ");
    tpSum.appendText(""+ (die1.getValue() + die2.getValue()) );
    tpSum.setDefAttribs();
    tpSum.repaint();

    // find out which sums are possible
    boolean sumVals[]=new boolean[11];
    for (int i=0; i < sumVals.length; i++)
      sumVals[i]=false;
    // for each number on the first die
    for (int i=0; i < faceOrder.length; i++)
      // add that number to each number on second die
      for (int j=0; j < faceOrder.length; j++)
	sumVals[faceOrder[i]+faceOrder[j]-2]=true;

    // count number of images used
    int count=0;
    for (int i=0; i < sumVals.length; i++) {
      if (sumVals[i])
	count++;
    }

    // New arrays zero all counts whenever the faces change. The callers reset totalRolls to match.
    tally=new int[count];
    tallyValues=new int[count];
    Image t[]=new Image[count];

    count=0;
    for (int i=0; i < sumVals.length; i++) {
      if (sumVals[i]) {
	// Reachable sums keep their original swatch and value in rising order. This keeps tallyValues
	// and the images lined up slot by slot.
	t[count]=tallyImgs[i];
	tallyValues[count]=i+2;
	count++;
      }
    }
    cTally.setImages(t, tally);
  }
//**************************************************************
}
