/*
 * Follows a background download worker whose result is an integer code, and drives the progress UI
 * from its events. A "progress" event sets the bar. A PENDING or STARTED state shows the progress
 * window and disables the main window. At DONE it hides the progress window, stores the worker's
 * code, or -1 on failure, in the shared array, prints the elapsed time, deletes a client jar and
 * picks one of three dialogs by that code. Staying re-enables the window and resets the controls.
 */
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class GUI$30$2 implements PropertyChangeListener {
	final GUI$30 outer;
	/**
	 * Single-element array shared with the creator; slot 0 ends up holding the worker's code, or
	 * -1 if get() throws.
	 */
	private final Integer[] variants;
	private final FerretData ferretWorker;
	private final long startTime;

	GUI$30$2(GUI$30 parent, Integer[] variants, FerretData ferretWorker, long startTime) {
		outer = parent;
		this.variants = variants;
		this.ferretWorker = ferretWorker;
		this.startTime = startTime;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Names other than "progress" and "state" are ignored.
		switch (evt.getPropertyName()) {
		case "progress":
			GUI.progressBar.setValue((Integer) evt.getNewValue());
			return;
		case "state":
			break;
		default:
			return;
		}

		// A state value that is not a StateValue raises ClassCastException, and the empty catch
		// below discards that event.
		try {
			switch ((SwingWorker.StateValue) evt.getNewValue()) {
			case DONE:
				GUI.progressWindow.setVisible(false);
				try {					
					// Runs only at DONE, so get() returns without blocking; an ExecutionException
					// means the worker's task threw.
					variants[0] = ferretWorker.get();
				} catch (ExecutionException e) {
					e.printStackTrace();
					variants[0]=-1;
				} catch (InterruptedException e) {
					e.printStackTrace();
					variants[0]=-1;
				}
				// Deleted whatever the outcome; a missing file makes delete() return false, not
				// throw.
				File jarRemove = new File("evsClient0_15.jar");
				jarRemove.delete();
				Object[] options = {
						"Yes",
				"No" };				     
				int n = 0;
				// Printed for every outcome, failures included, as a raw nanoTime difference.
				System.out.println("Total Time: " + (System.nanoTime() - startTime));
				// 1: data downloaded, 0: no variants, anything else: download failed
				if(variants[0]==1){
					n = JOptionPane.showOptionDialog(GUI.SNPFerret,
							"Files have been downloaded\n"
									+ "Do you want to close Ferret?",
									"Close Ferret?",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.PLAIN_MESSAGE,
									null,
									options,
									null);
				}
				else if(variants[0]==0){
					n = JOptionPane.showOptionDialog(GUI.SNPFerret,
							"No variants were found in this region\n"
									+ "Do you want to close Ferret?",
									"Close Ferret?",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.PLAIN_MESSAGE,
									null,
									options,
									null);
				}
				else{
					n = JOptionPane.showOptionDialog(GUI.SNPFerret,
							"Ferret has encountered a problem downloading data. \n"
									+ "Please try again later or consult the FAQ. \n"
									+ "Do you want to close Ferret?",
									"Close Ferret?",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.PLAIN_MESSAGE,
									null,
									options,
									null);
				}

				// 0 is the "Yes" index. "No" or closing the dialog (-1) re-enables the window and
				// calls restorePopulationBoxes.
				if(n==0){
					GUI.SNPFerret.dispose();
					System.exit(0);
				}
				else{
					outer.gui.setEnabled(GUI.SNPFerret,true);
					// Each asnsub entry goes back onto asnPanel, and any whose text contains "n=0"
					// is disabled.
					for(int i=0;i<outer.gui.asnsub.length;i++){
						outer.gui.asnPanel.add(outer.gui.asnsub[i]);
						if (outer.gui.asnsub[i].getText().contains("n=0")){
							outer.gui.asnsub[i].setEnabled(false);
						}
					}
					outer.gui.progressText.setText("Initializing...");
					GUI.progressBar.setValue(0);
					outer.gui.restorePopulationBoxes();
				}
				return;
			case STARTED:
			case PENDING:
				Dimension d = GUI.SNPFerret.getSize();
				// Half the main window's width and a fifth of its height, truncated, so 801x500
				// gives 400x100.
				GUI.progressWindow.setSize(new Dimension(
						(int) (d.width * .5), (int) (d.height * .2)));
				GUI.progressWindow.setLocationRelativeTo(GUI.SNPFerret);
				GUI.progressWindow.setVisible(true);
				// Stays disabled until the user declines to quit at DONE.
				outer.gui.setEnabled(GUI.SNPFerret,false);
				return;
			}
		} catch (ClassCastException e) {}
	}

}
