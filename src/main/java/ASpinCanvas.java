/*
 * Draws and animates a pie-chart spinner on an AWT canvas and counts where spins land. Sections
 * live in parallel arrays of colors, names and whole-degree angles, of which only the first
 * num_sections entries count. Every edit redraws the pie and pointer into an offscreen image, and
 * paint copies that image to the screen. spin starts a background thread whose run method records
 * all but one result without animation, then animates the last one with constant deceleration,
 * tallies it and notifies registered ActionListeners. Pressing on a boundary handle starts a drag
 * that resizes sections through set_prob.
 */
import java.awt.AWTEventMulticaster;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

import org.peltara.math11.Randomnyu;

public class ASpinCanvas extends Canvas implements Runnable, MouseListener, MouseMotionListener {

  /**
   * Pixel size of the round handles drawn on section boundaries. Half of it, 8, is also the inset
   * of the pie, so each handle sits centred on the rim.
   */
  final int handle_size = 16;

  /**
   * Milliseconds the spin thread sleeps between animation frames.
   */
  final int naptime = 75;
  
  final int DONE_SPINNING = -1;
  final int CHANGE_ANGLES = -2;

  /**
   * Drag edits snap to multiples of this angle, and add_section(Color, String) gives a new section
   * exactly this many degrees.
   */
  final int MIN_ANGLE = 30;
  final int max_sections = 12;

  Image im;
  Graphics buf;
  Thread runner;

  Color default_colors[] = new Color[max_sections];
  String default_color_names[] = new String[max_sections];

  int num_sections = 4;
  Color colors[] = new Color[max_sections];
  String color_names[] = new String[max_sections];
  /**
   * Whole-degree sizes of the sections, drawn counterclockwise from 3 o'clock. The section-editing
   * methods keep the first num_sections entries summing to 360. set_prob_all instead copies
   * whatever the caller passes.
   */
  int angles[] = new int[max_sections];
  int tallies[] = new int[max_sections];
  /**
   * Pointer angle in degrees, counterclockwise from 3 o'clock. It grows past 360 while animating
   * and is reduced modulo 360 when a spin ends.
   */
  double ptr_loc;
  int num_spins;
  int iterations;

  int spinner_size;

  Randomnyu rand;
  int revs = 1;
  Graphics gr;

  int clickedSect=-1;
  boolean dragging;
  int dragged_handle;

  private ActionListener listener;


  ASpinCanvas(int num_sections) {
    this.num_sections = num_sections;

    colors[0] = Color.blue;
    color_names[0] = new String("Blue");
    colors[1] = Color.cyan;
    color_names[1] = new String("Cyan");
    colors[2] = Color.green;
    color_names[2] = new String("Green");
    colors[3] = Color.magenta;
    color_names[3] = new String("Magenta");
    colors[4] = Color.orange;
    color_names[4] = new String("Orange");
    colors[5] = Color.pink;
    color_names[5] = new String("Pink");
    colors[6] = Color.red;
    color_names[6] = new String("Red");
    colors[7] = Color.white;
    color_names[7] = new String("White");
    colors[8] = Color.yellow;
    color_names[8] = new String("Yellow");
    colors[9] = new Color(12,12,80);
    color_names[9] = new String("Dark Blue");
    colors[10] = new Color(0,51,0);
    color_names[10] = new String("Evergreen");
    colors[11] = new Color(119, 0, 0);
    color_names[11] = new String("Crimson");
    // Keeps a copy of the starting palette, since later set_color calls overwrite colors and
    // color_names.
    for(int i=0; i < max_sections; i++) {
      default_colors[i] = colors[i];
      default_color_names[i] = color_names[i];
    }
    num_spins = 0;
    ptr_loc = 0;
    for(int i=0; i < this.num_sections; i++) {
      // 360 divided as evenly as whole degrees allow, always adding up to 360. With 7 sections the
      // angles are 51 and 52.
      angles[i] = 360*(i+1)/this.num_sections - 360*i/this.num_sections;
      tallies[i] = 0;
    }
    rand = new Randomnyu();
    repaint();
    addMouseListener(this);
    addMouseMotionListener(this);
  }


  public void setBounds(int x, int y, int width, int height) {
    super.setBounds(x, y, width, height);
    // The pie fills the width minus one handle, leaving half a handle of margin on each side.
    spinner_size = getSize().width-handle_size;
    if(width!=0 && height!=0) {
      // createImage can return null while the canvas is not yet displayable. Drawing is then
      // skipped until a later setBounds call succeeds.
      im = createImage(width, height);
      if(im!=null) {
	buf = im.getGraphics();
	draw_sects();
	draw_pointer();
	repaint();
      }
    }
  }

  // gets the name of the current position (color)
  public String get_section_name() {
    return(color_names[get_section_num()]);
  }

  // gets the number of the current position (starting at zero)
  public int get_section_num() {
    // Walks the running total of angles. With four 90° sections and ptr_loc 200, the totals are
    // 90, 180 and 270, so this returns 2. A ptr_loc at or beyond the total gives -1.
    int sum = 0;
    for(int i = 0; i < num_sections; i++) {
      sum = sum + angles[i];
      if(ptr_loc < sum) return i;
    }
    return(-1);
  }

  public double get_prob(int sect_num) {
    return(angles[sect_num]/360.0);
  }

  public int get_num_spins(int which) {
    return(tallies[which]);
  }

  public int get_num_spins() {
    return(num_spins);
  }

  public Vector get_color_names() {
    Vector v = new Vector();
    int i, j;
    boolean found;
    // Collects distinct names in order of first appearance, so sections that share a name appear
    // once.
    for(i = 0; i < num_sections; i++) {
      found = false;
      String new_name = color_names[i];
      for(j = 0; j < v.size(); j++) {
        if(new_name.equals(v.elementAt(j))) {
          found = true;
          break;
        }
      }
      if(!found) {
	v.addElement(new_name);
      }
    }
    return(v);
  }

  public Vector get_colors() {
    Vector v = new Vector();
    int i, j;
    boolean found;
    for(i = 0; i < num_sections; i++) {
      found = false;
      Color new_color = colors[i];
      for(j = 0; j < v.size(); j++) {
        if(new_color.equals(v.elementAt(j))) {
          found = true;
          break;
        }
      }
      if(!found) {
	v.addElement(new_color);
      }
    }
    return(v);
  }

  public int get_hits(String name) {
    int i;
    int sum = 0;
    // Adds up the tallies of every section carrying this name.
    for(i = 0; i < num_sections; i++) {
      if(color_names[i].equals(name)) sum = sum + tallies[i];
    }
    return(sum);
  }

  public void set_color(int section, Color color, String name) {
    colors[section] = color;
    color_names[section] = name;
    draw_sects();
    draw_pointer();
    repaint();
  }

  public void set_prob_all(int a[]) {
    int i;
    for(i = 0; i < num_sections; i++) {
      angles[i] = a[i];
    }
    draw_sects();
    draw_pointer();
    repaint();
  }


  // Sets the probability of a section, and adjusts the adjacent section to keep the total the same
  public void set_prob(int which_section, int new_angle) {
    if(which_section >= max_sections) return;
    if(num_sections == 1) return;
    // Snaps the requested angle to the nearest multiple of 30. A request of 100 becomes 90, and
    // with a current angle of 60 the delta is 30. The neighbour gives up or receives that delta,
    // so the total is unchanged.
    int delta_angle = (int)(Math.round(new_angle/(double)MIN_ANGLE)*MIN_ANGLE) - angles[which_section];
    int which_adj_section;
    // The last section borrows from the one before it, and every other section borrows from the
    // one after.
    if(which_section == num_sections-1) which_adj_section = which_section-1;
    else which_adj_section = which_section + 1;
    // Rejects the change if the neighbour would drop below 1° or this section would drop below 1°.
    if(angles[which_adj_section] - delta_angle < 1) return;
    if(angles[which_adj_section] - delta_angle > angles[which_adj_section]+angles[which_section] -1) return;
    angles[which_adj_section] -= delta_angle;
    angles[which_section] += delta_angle;
    draw_sects();
    draw_pointer();
    repaint();
  }


  public double get_exp_prob(int which_section) {
    // Returns zero before any spins, which avoids dividing by zero.
    if(num_spins == 0) return(0.0);
    return((double)tallies[which_section]/num_spins);
  }

  public void clear_exp() {
    int i;
    // Tallies are only cleared while no spin thread is recorded.
    if(runner == null) {
      for(i = 0; i < num_sections; i++) {
        tallies[i] = 0;
      }
      num_spins = 0;
    }
  }


  public boolean add_section() {
    if(num_sections >= max_sections) return(false);
    int a = 0;
    // Halves the last section and gives the new section whatever makes the total 360. A last
    // section of 90 becomes 45 + 45, and 45 becomes 23 + 22. The new section keeps whatever color
    // and name are already stored at its index.
    angles[num_sections-1] = (int)Math.round(angles[num_sections-1]/2.0);
    int i;
    for(i = 0; i < num_sections; i++) {
        a = a + angles[i];
    }
    num_sections++;
    angles[num_sections-1] = 360 - a;
    draw_sects();
    draw_pointer();
    clear_exp();
    repaint();
    return(true);
  }

  public boolean add_section(Color color, String color_name) {
    boolean added_ok = false;
    if(num_sections >= max_sections) return(false);
    int i;
    // take the new section's angle from the last section that has room for it
    for(i = num_sections-1; i >= 0; i--) {
      if(angles[i] >= 2 * MIN_ANGLE) {
        angles[i] -= MIN_ANGLE;
        added_ok = true;
        break;
      }
    }
    if(added_ok) {
      num_sections++;
      angles[num_sections-1] = MIN_ANGLE;
      set_color(num_sections-1, color, color_name);
      clear_exp();
    }
    return(added_ok);
  }

  public boolean remove_section() {
    if(num_sections <= 1) return(false);
    // Folds the last section's angle into the one before it, so the total stays 360.
    angles[num_sections-2] += angles[num_sections-1];
    num_sections--;
    draw_sects();
    draw_pointer();
    clear_exp();
    repaint();
    return(true);
  }

  // removes the last section with that color
  public boolean remove_section(Color color) {
    if(num_sections <= 1) return(false);
    int which_section = -1;
    int i;
    for(i = num_sections-1; i >= 0; i--) {
      // Matches by reference, so an equal Color built separately is not found.
      if(colors[i] == color) {
	which_section = i;
	break;
      }
    }
    if(which_section < 0) return(false);
    int angle_to_add = angles[which_section];
    // Shifts later sections down one slot. The removed angle then goes to the section before it,
    // or to the new first section when section 0 was removed.
    for(i = which_section; i < num_sections-1; i++) {
      colors[i] = colors[i+1];
      color_names[i] = color_names[i+1];
      angles[i] = angles[i+1];
    }
    num_sections--;
    
    // add it to previous section
    if(which_section > 0) which_section--;
    angles[which_section] += angle_to_add;
    draw_sects();
    draw_pointer();
    clear_exp();
    repaint();
    return(true);
  }
  
  // sets the number of sections
  public void set_num_sections(int which_value) {
    // Each add_section or remove_section call changes the count by one and splits or merges angles
    // as those methods describe.
    while(num_sections < which_value) {
      add_section();
    }    
    while(num_sections > which_value) {
      remove_section();
    }    
  }

  public void set_revs(int which_revs) {
    revs = which_revs;
  }

  public void spin(int how_many) {
    iterations = how_many;
    // Starts a thread only while runner is null. stop_spin sets it back to null.
    if(runner == null)  {
      runner = new Thread(this);
      runner.start();
    } else System.out.println("Runner");
  }

  public void run() {
    int start_vel = 72;

    int index;

    // The pointer travels revs full turns plus a random extra angle, which is the random value
    // taken absolute and multiplied by 360.
    double displacement = (Math.abs(rand.rannyu() * 360) + revs*360.0);

    // With constant deceleration the pointer travels vel²/(2·|deceler|) before stopping, so this
    // makes it stop exactly after `displacement` degrees. With revs=1 and a 180° random part,
    // 72·72/(2·540) gives a deceleration of 4.8.
    double deceler = - 1.0 * start_vel * start_vel / (2 * displacement);
    double vel = start_vel;

    int i;

    // record the remaining spins (all but the animated one) without animating them
    for(i = iterations; i > 1; i--) {
      // Each unanimated spin picks a random angle and counts the section whose running angle total
      // first exceeds it.
      double rand_loc = Math.abs(rand.rannyu()) * 360;
      int sum_of_angles = 0;
      int j;
      for(j = 0; j < num_sections; j++) {
	sum_of_angles += angles[j];
	if(rand_loc < sum_of_angles) {
	  tallies[j]++;
	  break;
	}
      }
    }

    double delta = .01;
    // Each outer pass is one frame of 100 integration steps of size 0.01, so one frame covers one
    // time unit. The loop stops when the velocity reaches zero or stop_spin clears runner.
    while(vel > 0 && runner == Thread.currentThread()) {
      int step = 0;
      while(step < 1/delta && vel > 0) {
	ptr_loc = ptr_loc + vel * delta;
	vel = vel + deceler*delta;
	step++;
      }
      draw_sects();
      draw_pointer();
      repaint();
      try {
        Thread.sleep(naptime);
      }
      catch(InterruptedException e) {
	System.err.println("interuppted exception");
      }
    }
    // A spin stopped by stop_spin records nothing.
    if(runner != Thread.currentThread()) return;
    // Rounds to a whole degree and wraps into 0–359 so that get_section_num finds a section.
    ptr_loc = (int)Math.round(ptr_loc) % 360;
    index = get_section_num();
    tallies[index]++;
    // The animated spin was tallied just above, and the other iterations − 1 were tallied before
    // the animation, so all of them are counted here.
    num_spins += iterations;
    draw_sects();
    draw_pointer();
    repaint();
    // Listeners are called on the spin thread, not the AWT event thread.
    fireActionEvent();
  }

  public void stop_spin() {
    runner = null;
  }

  public void mouseClicked(MouseEvent event) {
  }

  public void mouseEntered(MouseEvent event) {
  }

  public void mouseExited(MouseEvent event) {
  }

  public void mousePressed(MouseEvent event) {
    int x = event.getX();
    int y = event.getY();
    // Moves the origin to the canvas centre with y pointing up, so atan2 gives angles
    // counterclockwise from 3 o'clock, the same convention fillArc uses.
    int h_pos = x - getSize().width/2;
    int v_pos = getSize().height/2 - y;
    double radians = Math.atan2(v_pos, h_pos);
    if(radians < 0) radians = radians + 2*Math.PI;
    double degrees = radians * 180 / Math.PI;
    // compute which section
    clickedSect = -1;
    double section_boundary = 0;
    int i;
    for(i = 0; i < num_sections; i++) {
      if(degrees > section_boundary && degrees < section_boundary + angles[i]) {
	clickedSect = i;
      }
      section_boundary = section_boundary + angles[i];
    }

    // compute distance
    if(distance(h_pos, v_pos, 0, 0) > spinner_size / 2.0) {
      clickedSect = -1;
    }

    // dragged handle? (the handle at angle 0 is fixed)
    section_boundary = angles[0];
    for(i = 1; i < num_sections; i++) {
      // These are the top-left corner coordinates used when drawing handle i, the boundary between
      // sections i-1 and i. A press within handle_size pixels of that corner selects it.
      double x_handle = spinner_size / 2.0 + spinner_size / 2.0 * dcos(section_boundary);
      double y_handle = spinner_size / 2.0 - spinner_size / 2.0 * dsin(section_boundary);
      if(Math.abs(x-Math.round(x_handle)) <= handle_size && Math.abs(y-Math.round(y_handle)) <= handle_size) {
	// The handle at the end of section i-1 resizes section i-1.
	dragged_handle = i-1;
	dragging = true;
	clickedSect = -1;
	break;
      }
      section_boundary += angles[i];
    }
      
  }

  public void mouseReleased(MouseEvent event) {
    dragging = false;
    dragged_handle = -1;
  }

  public void mouseDragged(MouseEvent event) {
    if(!dragging || dragged_handle < 0) return;
    int h_pos = event.getX() - (int)Math.round(getSize().width/2.0);
    int v_pos = (int)Math.round(getSize().height/2.0) - event.getY();
    int section_boundary = 0;
    int i;
    // Start angle of the dragged section. The pointer's angle minus this start is the section's
    // new requested size.
    for(i = 0; i < dragged_handle; i++) {
      section_boundary += angles[i];
    }
    double radians = Math.atan2(v_pos, h_pos);
    if(radians < 0) radians = radians + 2*Math.PI;
    double degrees = radians * 180 / Math.PI;
    degrees = Math.round(degrees);
    double delta_angle = degrees-section_boundary;
    set_prob(dragged_handle, (int)delta_angle);
    clear_exp();
  }

  public void mouseMoved(MouseEvent event) {
  }


  public double distance(double x1, double y1, double x2, double y2) {
    return(Math.pow((Math.pow(x2-x1, 2) + Math.pow(y2-y1, 2)), .5));
  }


  public void draw_sects() {
    if(buf == null) return;
    buf.setColor(Color.white);
    // Clears to white before repainting every section, so the old pointer is erased too.
    buf.fillRect(0,0,getSize().width, getSize().height);
    int i;
    int start_angle = 0;
    for(i = 0; i < num_sections; i++) {
      buf.setColor(colors[i]);
      buf.fillArc(8, 8, spinner_size, spinner_size, start_angle, angles[i]);
      start_angle = start_angle + angles[i];
    }
    // draw section handles
    buf.setColor(Color.black);
    start_angle = 0;
    for(i = 0; i < num_sections; i++) {
	// Places each handle's bounding box so that, with the 8-pixel inset of the pie, the circle is
	// centred on the rim point at that boundary angle.
	buf.fillArc((int)Math.round(spinner_size / 2.0 + spinner_size / 2.0 * dcos(start_angle)),
		    (int)Math.round(spinner_size / 2.0 - spinner_size / 2.0 * dsin(start_angle)),
		    handle_size, handle_size, 0, 360);
	start_angle += angles[i];
    }
    buf.setColor(Color.black);
    buf.drawOval(8, 8, spinner_size, spinner_size);
    buf.setColor(Color.white);
    // Redraws the handle at angle 0 in white, marking it as the fixed one that cannot be dragged.
    buf.fillArc((int)Math.round(spinner_size / 2.0 + spinner_size / 2.0 * dcos(0)),
		(int)Math.round(spinner_size / 2.0 - spinner_size / 2.0 * dsin(0)), handle_size, handle_size, 0, 360);
  }


  public void draw_pointer() {
    if(buf == null) return;
    // Half the image width equals the pie centre, because the pie is inset by half a handle on
    // both sides.
    int x_center = im.getWidth(this)/2;
    int y_center = im.getHeight(this)/2;
    int x_tip = x_center+(int)Math.round(spinner_size/2*dcos(ptr_loc));
    int y_tip = y_center-(int)Math.round(spinner_size/2*dsin(ptr_loc));
    buf.setColor(Color.black);
    buf.drawLine(x_center, y_center, x_tip, y_tip);
    // Lines from points 4 pixels to either side of the centre, perpendicular to the pointer, meet
    // at the tip and give the pointer a narrow triangular shape.
    buf.drawLine(x_center-(int)Math.round(dsin(ptr_loc)*4), y_center-(int)Math.round(dcos(ptr_loc)*4), x_tip, y_tip);
    buf.drawLine(x_center+(int)Math.round(dsin(ptr_loc)*4), y_center+(int)Math.round(dcos(ptr_loc)*4), x_tip, y_tip);
  }

  /**
   * Painting directly, without AWT's default background clear, avoids flicker, because the whole
   * offscreen image is copied each time.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if(im!=null) g.drawImage(im,0,0,this);
  }

  public double dcos(double degrees) {
    double radians;
    radians = Math.PI * degrees/180.0;
    return(Math.cos(radians));
  }

  public double dsin(double degrees) {
    double radians;
    radians = Math.PI * degrees/180.0;
    return(Math.sin(radians));
  }

  public void addActionListener(ActionListener al) {
    // AWTEventMulticaster chains listeners, so several can be registered and each one is called.
    listener = AWTEventMulticaster.add(listener, al);
  }

  public void removeActionListener(ActionListener al) {
    listener = AWTEventMulticaster.remove(listener, al);
  }

  private void fireActionEvent() {
    if(listener!=null) {
      listener.actionPerformed(new ActionEvent(this, 0, ""));
    }
  }
}
