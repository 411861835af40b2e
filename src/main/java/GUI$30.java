/*
 * Handles the Download click: it reads the chosen population codes, chromosome, region, output
 * prefix and optional JDK, gathers every input problem into one error dialog, and otherwise starts
 * a FerretData worker with a GUI$30$2 listener attached.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

/**
 * The Download button: checks the input, then starts a FerretData worker for it.
 */
class GUI$30 implements ActionListener {
	final GUI gui;

	GUI$30(GUI lgui){
		gui=lgui;
	}

	public void actionPerformed(ActionEvent e) {
		ArrayList<String> populations = new ArrayList<>();
		if (gui.allracessub[0].isSelected()) {
			populations.add("ALL");
		} else {
			for (JCheckBox[] group : new JCheckBox[][] { gui.afrsub, gui.asnsub, gui.eursub, gui.amrsub, gui.sansub }) {
				for (JCheckBox box : group) {
					if (box.isSelected()) {
						String text = box.getText();
						// The code is the text between the parentheses, so "Yoruba (YRI) n=108"
						// gives "YRI"; when the top box is ticked, "ALL" is sent instead.
						populations.add(text.substring(text.indexOf('(') + 1, text.indexOf(')')));
					}
				}
			}
		}
		String chromosome = (String) gui.chrList.getSelectedItem();
		Integer start = position(gui.startPosTextField.getText());
		Integer end = position(gui.endPosTextField.getText());
		String prefix = gui.fileNameAndPath.getText().trim();

		String errors = "";
		if (populations.isEmpty()) {
			errors += "Please choose at least one population.\n";
		}
		if (start == null) {
			errors += "The start position must be a whole number.\n";
		}
		if (end == null) {
			errors += "The end position must be a whole number.\n";
		} else if (start != null && end < start) {
			errors += "The end position must not be before the start position.\n";
		}
		if (prefix.isEmpty()) {
			errors += "Please enter the path and prefix of the files to write.\n";
		}
		File jdk = null;
		if (gui.espCheckBox.isSelected()) {
			// The JDK is sought beside the running Java home among the names GUI$30$1 accepts;
			// File.list returns null if the folder cannot be read, and the first name is used.
			File javaFolder = new File(System.getProperty("java.home")).getParentFile();
			String[] jdks = javaFolder.list(new GUI$30$1(this));
			if (jdks == null || jdks.length == 0) {
				errors += "No JDK was found in " + javaFolder + " to run the ESP client.\n";
			} else {
				jdk = new File(javaFolder, jdks[0]);
			}
		}
		if (!errors.isEmpty()) {
			JOptionPane.showMessageDialog(GUI.SNPFerret, errors, "Input error", JOptionPane.ERROR_MESSAGE);
			return;
		}

		Integer[] variants = { 0 };
		FerretData worker = new FerretData(populations.toArray(new String[0]), chromosome, start, end, prefix, jdk);
		worker.addPropertyChangeListener(new GUI$30$2(this, variants, worker, System.nanoTime()));
		worker.execute();
	}

	/**
	 * Returns null for any text Integer.valueOf rejects, including blank text and values outside
	 * the int range.
	 */
	private static Integer position(String text) {
		try {
			return Integer.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
