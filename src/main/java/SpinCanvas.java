/*
 * Draws a pie-shaped spinner whose section sizes are stored in degrees in angles[], animates a
 * pointer that slows to rest, and counts which section each spin lands in. spin() precomputes a
 * starting speed and a constant deceleration so the pointer travels a random offset plus revs full
 * turns. The runner timer then calls updatePointer() on each tick, and each call redraws into the
 * inherited offscreen image through drawAll(). When the pointer stops, the landing section is
 * counted, the other requested spins are simulated instantly against the same angles, and
 * registered ActionListeners are notified. Section edits keep the angles summing to 360, redraw,
 * and some of them reset the counts.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Color;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.peltara.events.TimerEvent;
import org.peltara.gui11.PeltaraCanvas;
import org.peltara.listeners.TimerListener;
import org.peltara.math11.Randomnyu;
import org.peltara.math11.SMath;
import org.peltara.util11.Timer;

public class SpinCanvas extends PeltaraCanvas implements TimerListener {
    final int handle_size = 6;
    final int max_sections = 12;
    final int naptime = 100;
    final int DONE_SPINNING = -1;
    final int CHANGE_ANGLES = -2;
    private ActionListener listener;
    private Timer timer;
    private Timer runner;
    /**
     * Untouched copy of the starting twelve-color palette; colors[] can be overwritten later
     * through set_color.
     */
    Color default_colors[] = new Color[12];
    String default_color_names[] = new String[12];
    int num_sections = 4; //1,2,3 etc
    Color colors[] = new Color[12];
    String color_names[] = new String[12];
    /**
     * Only the first num_sections entries are live, and they are meant to sum to 360; section 0
     * starts at angle 0.
     */
    double angles[] = new double[12]; //degrees, counterclockwise rotation
    /**
     * Landing counts per section index since the last clear_exp; stored as doubles but only ever
     * incremented by whole numbers.
     */
    double tallies[] = new double[12];
    /**
     * Grows past 360 during a spin and is reduced to [0, 360) once the pointer stops.
     */
    double ptr_loc; //angle in degrees
    int num_spins; //number of spins encapsulated by tallies[]
    int iterations;
    int spinner_size;
    Randomnyu rand;
    /**
     * Full turns added to every animated spin before the random offset.
     */
    int revs = 1;
    Graphics gr;

    int clickedSect = DONE_SPINNING;
    boolean dragging;
    int dragged_handle;

    //precalc spin
    double velocity=0.0, orig=0.0, displacement=0.0, predicted=0.0, acceleration=0.0;

    SpinCanvas(int num_sections) {
        super();
        this.num_sections = num_sections;
        colors[0] = Color.blue;	       color_names[0] = new String("Blue");
        colors[1] = Color.cyan;	       color_names[1] = new String("Cyan");
        colors[2] = Color.green;	   color_names[2] = new String("Green");
        colors[3] = Color.magenta;     color_names[3] = new String("Magenta");
        colors[4] = Color.orange;      color_names[4] = new String("Orange");
        colors[5] = Color.pink;	       color_names[5] = new String("Pink");
        colors[6] = Color.red;	       color_names[6] = new String("Red");
        colors[7] = Color.white;       color_names[7] = new String("White");
        colors[8] = Color.yellow;      color_names[8] = new String("Yellow");
        colors[9] = new Color(12,12,80); color_names[9] = new String("Dark Blue");
        colors[10] = new Color(0,51,0); color_names[10] = new String("Evergreen");
        colors[11] = new Color(119, 0, 0); color_names[11] = new String("Crimson");

        for(int i=0; i<12; i++) {
            default_colors[i] = colors[i];
            default_color_names[i] = color_names[i];
        }
        num_spins = 0;
        ptr_loc = 0;
        // Starts with equal slices, e.g. 4 sections give 90 degrees each.
        for(int i=0; i<this.num_sections; i++) {
            angles[i] = 360.0/this.num_sections;
            tallies[i] = 0;
        }
        rand = new Randomnyu();
        // One-shot timer used by redrawSpinner for a deferred redraw; timerEventTick stops it on
        // its first tick.
        timer = new Timer(naptime);
        timer.addTimerListener(this);
        repaint();
    }

    public void setBounds(int x, int y, int width, int height){
        super.setBounds(x,y,width, height);
        // The drawing is inset by handle_size/2 on each side, so the circle's diameter is the
        // width minus handle_size.
        spinner_size = getSize().width - handle_size;

        //also create a new image..
        if(width != 0 && height != 0){
            // The offscreen image is rebuilt on every resize; createImage can return null before
            // the component is displayable, and then drawing waits, since drawAll returns while
            // buf is null.
            im = createImage(width, height);
            if(im != null){
                buf = im.getGraphics();
                drawAll();
            }
        }
    }

    public String get_section_name(){
    	return color_names[get_section_num()];
    }

    /**
     * Walks the cumulative angles until it passes ptr_loc, e.g. angles {240,120} with ptr_loc 250:
     * 240 is not above 250, 360 is, so it returns 1; it returns -1 if ptr_loc is not below the
     * total.
     */
    public int get_section_num(){
    	double acc = 0;
    	for(int i=0; i<num_sections; i++){
            acc += angles[i];
            if(ptr_loc < acc){
                return i;
            }
    	}
    	return -1;
    }

    public double get_prob(int sect_num) {
        // Fraction of the circle, e.g. 90 degrees gives 0.25.
        return angles[sect_num]/360.0;
    }

    public double get_num_spins(int sect_num){
        return tallies[sect_num];
    }

    public int get_num_spins(){
        return num_spins;
    }

    //returns (sans duplicates) a vector of strings naming what
    //section colors are actually there
    public Vector get_color_names(){
        int i;
        Vector names = new Vector();
        for(i=0; i<num_sections; i++){
            String name = color_names[i];
            //test for duplicates
            boolean match = false;
            for(int j=0; j<names.size(); j++){
                String fname = (String)names.elementAt(j);
                if( name.equals( fname ) ) {
                    match = true;
                    break;
                }
            }
            if(!match){
                names.addElement(name);
            }
        }
        return names;
    }

    // same thing but for color objects
    public Vector get_colors(){
        Vector cs = new Vector();
        for(int i=0; i<num_sections; i++){
            Color c = colors[i];
            //test for duplicates
            boolean match = false;
            int j;
            for(j=0; j<cs.size(); j++){
                Color fc = (Color)cs.elementAt(j);
                if( c.equals( fc ) ) {
                    match = true;
                    break;
                }
            }
            if(!match){
                cs.addElement(c);
            }
        }
        return cs;
    }

    /* get the total number of hits associated with sections
       named *color_name*
    */
    public int get_hits(String color_name){
    	int hits = 0;
    	for(int i=0; i<num_sections; i++){
            if( (color_names[i]).equals(color_name) ){
                hits += tallies[i];
            }
    	}
    	return hits;
    }

    public void set_color(int sect_num, Color color, String name) {
        colors[sect_num] = color;
        color_names[sect_num] = name;
        drawAll();
    }

    /**
     * Takes degrees, not fractions, and copies only the first num_sections values; the caller must
     * make them sum to 360, since no check is made here.
     */
    public void set_prob_all(double prob[]) {
        for(int i=0; i<num_sections; i++) {
            angles[i] = prob[i];
        }
        drawAll();
    }

    /**
     * prob is in degrees and is offset against one neighbor so the total stays the same; e.g.
     * {90,90,90,90} with set_prob(1,120) gives delta 30 and neighbor 2, 60 is within [1,179], so
     * the result is {90,120,60,90}.
     */
    public void set_prob(int sect_num, double prob) {
        if(sect_num >= max_sections) return;
        if(num_sections == 1){//don't mess with the angles in a 1 section spinner
            return;
        }
        double delta_angle = prob - angles[sect_num];
        int neighbor;
        if(sect_num == num_sections-1) //if last section, choose previous
            neighbor = sect_num-1;
        else neighbor = sect_num+1;
        // Rejects the change unless both the neighbor and this section keep at least one degree.
        if(angles[neighbor] - delta_angle < 1.0 ||
           angles[neighbor] - delta_angle > angles[neighbor] + angles[sect_num] - 1.0) {
            return; //ignore setting probability unless 1 degree left
        }
        angles[neighbor] -= delta_angle;
        angles[sect_num] += delta_angle;

        drawAll();

        double acc = 0;
        for(int i=0; i<num_sections; i++) {
            acc += angles[i];
        }
        // Exact floating comparison, used only to log a warning; the angles are kept either way.
        if(360 != acc){
            System.err.println("set_prob: acc != 360");
        }
        return;
    }

    public double get_exp_prob(int sect_num) {
        // With no spins yet there is no observed frequency, so 0 is returned instead of dividing
        // by zero.
        if(num_spins==0) {
            return 0.0;
        }
        return tallies[sect_num]/num_spins;
    }

    public void clear_exp() {
        for(int i=0; i<num_sections; i++) {
            tallies[i] = 0;
        }
        num_spins = 0;
    }

    /**
     * Halves the last section and gives the other half to the new one, e.g. {240,120} becomes
     * {240,60,60}; the new section's color is whatever colors[] already holds at that index.
     */
    public boolean add_section(){
        if(num_sections >= 12){
            return false;
        }
        double acc=0;
        angles[num_sections-1] /= 2.0;
        for(int i=0; i<num_sections; i++){
            acc += angles[i];
        }
        num_sections++;
        // Taking 360 minus the rest, instead of copying the half, absorbs rounding drift so the
        // total comes back to 360.
        angles[num_sections-1] = 360-acc;
        drawAll();

        double sum=0;
        for(int i=0; i<num_sections; i++){
            sum += angles[i];
        }
        if(360 != sum){
            System.err.println("add_section: sum angles = " + sum);
        }
        // Section indices change meaning, so the old counts are dropped.
        clear_exp();
        return true;
    }

    /**
     * Merges the last section into the one before it, e.g. {240,60,60} becomes {240,120}.
     */
    public boolean remove_section(){
        int i;
        if(num_sections <= 1){
            return false;
        }
        int sum=0;
        angles[num_sections-2] += angles[num_sections-1];
        num_sections--;
        drawAll();
        for(i=0; i<num_sections; i++){
            sum += angles[i];
        }
        if(360 != sum){
            System.err.println("remove_section: sum angles = " + sum);
        }
        clear_exp();
        return true;
    }

    /**
     * Expects n from 1 to 12, the range add_section and remove_section allow; growing from
     * {180,180} to 4 gives {180,90,45,45}, so callers follow with set_prob_all to set exact sizes.
     */
    public void set_num_sections(int n){
        while(num_sections < n){
            add_section();
        }
        while(num_sections > n){
            remove_section();
        }
    }

    public void set_revs(int r) {
        revs = r;
    }

    /**
     * Any running animation is stopped first so that two runners never drive the pointer at once.
     */
    public void spin(int iters) {
        iterations = iters;
        if(runner != null){
            runner.stop();
            runner = null;
        }
        //precalc spin
        velocity=72;
        orig = ptr_loc;
        displacement =
            Math.abs(rand.nextDouble()*360.0) +       //random offset
            revs*360.0;                       //predetermined number of revolutions
        predicted = orig + displacement;
        acceleration = -1*velocity*velocity/(2*displacement);

        // Each tick of this timer reaches timerEventTick, which tells it apart from the redraw
        // timer by its source.
        runner = new Timer(naptime, this);
        runner.start();
    }

    /**
     * Each tick moves forward one time unit in 100 Euler steps of 0.01, ending early once the
     * speed reaches zero, so the resting point is close to orig plus displacement but may not
     * match it exactly.
     */
    public void updatePointer(){
        double interval = 0.01;
        for (int i=0; i<1/interval && velocity > 0; i++){
            ptr_loc += velocity*interval;
            velocity += acceleration * interval;
        }
        drawAll();
        if(velocity <= 0){

            //pointer done spinning; normalize value
            ptr_loc %= 360.0;

            //tally
            int sect = get_section_num();
            tallies[sect] += 1.0;
            //generate the rest of the tallies
            for(int i=iterations; i>1; i--){
                double loc = Math.abs(rand.nextDouble()) * 360.0;
                double curr = 0.0;
                for(int j=0; j<num_sections; j++){
    		    	curr += angles[j];
    		    	if(loc < curr){
                        tallies[j] += 1;
                        break;
    		    	}
                }
            }
            num_spins += iterations;
            // The runner is stopped before listeners are notified, so they see a pointer at rest.
            stop_spin();
            fireActionEvent();
        }
    }

    public void stop_spin() {
        if(runner != null) runner.stop();
        runner = null;
    }

    /**
     * Skips AWT's default background clear, because the whole offscreen image is copied every
     * time.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g){
        if(im != null){
            g.drawImage(im, 0, 0, this);
        }
    }

    public void addActionListener(ActionListener listener){
        this.listener = AWTEventMulticaster.add(this.listener,listener);
    }

    public void removeActionListener(ActionListener listener){
        this.listener = AWTEventMulticaster.remove(this.listener,listener);
    }

    /**
     * Listeners tell this event apart by its source, since the id is 0 and the command is empty.
     */
    private void fireActionEvent(){
        if(listener != null){
            listener.actionPerformed(new ActionEvent(this,0,""));
        }
    }

    public void drawAll(){
        if(buf == null){ return; }
        buf.setColor(Color.white);
        buf.fillRect(0,0, getSize().width, getSize().height); //clear
        double acc = 0;
        // Arcs start at angle 0 and run counterclockwise, rounded to whole degrees; every section
        // but the last gets one extra degree so rounding leaves no white gap, and the next section
        // paints over it.
        for(int i=0; i<num_sections; i++) { //normal rendering
            int exaggeration = 1;
            if(i == num_sections-1) exaggeration = 0;
            buf.setColor(colors[i]);
            buf.fillArc(handle_size/2, handle_size/2,spinner_size,spinner_size,
                        (int)Math.round(acc), (int)Math.round(angles[i])+exaggeration);
            buf.setColor(Color.black);
            acc += angles[i];
        }
        //add spinner section outlines
        acc = 0;
        for(int i=0; i<num_sections; i++){
            double x_center = getSize().width/2.0;
            double y_center = getSize().height/2.0;
            double ex = x_center + spinner_size/2.0*SMath.dcos(acc);
            // The y offset is subtracted because screen y grows downward, which keeps these lines
            // counterclockwise to match fillArc.
            double ey = y_center - spinner_size/2.0*SMath.dsin(acc);
            buf.drawLine((int)Math.round(x_center),(int)Math.round(y_center),(int)Math.round(ex),(int)Math.round(ey));
            acc += angles[i];
        }

        //outline
        buf.setColor(Color.black);
        buf.drawOval(handle_size/2,handle_size/2,spinner_size,spinner_size);

        //pointer
        int x_center = getSize().width/2;
        int y_center = getSize().height/2;
        int ex = x_center + (int)Math.round((spinner_size/2)*SMath.dcos(ptr_loc));
        int ey = y_center - (int)Math.round((spinner_size/2)*SMath.dsin(ptr_loc));
        buf.setColor(Color.black);
        buf.drawLine(x_center, y_center, ex, ey);
        // Two lines from points 4 pixels to either side of the center, at right angles to the
        // pointer, meet at its tip to form a narrow arrowhead.
        buf.drawLine(x_center - (int)Math.round(SMath.dsin(ptr_loc)*4),
                     y_center - (int)Math.round(SMath.dcos(ptr_loc)*4), ex, ey);
        buf.drawLine(x_center + (int)Math.round(SMath.dsin(ptr_loc)*4),
                     y_center + (int)Math.round(SMath.dcos(ptr_loc)*4), ex, ey);


        //display
        repaint();
    }

    public boolean useTimerEvents(){
        return true;
    }

    /**
     * Both timers share this listener, so the source decides between a one-shot redraw and an
     * animation step.
     */
    public void timerEventTick(TimerEvent e){
        if(e.getSource() == timer){
            timer.stop();
            drawAll();
        }
        if(e.getSource() == runner){
            updatePointer();
        }
        return;
    }

    public synchronized void timerTick(Event e){ return; }

    /**
     * Schedules drawAll for the next tick of the redraw timer, not at once.
     */
    public void redrawSpinner(){
        timer.start();
    }
}
