/*
 * Hides the host game's spinner-selection frame when the user closes that window, leaving it
 * available to reopen.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class SelectionFrameCloser extends WindowAdapter {
    private final SpinnerGame host;
    SelectionFrameCloser(SpinnerGame host){
	super();
	this.host = host;
    }
    public void windowClosing(WindowEvent evt){
	host.selectionFrame.setVisible(false);
    }
}
