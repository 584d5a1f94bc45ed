/*
 * An AWT panel that runs spinner experiments and tallies the results: it lays out a spinner, a
 * chooser for 1, 5 or 10 spins, a tally chart, and '+'/'-' buttons for each colour's sections.
 * Every button and the spinner report to actionPerformed. A Spin click disables the button and
 * starts the spinner, and the spinner's own action event then adds its per-colour hits into the
 * tally. The selector and tally images are built only on the first setBounds, and the tally array
 * exists only once that setup succeeds.
 */
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.peltara.gui11.BorderPanel;
import org.peltara.gui11.HorizontalRule;
import org.peltara.layout.FlexGridLayout;
import org.peltara.layout.HStackLayout;
import org.peltara.layout.StackLayout;
import org.peltara.util11.ImageManipulator;

/**
* This class displays a spinner for series of experiments, tallying the results
* on a chart.  The user chooses how many spins (1, 5 or 10) each experiment runs.
* The spinner may be reset by the user.
*/

public class ASpinnerGame extends Panel implements ActionListener {

	/**
	 * Running total of spins across experiments. It goes back to zero on Clear Tally, on a section
	 * change, and on a spinner reset once the tally exists.
	 */
	private int totalSpins = 0;
	/**
	 * Spins requested for the current experiment, looked up in spinNums by the selector's index.
	 */
	private int spinCount = 0;

	private Button bClearSpinner;

	private ASpinCanvas spinner;

	private Button bSpin;
	private ImageSelector isNumSpins;

	/**
	 * Row n belongs to PALETTE[n], so a clicked button maps back to its colour by row index.
	 */
	private Button[][] sectButtons;	//[n][0]: '+', [n][1]: '-'

	private Label lTotalSpins;
	private TallyCanvas cTally;
	private Button bClearTally;

	/**
	 * Selector option i stands for spinNums[i]; setBounds draws the option images in this same
	 * order.
	 */
	private int[] spinNums = {1, 5, 10};

	private Font font;

	/**
	 * PALETTE and PALETTE_NAMES are parallel arrays, and tally[j] counts hits for colour j. The
	 * spinner reports hits by name, which actionPerformed matches back to j.
	 */
	private final Color[] PALETTE =
			{Color.red, Color.blue, Color.yellow, Color.green};
	private final String[] PALETTE_NAMES =
			{"Red", "Blue", "Yellow", "Green"};

	//size for the tally canvas
	private final int TALLY_WIDTH = 200;
	/**
	 * Used for the swatch canvases, the tally images and the tally height: 4 colours times 30
	 * gives 120 pixels.
	 */
	private final int SWATCH_SIZE = 30;

	/**
	 * Makes sure the image setup in setBounds runs only once, however often the panel is resized.
	 */
	private boolean imagesCreated = false;
	private Image[] tallyImgs;
	private int[] tally;

	ASpinnerGame(Font font) {
		super();
		this.font = font;
		setFont(this.font);

		bClearSpinner = new Button("Reset Spinner");
		bClearSpinner.addActionListener(this);

		spinner = new ASpinCanvas(3);
		// Called while tally is still null, so only the spinner itself is configured here.
		resetSpinner();
		spinner.setSize(200, 200);
		spinner.addActionListener(this);

		// Every selector cell gets the width of "10" and the font ascent, so all three labels fit
		// the same size.
		FontMetrics fm = getFontMetrics(this.font);
		int w, h;
		w = fm.stringWidth("10");	//widest string
		h = fm.getAscent();
		Dimension[] dims = new Dimension[spinNums.length];
		for (int i=0; i<dims.length; i++) {
			dims[i] = new Dimension(w, h);
		}
		// Starts on index 0, which is 1 spin; the option images are supplied later in setBounds.
		isNumSpins = new ImageSelector(dims, 0);
		isNumSpins.addActionListener(this);

		Label tmpLabel = new Label("Number of Spins:");
		tmpLabel.setFont(font);
		Panel tmpPanel = new Panel();
		tmpPanel.add(tmpLabel);
		tmpPanel.add(isNumSpins);

		bSpin = new Button("Spin");
		bSpin.addActionListener(this);

		Panel pSpinner = new Panel();
		pSpinner.setLayout(new StackLayout("North"));
		pSpinner.add("Center", bClearSpinner);
		pSpinner.add("Center", spinner);
		pSpinner.add("Center", tmpPanel);
		pSpinner.add("Center", bSpin);

		cTally = new TallyCanvas();
		cTally.setSize(TALLY_WIDTH,
		PALETTE.length*SWATCH_SIZE);
		cTally.setFormat(this.font, 28, 5, 3);

		BorderPanel pTally = new BorderPanel(2);
		pTally.add(cTally);

		lTotalSpins = new Label("      Total Number of Spins = 0      ",
		                        Label.CENTER);
		bClearTally = new Button("Clear Tally");
		bClearTally.addActionListener(this);

		// Components go in as groups: every swatch, then every '+', then every '-'.
		Panel pEditSects = new Panel(new FlexGridLayout(3, PALETTE.length, false, "Northwest"));

		Canvas[] swatches = new Canvas[PALETTE.length];
		sectButtons = new Button[PALETTE.length][2];
		for (int i=0; i<sectButtons.length; i++) {
			sectButtons[i][0] = new Button("+");
			sectButtons[i][1] = new Button("-");
			sectButtons[i][0].addActionListener(this);
			sectButtons[i][1].addActionListener(this);
			swatches[i] = new Canvas();
			swatches[i].setBackground(PALETTE[i]);
			swatches[i].setSize(SWATCH_SIZE, SWATCH_SIZE);
		}
		for (int i=0; i<sectButtons.length; i++) {
			pEditSects.add("Fill", swatches[i]);
		}
		for (int i=0; i<sectButtons.length; i++) {
			pEditSects.add("Fill", sectButtons[i][0]);
		}
		for (int i=0; i<sectButtons.length; i++) {
			pEditSects.add("Fill", sectButtons[i][1]);
		}

		Panel pTallyPanel = new Panel();
		pTallyPanel.setLayout(new StackLayout("Center"));
		pTallyPanel.add("Center", new Label("Number of Spins"));
		pTallyPanel.add("Center", pTally);
		pTallyPanel.add("Fill", lTotalSpins);
		pTallyPanel.add("Center", bClearTally);

		//add a gap in the display
		pTallyPanel.add("Fill", new HorizontalRule());

		pTallyPanel.add("Center", pEditSects);


		setLayout(new HStackLayout("North"));
		add("Top", pSpinner);
		add("Top", pTallyPanel);
		validate();
	}


	public void change() {
		return;
	}

	public void stop() {
		return;
	}

	/**
	 * Images are made here, not in the constructor, because createImage returns null until the
	 * component is displayable.
	 */
	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);

		if (!imagesCreated) {
			FontMetrics fm = getFontMetrics(font);
			//size:
			int w1, h1, xOffset, yOffset;
			w1 = fm.stringWidth("10");	//widest string
			h1 = fm.getAscent();

			Image[] images = new Image[spinNums.length];
			Graphics tmpg;

			//y offset will be the same:
			yOffset = h1;

			for (int i=0; i<spinNums.length; i++) {
				images[i] = createImage(w1, h1);
				// Centres each number in the shared width; "1" is narrower than "10", so it gets
				// offset by half the difference.
				xOffset = (w1 - fm.stringWidth(""+spinNums[i])) / 2;
				tmpg = images[i].getGraphics();
				tmpg.setColor(Color.blue);
				tmpg.fillRect(0, 0, w1, h1);
				tmpg.setColor(Color.black);
				tmpg.setFont(font);
				tmpg.drawString("" + spinNums[i], xOffset, yOffset);

				// The blue fill is turned transparent so only the black digits show.
				images[i] = ImageManipulator.makeTransparent(images[i], this, Color.blue);
			}

			isNumSpins.setImages(images);

			setupTally();

			imagesCreated = true;
		}

		return;
	}

	/**
	 * Draws one bordered swatch per colour, then zeroes the tally and hands both to the chart. If
	 * any image or Graphics is null, it returns early and leaves tally null.
	 */
	private void setupTally() {
		//get images for tally:
		boolean error = false;
		
		tallyImgs = new Image[PALETTE.length];

		for (int i=0; i<tallyImgs.length; i++) {
			tallyImgs[i] = createImage(SWATCH_SIZE, SWATCH_SIZE);
			if (tallyImgs[i] == null) {
				error = true;
				break;
			}
			Graphics g = tallyImgs[i].getGraphics();
			if (g == null) {
				error = true;
				break;
			}
			g.setColor(PALETTE[i]);
			g.fillRect(0, 0, SWATCH_SIZE, SWATCH_SIZE);
			g.setColor(Color.black);
			g.drawRect(0, 0, SWATCH_SIZE-1, SWATCH_SIZE-1);
		}

		if (error) {
			return;
		}

		// The tally is created only after every image has succeeded.
		tally = new int[PALETTE.length];
		for (int i=0; i<tally.length; i++) {
			tally[i] = 0;
		}

		cTally.setImages(tallyImgs, tally);

		return;
	}

	public void actionPerformed(ActionEvent ae) {

		if (ae.getSource() == bSpin) {	//spin button
			//setup spinner and call spin() method
			spinner.clear_exp();
			// For example, selector index 2 gives spinCount 10.
			spinCount = spinNums[isNumSpins.getSelected()];
			// Stays disabled until the spinner's completion event, so experiments cannot overlap.
			bSpin.setEnabled(false);
			spinner.set_revs(spinCount);
			spinner.spin(spinCount);
		}

		else if (ae.getSource() == spinner) {	//spinning finished
			spinner.stop_spin();
			//gather statistics.
			Vector names = spinner.get_color_names();
			for (int i=0; i<names.size(); i++) {
				for (int j=0; j<PALETTE_NAMES.length; j++) {
					if (PALETTE_NAMES[j].equals(names.elementAt(i))) {
						tally[j] += spinner.get_hits((String)names.elementAt(i));
						break;
					}
				}
			}
			cTally.setValues(tally);
			totalSpins += spinner.get_num_spins();
			lTotalSpins.setText("Total Number of Spins = " + totalSpins);

			bSpin.setEnabled(true);
			validate();
		}

		else if (ae.getSource() == bClearSpinner) {
			resetSpinner();
			// Clears this chart flag, as every other reset path does.
			cTally.setHasOopsShown(false);
		}

		else if (ae.getSource() == bClearTally) {
			for (int i=0; i<tally.length; i++) {
				tally[i] = 0;
			}
			cTally.setValues(tally);
			totalSpins = 0;
			lTotalSpins.setText("Total Number of Spins = "+totalSpins);
			cTally.setHasOopsShown(false);
			validate();
		}

		else if (ae.getSource() instanceof Button) {
			boolean changed = false;
			Button b = (Button)ae.getSource();
			for (int i=0; i<sectButtons.length; i++) {
				if (b == sectButtons[i][0]) {	//'+'
					changed = spinner.add_section(PALETTE[i], PALETTE_NAMES[i]);
				}
				else if (b == sectButtons[i][1]) {	//'-'
					changed = spinner.remove_section(PALETTE[i]);
				}
			}
			// A new section layout makes the old counts meaningless, so the tally and total
			// restart at zero.
			if (changed) {	//reset the tally:
				for (int i=0; i<tally.length; i++) {
					tally[i] = 0;
				}
				cTally.setValues(tally);
				totalSpins = 0;
				lTotalSpins.setText("Total Number of Spins = "+totalSpins);
				cTally.setHasOopsShown(false);
				validate();
			}
		}

	}

	/**
	 * Restores four sections with equal values in palette order.
	 */
	private void resetSpinner() {
		spinner.set_num_sections(4);
		int probs[] = {90, 90, 90, 90};
		spinner.set_prob_all(probs);
		spinner.set_color(0, PALETTE[0], PALETTE_NAMES[0]);
		spinner.set_color(1, PALETTE[1], PALETTE_NAMES[1]);
		spinner.set_color(2, PALETTE[2], PALETTE_NAMES[2]);
		spinner.set_color(3, PALETTE[3], PALETTE_NAMES[3]);

		if (tally != null) {	//tally exists only once the images are set up
			//initialize tally:
			for (int i=0; i<tally.length; i++) {
				tally[i] = 0;
			}
			cTally.setValues(tally);
			totalSpins = 0;
			lTotalSpins.setText("Total Number of Spins = " + totalSpins);
			validate();
		}
	}
}
