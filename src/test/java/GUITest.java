/*
 * Drives the real window on the event thread against local files: the panel.address and
 * vcf.address properties point FerretData at file: URLs under the stubs folder, output goes to a
 * temporary folder, and answer() waits for the closing JOptionPane, picks "No" and waits for
 * Download to be enabled again. The tests cover the "All populations" toggle, a two-sample CHB
 * download on chromosome 22, an empty region, an unreadable address, three worker listeners built
 * directly, and the ESP path.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GUITest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private GUI gui;
	private String prefix;

	@Before
	public void openWindow() throws Exception {
		// FerretData reads these properties in each run, so a test can change vcf.address before
		// it clicks Download.
		System.setProperty("panel.address", "file:stubs/1000genomes/samples.panel");
		System.setProperty("vcf.address", "file:stubs/1000genomes/chr%s.vcf");
		prefix = folder.getRoot() + "/chb";
		SwingUtilities.invokeAndWait(() -> gui = new GUI());
	}

	@After
	public void closeWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> GUI.SNPFerret.dispose());
	}

	private JCheckBox[][] groups() {
		return new JCheckBox[][] { gui.afrsub, gui.asnsub, gui.eursub, gui.amrsub, gui.sansub };
	}

	/** Downloads chromosome 22 for CHB, answers "No" to the closing dialog and returns its message. */
	private String download(String start, String end) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Index 0 of the East Asian group is the CHB box, so only CHB samples are kept.
			gui.asnsub[0].setSelected(true);
			gui.chrList.setSelectedItem("22");
			gui.startPosTextField.setText(start);
			gui.endPosTextField.setText(end);
			gui.fileNameAndPath.setText(prefix);
			gui.goButton.doClick();
		});
		return answer();
	}

	/** Answers "No" to the closing dialog once it shows and returns its message. */
	private String answer() throws Exception {
		JOptionPane pane = null;
		// Polls every 100 ms for up to 30 seconds for a showing dialog whose first content
		// component is a JOptionPane.
		for (int i = 0; pane == null && i < 300; i++) {
			Thread.sleep(100);
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && window instanceof JDialog
						&& ((JDialog) window).getContentPane().getComponent(0) instanceof JOptionPane) {
					pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
				}
			}
		}
		JOptionPane answered = pane;
		// Setting the value on the event thread closes the option dialog as if "No" had been
		// clicked.
		SwingUtilities.invokeAndWait(() -> answered.setValue("No"));
		for (int i = 0; !gui.goButton.isEnabled() && i < 100; i++) {
			Thread.sleep(100);
		}
		// An empty task queued behind pending events ensures they have run before the message is
		// read and the window is checked.
		SwingUtilities.invokeAndWait(() -> {});
		return answered.getMessage().toString();
	}

	@Test
	public void allPopulationsDisablesAndEnablesEveryGroupBox() throws Exception {
		SwingUtilities.invokeAndWait(() -> gui.allracessub[0].doClick());
		for (JCheckBox[] group : groups()) {
			for (JCheckBox box : group) {
				assertFalse(box.getText(), box.isEnabled());
			}
		}
		SwingUtilities.invokeAndWait(() -> gui.allracessub[0].doClick());
		for (JCheckBox[] group : groups()) {
			for (JCheckBox box : group) {
				assertTrue(box.getText(), box.isEnabled());
			}
		}
	}

	@Test
	public void downloadWritesChosenSamplesOfRegion() throws Exception {
		assertTrue(download("16050000", "16060000").startsWith("Files have been downloaded"));
		List<String> lines = Files.readAllLines(Paths.get(prefix + ".vcf"));
		assertEquals("##fileformat=VCFv4.1", lines.get(0));
		List<String> rows = lines.stream().filter(line -> !line.startsWith("##")).collect(Collectors.toList());
		// The expected header keeps the 9 fixed columns and just two sample columns; index 0 is
		// the #CHROM line because the ## lines were filtered out.
		assertEquals("#CHROM\tPOS\tID\tREF\tALT\tQUAL\tFILTER\tINFO\tFORMAT\tNA18525\tNA18526", rows.get(0));
		assertEquals(List.of("16050075", "16050115", "16050213", "16052080", "16055070"),
				rows.stream().skip(1).map(row -> row.split("\t")[1]).collect(Collectors.toList()));
		// Index 4 is the fourth record, position 16052080, after the #CHROM line at index 0.
		assertTrue(rows.get(4).endsWith("\tGT\t1|1\t0|1"));
		assertTrue(gui.goButton.isEnabled() && gui.asnsub[1].isEnabled());
		// Checks that no late status overwrote the reset label; process skips updates once isDone
		// is true.
		assertEquals("Initializing...", GUI.progressText.getText());
	}

	@Test
	public void regionWithoutRecordsSaysNoVariants() throws Exception {
		assertTrue(download("16060001", "16069999").startsWith("No variants were found"));
	}

	@Test
	public void unreadableAddressSaysProblem() throws Exception {
		System.setProperty("vcf.address", "file:stubs/missing/chr%s.vcf");
		assertTrue(download("16050000", "16060000").contains("encountered a problem downloading data"));
	}

	@Test
	public void workerListenersSayProblemOnFailureAndReadTheResult() throws Exception {
		// Each listener gets a flag of true, its worker and 0, then faces a failing address and
		// then an empty region, so it must report both outcomes.
		GUI$24 all = new GUI$24(gui);
		List<BiFunction<boolean[], FerretData, PropertyChangeListener>> listeners = List.of(
				(flag, worker) -> new GUI$24$2(all, flag, worker, 0),
				(flag, worker) -> new GUI$24$4(all, flag, worker, 0),
				(flag, worker) -> new GUI$24$6(all, flag, worker, 0));
		for (BiFunction<boolean[], FerretData, PropertyChangeListener> listener : listeners) {
			boolean[] flag = { true };
			System.setProperty("vcf.address", "file:stubs/missing/chr%s.vcf");
			run(listener, flag, 16050000, 16060000);
			assertTrue(answer().contains("encountered a problem downloading data"));
			System.setProperty("vcf.address", "file:stubs/1000genomes/chr%s.vcf");
			run(listener, flag, 16060001, 16069999);
			assertTrue(answer().startsWith("No variants were found"));
		}
	}

	private void run(BiFunction<boolean[], FerretData, PropertyChangeListener> listener, boolean[] flag, int start,
			int end) {
		// A null JDK skips the ESP step, so only the 1000 Genomes read decides the result.
		FerretData worker = new FerretData(new String[] { "CHB" }, "22", start, end, prefix, null);
		worker.addPropertyChangeListener(listener.apply(flag, worker));
		worker.execute();
	}

	@Test
	public void espDownloadWritesRegionRecordsAndRemovesClient() throws Exception {
		// Ticking ESP makes the click look for a JDK beside java.home; without one the click shows
		// the input error dialog instead of starting a worker.
		SwingUtilities.invokeAndWait(() -> gui.espCheckBox.setSelected(true));
		// The 1000 Genomes stand-in has no records here: the ESP ones alone make a download.
		assertTrue(download("16060001", "16069999").startsWith("Files have been downloaded"));
		List<String> lines = Files.readAllLines(Paths.get(prefix + "_ESP.vcf"));
		assertEquals("##source=stand-in for the Exome Variant Server, ESP6500SI-V2", lines.get(1));
		assertEquals(List.of("16061234", "16064560"), lines.stream().filter(line -> !line.startsWith("#"))
				.map(line -> line.split("\t")[1]).collect(Collectors.toList()));
		// The client jar copied into the working directory must be gone once the download has
		// finished.
		assertFalse(new File("evsClient0_15.jar").exists());
	}
}
