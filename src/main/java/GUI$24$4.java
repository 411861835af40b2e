/*
 * Turns a background download worker's events into progress-window updates. A "progress" event
 * moves GUI.progressBar. A PENDING or STARTED state shows the progress window and disables the
 * main window. DONE hides the progress window, writes whether variants were reported into the
 * shared array, deletes a client jar and offers to quit. If the user stays, the window is
 * re-enabled, the asnsub entries are restored and the progress display is reset.
 */
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.concurrent.ExecutionException;

import javax.swing.JOptionPane;
import javax.swing.SwingWorker;

class GUI$24$4 implements PropertyChangeListener {
	final GUI$24 outer;
	/**
	 * Single-element array shared with the creator, which reads slot 0 after DONE.
	 */
	private final boolean[] variants;
	private final FerretData ferretWorker;
	/**
	 * Elapsed time is System.nanoTime() minus this value, so it must be taken from that clock.
	 */
	private final long startTime;

	GUI$24$4(GUI$24 parent, boolean[] variants, FerretData ferretWorker, long startTime) {
		outer = parent;
		this.variants = variants;
		this.ferretWorker = ferretWorker;
		this.startTime = startTime;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Property names other than "progress" and "state" return at once.
		switch (evt.getPropertyName()) {
		case "progress":
			GUI.progressBar.setValue((Integer) evt.getNewValue());
			return;
		case "state":
			break;
		default:
			return;
		}

		// If a state value is not a StateValue, the ClassCastException is caught below and the
		// event is skipped.
		try {
			switch ((SwingWorker.StateValue) evt.getNewValue()) {
			case DONE:
				GUI.progressWindow.setVisible(false);
				boolean failed = false;
				try {					
					// Runs only at DONE, so get() returns at once. The worker returns 1 when it
					// wrote variants; if get() throws, the download failed.
					variants[0] = ferretWorker.get() == 1;
				} catch (ExecutionException e) {
					e.printStackTrace();
					failed = true;
				} catch (InterruptedException e) {
					e.printStackTrace();
					failed = true;
				}
				// Removed whatever the outcome; delete() on a missing file returns false rather
				// than throwing.
				File jarRemove = new File("evsClient0_15.jar");
				jarRemove.delete();
				Object[] options = {
						"Yes",
				"No" };				     
				int n = 0;
				// This check comes before variants[0] because a throwing get() leaves that slot
				// unchanged.
				if(failed){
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
				else if(variants[0]){
					System.out.println("Total Time: " + (System.nanoTime() - startTime));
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
				else
					n = JOptionPane.showOptionDialog(GUI.SNPFerret,
							"No variants were found in this region\n"
									+ "Do you want to close Ferret?",
									"Close Ferret?",
									JOptionPane.YES_NO_OPTION,
									JOptionPane.PLAIN_MESSAGE,
									null,
									options,
									null);
				// Index 0 is "Yes" and exits. "No" (1) or closing the dialog (-1) falls to the
				// else branch.
				if(n==0){
					GUI.SNPFerret.dispose();
					System.exit(0);
				}
				else{
					outer.gui.setEnabled(GUI.SNPFerret,true);
					// Each asnsub entry is added back to asnPanel, and any whose text contains
					// "n=0" is disabled.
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
				// Half the width and a fifth of the height, truncated, so a 801x500 window gives
				// 400x100.
				GUI.progressWindow.setSize(new Dimension(
						(int) (d.width * .5), (int) (d.height * .2)));
				GUI.progressWindow.setLocationRelativeTo(GUI.SNPFerret);
				GUI.progressWindow.setVisible(true);
				// Disabled while the worker runs; only the DONE "stay" path enables it again.
				outer.gui.setEnabled(GUI.SNPFerret,false);
				return;
			}
		} catch (ClassCastException e) {}
	}

}
