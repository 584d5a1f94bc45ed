/*
 * Builds a spinner experiment panel: a SpinCanvas with spin controls on the left, a per-color
 * tally on the right, and a separate frame of preset spinners. Pressing Spin clears the canvas's
 * own counts, uses the chosen option (1, 5 or 10) as both the spin count and the number of turns,
 * and disables the button until the canvas fires its completion event. That event adds the
 * canvas's hits per color into this panel's running tally and total. Picking a preset goes through
 * setSpinner, which resets sections, angles and colors and rebuilds the swatches with a zeroed
 * tally. Images need a displayable component, so the option and swatch images are made in the
 * first setBounds call.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.peltara.gui11.BorderPanel;
import org.peltara.layout.HStackLayout;
import org.peltara.layout.StackLayout;
import org.peltara.util11.ImageManipulator;

public class SpinnerGame extends Panel implements ActionListener {

    private final int TALLY_WIDTH  = 200;
    private final int TALLY_HEIGHT = 120;
    private final int SWATCH_SIZE  = 30;

    /**
     * totalSpins counts every spin since the last clear; spinCount is the number asked for in the
     * current run.
     */
    private int    totalSpins = 0;
    private int    spinCount = 0;

    private Button     bNewSpinner;
    private SpinCanvas spinner;
    private Button 	   bSpin;
    private ImageSelector isNumSpins;
    private TallyCanvas cTally;
    private Label lTotalSpins;
    private Button        bClearTally;
    private ImageSelector isNewSpinner;
    /**
     * Package-visible so SelectionFrameCloser can hide it.
     */
    Frame selectionFrame;

    /**
     * The selected index from isNumSpins maps here, e.g. index 1 means 5 spins.
     */
    private int[]   spinNums = {1,5,10};
    private Font font;
    private boolean imagesCreated = false;
    private Image[] tallyImgs;
    /**
     * Parallel to the swatches: entry i counts hits for the i-th distinct color of the current
     * spinner.
     */
    private int[]   tally;

    SpinnerGame(Font font, Image[] selectors){
        super();

	this.font = font;
	setFont(this.font);

        bNewSpinner = new Button("New Spinner");
	bNewSpinner.addActionListener(this);

        spinner = new SpinCanvas(4);
	// Turns the 4-section canvas into the first preset; setupTally returns early here, because
	// createImage gives null before the panel is displayable, so setBounds runs it again.
	setSpinner(0);
        spinner.setSize(TALLY_HEIGHT+80,TALLY_HEIGHT+80);
	spinner.addActionListener(this);

	FontMetrics fm = getFontMetrics(this.font);
	// Each option cell is as wide as "10", the widest label.
	int swidth = fm.stringWidth("10");
	int sheight = fm.getAscent();
	Dimension[] dims = new Dimension[spinNums.length];
	for(int i=0; i<dims.length; i++){
	    dims[i] = new Dimension(swidth,sheight);
	}
        // Only sizes are known now; the digit images are supplied in setBounds.
        isNumSpins = new ImageSelector(dims, 0);
	isNumSpins.addActionListener(this);

	Label fl = new Label("Number of Spins:");
	fl.setFont(font);

        Panel spinnerControls = new Panel();
	spinnerControls.add(fl);
        spinnerControls.add(isNumSpins);

        bSpin = new Button("Spin");
	bSpin.addActionListener(this);


        Panel leftPanel = new Panel();
        leftPanel.setLayout(new StackLayout("North"));
        leftPanel.add("Center", bNewSpinner);
        leftPanel.add("Center", spinner);
        leftPanel.add("Center", spinnerControls);
        leftPanel.add("Center", bSpin);


        cTally = new TallyCanvas();
        cTally.setSize(TALLY_WIDTH,TALLY_HEIGHT);
        cTally.setFormat(this.font,28,5,3);

        BorderPanel borderPanel = new BorderPanel(2);
	borderPanel.add(cTally);

        lTotalSpins = new Label("      Total Number of Spins = 0      ", Label.CENTER);
        bClearTally = new Button("Clear Tally");
	bClearTally.addActionListener(this);

        Panel rightPanel = new Panel();
        rightPanel.setLayout(new StackLayout("North"));
        rightPanel.add("Center", new Label("Number of Spins"));
        rightPanel.add("Center", borderPanel);
        rightPanel.add("Fill", lTotalSpins);
        rightPanel.add("Center", bClearTally);


        isNewSpinner = new ImageSelector(selectors, 0);
        isNewSpinner.addActionListener(this);
        selectionFrame = new Frame("New Spinner");
	selectionFrame.setLayout(new FlowLayout());
	selectionFrame.add(isNewSpinner);
	selectionFrame.validate();
        selectionFrame.pack();
	selectionFrame.addWindowListener(new SelectionFrameCloser(this));

	setLayout(new HStackLayout("North"));
	add("Top", leftPanel);
	add("Top", rightPanel);
	validate();
    }

    public void change(){
    	if(selectionFrame != null){
	    selectionFrame.setVisible(false);
    	}
    }

    public void stop(){
	if(selectionFrame != null){
	    selectionFrame.setVisible(false);
	    selectionFrame.dispose();
	}
    }

    /**
     * Runs its image setup only once, on the first layout.
     */
    public void setBounds(int x, int y, int width, int height){
	super.setBounds(x,y,width,height);
	if(!imagesCreated){
	    FontMetrics fm = getFontMetrics(font);
	    int width2 = fm.stringWidth("10");
	    int height2 = fm.getAscent();
	    Image[] imgs = new Image[spinNums.length];
	    int baseline = height2;

	    MediaTracker mt = new MediaTracker(this);
	    for(int i=0; i<spinNums.length; i++){
		imgs[i] = createImage(width2,height2);
		// Centers each number in the "10"-wide cell, so "1" is shifted right by half the width
		// difference; the baseline at the ascent places the top of the text at the image's top
		// edge.
		int xstart = (width2 - fm.stringWidth(""+spinNums[i]) ) / 2;
    		Graphics g = imgs[i].getGraphics();
		g.setColor(Color.blue);
    		g.fillRect(0,0,width2,height2);
		g.setColor(Color.black);
    		g.setFont(font);
    		g.drawString(""+spinNums[i], xstart, baseline);

        // The blue fill becomes transparent, leaving only the black digits.
        imgs[i] = ImageManipulator.makeTransparent(imgs[i], this, Color.blue);

    		mt.addImage(imgs[i],i);
	    }
	    try{
		// Waits until all transformed images are ready before passing them on; an interruption
		// just continues with whatever is loaded.
		mt.waitForAll();
	    } catch (InterruptedException ex){
	    }
	    isNumSpins.setImages(imgs);
	    setupTally();
    	    imagesCreated = true;
        }
    }

    /**
     * Makes one swatch with a black border for each distinct color; if createImage or getGraphics
     * fails it returns before touching the tally, so the old counts and label stay.
     */
    private void setupTally(){
    	boolean error = false;

    	//build the color swatches
    	Vector color_images = spinner.get_colors();
    	tallyImgs = new Image[color_images.size()];
    	for(int i=0; i<tallyImgs.length; i++){
    	    tallyImgs[i] = createImage(SWATCH_SIZE,SWATCH_SIZE);
    	    if(tallyImgs[i] == null){ error = true; break; }
    	    Graphics g = tallyImgs[i].getGraphics();
    	    if(g == null){ error = true; break; }
    	    g.setColor( (Color)color_images.elementAt(i) );
    	    g.fillRect(0,0,SWATCH_SIZE,SWATCH_SIZE);
    	    g.setColor(Color.black);
    	    g.drawRect(0,0,SWATCH_SIZE-1,SWATCH_SIZE-1);
    	}
    	if(error){
    	    return;
    	}

    	//update the tallies
    	tally = new int[color_images.size()];
    	for(int i=0; i<tally.length; i++)
    	    tally[i] = 0;

    	cTally.setImages(tallyImgs,tally);

    	totalSpins = 0;
    	lTotalSpins.setText("Total Number of Spins = " + totalSpins);
    	validate();
    }

    public void actionPerformed(ActionEvent e){
        if(e.getSource() == bSpin){
            // get_hits reports the canvas counts since its last clear, while this panel keeps its
            // own running totals, so clearing here stops earlier spins from being added twice.
            spinner.clear_exp();
            spinCount = spinNums[isNumSpins.getSelected()];
            bSpin.setEnabled(false);
            // The spin count is reused as the number of full turns, so 10 spins animate 10 turns
            // plus a random offset.
            spinner.set_revs(spinCount);
            spinner.spin(spinCount);
        } else if(e.getSource() == spinner){
            spinner.stop_spin();
            //update tally
            Vector color_names = spinner.get_color_names();
            // Depends on get_color_names having the same order as the get_colors list used to
            // build tally, e.g. preset 2 gives tally[0] for Red and tally[1] for Blue.
            for(int i=0; i<color_names.size(); i++){
                tally[i] += spinner.get_hits( (String)color_names.elementAt(i));
            }
            cTally.setValues(tally);
            // Equals spinCount, since the canvas was cleared before this run.
            totalSpins += spinner.get_num_spins();
            lTotalSpins.setText("Total Number of Spins = " + totalSpins);

            bSpin.setEnabled(true);

            validate();
        } else if(e.getSource() == bClearTally) {
            for(int i=0; i<tally.length; i++)
                tally[i] = 0;
            cTally.setValues(tally);
            totalSpins = 0;
            lTotalSpins.setText("Total Number of Spins = " + totalSpins);
	    cTally.setHasOopsShown(false);
            validate();
        } else if (e.getSource() == bNewSpinner) {
            selectionFrame.setVisible(true);
        } else if(e.getSource() == isNewSpinner){
	    // Applies the chosen preset, which also zeroes the tally through setupTally.
	    setSpinner(isNewSpinner.getSelected());
            selectionFrame.setVisible(false);
	    cTally.setHasOopsShown(false);
        }
    }

    /**
     * set_num_sections first makes the right section count, then set_prob_all replaces the halved
     * angles with exact degrees, e.g. preset 5's {180,120,60} gives probabilities 1/2, 1/3 and
     * 1/6; an unknown index changes nothing except the redraw.
     */
    private void setSpinner(int selectNum){
	//set up spinner probs and colors
	if(selectNum == 0){
    	    spinner.set_num_sections(2);
    	    double[] ps = {180, 180};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.red,"Red");
    	    spinner.set_color(1,Color.blue,"Blue");
    	    setupTally();
	} else if(selectNum == 1){
    	    spinner.set_num_sections(2);
    	    double[] ps = {240,120};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.red,"Red");
    	    spinner.set_color(1,Color.blue,"Blue");
    	    setupTally();
	} else if(selectNum == 2){
    	    spinner.set_num_sections(4);
    	    double[] ps = {90,90,90,90};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.red,"Red");
    	    spinner.set_color(1,Color.blue,"Blue");
    	    spinner.set_color(2,Color.red,"Red");
    	    spinner.set_color(3,Color.blue,"Blue");
    	    setupTally();
        }else if (selectNum == 3){
    	    spinner.set_num_sections(3);
    	    double[] ps = {120,120,120};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.red,"Red");
    	    spinner.set_color(1,Color.blue,"Blue");
    	    spinner.set_color(2,Color.yellow,"Yellow");
    	    setupTally();
    	} else if (selectNum == 4) {
    	    spinner.set_num_sections(6);
    	    double[] ps = {60,60,60,60,60,60};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.red,"Red");
    	    spinner.set_color(1,Color.blue,"Blue");
    	    spinner.set_color(2,Color.yellow,"Yellow");
    	    spinner.set_color(3,Color.red,"Red");
    	    spinner.set_color(4,Color.green,"Green");
    	    spinner.set_color(5,Color.yellow,"Yellow");
    	    setupTally();
    	} else if (selectNum == 5){
    	    spinner.set_num_sections(3);
    	    double[] ps = {180, 120, 60};
    	    spinner.set_prob_all(ps);
    	    spinner.set_color(0,Color.blue,"Blue");
    	    spinner.set_color(1,Color.red,"Red");
    	    spinner.set_color(2,Color.yellow,"Yellow");
    	    setupTally();
	}
	// Redraws on the canvas's next timer tick so the final state shows even if earlier draws
	// happened before an image existed.
	spinner.redrawSpinner();
   }
}
