/*
 * Builds the main window on the event thread: an "All populations" box, five titled groups of
 * population boxes, a chromosome list, start and end fields, the ESP option and the output prefix
 * with the Download button. The frame, the progress dialog, its bar and its label are static, so
 * the worker and listeners reach them without a GUI reference; the dialog is built here but not
 * shown. The set* helpers enable or disable group boxes, and restorePopulationBoxes reapplies the
 * "All populations" state after setEnabled has changed the whole tree.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The main window: the populations, the region and the output prefix of a download.
 */
public class GUI {
	static JFrame SNPFerret;
	static JDialog progressWindow;
	static JProgressBar progressBar;
	static JLabel progressText;
	/**
	 * Held as a one-element array; GUI$30 reads index 0 to send "ALL" in place of individual
	 * codes.
	 */
	JCheckBox[] allracessub = { new JCheckBox("All populations (n=2504)") };
	JPanel asnPanel = new JPanel();
	JCheckBox[] afrsub, asnsub, eursub, amrsub, sansub;
	JComboBox<String> chrList = new JComboBox<>();
	JTextField startPosTextField = new JTextField(10);
	JTextField endPosTextField = new JTextField(10);
	JTextField fileNameAndPath = new JTextField(30);
	JCheckBox espCheckBox = new JCheckBox("Exome Sequencing Project (ESP) variants");
	JButton goButton = new JButton("Download");

	public static void main(String[] args) {
		SwingUtilities.invokeLater(GUI::new);
	}

	GUI() {
		JPanel groups = new JPanel(new GridLayout(0, 3));
		// Each label must hold its population code in parentheses, since GUI$30 sends the text
		// between "(" and ")" to FerretData.
		afrsub = group(groups, new JPanel(), "African", "Yoruba (YRI) n=108", "Luhya (LWK) n=99",
				"Gambian (GWD) n=113", "Mende (MSL) n=85", "Esan (ESN) n=99",
				"African American SW (ASW) n=61", "African Caribbean (ACB) n=96");
		asnsub = group(groups, asnPanel, "East Asian", "Han Chinese Beijing (CHB) n=103",
				"Japanese (JPT) n=104", "Southern Han Chinese (CHS) n=105", "Dai Chinese (CDX) n=93",
				"Kinh Vietnamese (KHV) n=99");
		eursub = group(groups, new JPanel(), "European", "Utah CEPH (CEU) n=99", "Toscani (TSI) n=107",
				"Finnish (FIN) n=99", "British (GBR) n=91", "Spanish (IBS) n=107");
		amrsub = group(groups, new JPanel(), "American", "Mexican (MXL) n=64", "Puerto Rican (PUR) n=104",
				"Colombian (CLM) n=94", "Peruvian (PEL) n=85");
		sansub = group(groups, new JPanel(), "South Asian", "Gujarati (GIH) n=103", "Punjabi (PJL) n=96",
				"Bengali (BEB) n=86", "Sri Lankan Tamil (STU) n=102", "Indian Telugu (ITU) n=102");
		allracessub[0].addActionListener(new GUI$24(this));

		// Only 1 to 22 are offered; the chosen string is put into the VCF address and compared
		// with each record's CHROM column.
		for (int i = 1; i <= 22; i++) {
			chrList.addItem(String.valueOf(i));
		}
		goButton.addActionListener(new GUI$30(this));
		JPanel region = new JPanel();
		region.add(new JLabel("Chromosome"));
		region.add(chrList);
		region.add(new JLabel("Start"));
		region.add(startPosTextField);
		region.add(new JLabel("End"));
		region.add(endPosTextField);
		region.add(espCheckBox);
		JPanel output = new JPanel();
		output.add(new JLabel("Output file prefix"));
		output.add(fileNameAndPath);
		output.add(goButton);

		SNPFerret = new JFrame("1000 Genomes variant download");
		Container content = SNPFerret.getContentPane();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		content.add(allracessub[0]);
		content.add(groups);
		content.add(region);
		content.add(output);
		progressBar = new JProgressBar(0, 100);
		progressText = new JLabel("Initializing...");
		progressWindow = new JDialog(SNPFerret, "Downloading");
		progressWindow.setLayout(new GridLayout(0, 1));
		progressWindow.add(progressText);
		progressWindow.add(progressBar);
		SNPFerret.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		SNPFerret.pack();
		SNPFerret.setLocationRelativeTo(null);
		SNPFerret.setVisible(true);
	}

	private static JCheckBox[] group(JPanel groups, JPanel panel, String title, String... labels) {
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setBorder(BorderFactory.createTitledBorder(title));
		JCheckBox[] boxes = new JCheckBox[labels.length];
		for (int i = 0; i < labels.length; i++) {
			panel.add(boxes[i] = new JCheckBox(labels[i]));
		}
		groups.add(panel);
		return boxes;
	}

	/**
	 * Changes the boxes from index start to the end of the array, so start 0 covers the whole
	 * group and start 1 leaves the first box as it is.
	 */
	private static void setBoxes(JCheckBox[] boxes, int start, boolean state) {
		for (int i = start; i < boxes.length; i++) {
			boxes[i].setEnabled(state);
		}
	}

	void setAfrican(int start, boolean state) {
		setBoxes(afrsub, start, state);
	}

	void setAsian(int start, boolean state) {
		setBoxes(asnsub, start, state);
	}

	void setEuropean(int start, boolean state) {
		setBoxes(eursub, start, state);
	}

	void setAmerican(int start, boolean state) {
		setBoxes(amrsub, start, state);
	}

	void setSouthAsian(int start, boolean state) {
		setBoxes(sansub, start, state);
	}

	/**
	 * Recurses into nested containers, so every descendant component gets the state, not only the
	 * direct children.
	 */
	void setEnabled(Container container, boolean state) {
		for (Component component : container.getComponents()) {
			component.setEnabled(state);
			if (component instanceof Container) {
				setEnabled((Container) component, state);
			}
		}
	}

	/** Puts the group boxes back as "All populations" says, after setEnabled has enabled them all. */
	void restorePopulationBoxes() {
		// A null event is passed, so GUI$24's actionPerformed must not read its event.
		new GUI$24(this).actionPerformed(null);
	}
}
