/*
 * Downloads one chromosome's region from the 1000 Genomes release into <prefix>.vcf, keeping the
 * ## meta lines, the 9 fixed columns and only the sample columns whose panel population was
 * chosen, then optionally runs the bundled ESP client for the same region. doInBackground reads
 * the panel, filters the VCF in one streaming pass, then does the ESP step; status strings reach
 * GUI.progressText through publish and process, and percentages go out through setProgress. The
 * panel.address and vcf.address system properties override the two addresses.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import javax.swing.SwingWorker;

/**
 * Downloads the variants of a region for the chosen populations into &lt;prefix&gt;.vcf and, given a
 * JDK, the region's ESP variants into &lt;prefix&gt;_ESP.vcf. Its result is 1 when at least one record
 * was written, 0 when none.
 */
class FerretData extends SwingWorker<Integer, String> {
	static final String VCF_ADDRESS = "http://ftp.1000genomes.ebi.ac.uk/vol1/ftp/release/20130502/"
			+ "ALL.chr%s.phase3_shapeit2_mvncall_integrated_v5b.20130502.genotypes.vcf.gz";
	static final String PANEL_ADDRESS = "http://ftp.1000genomes.ebi.ac.uk/vol1/ftp/release/20130502/"
			+ "integrated_call_samples_v3.20130502.ALL.panel";
	private final List<String> populations;
	private final String chromosome;
	private final int start;
	private final int end;
	private final String prefix;
	private final File jdk;

	FerretData(String[] populations, String chromosome, int start, int end, String prefix, File jdk) {
		this.populations = Arrays.asList(populations);
		this.chromosome = chromosome;
		this.start = start;
		this.end = end;
		this.prefix = prefix;
		this.jdk = jdk;
	}

	@Override
	protected Integer doInBackground() throws Exception {
		publish("Reading the sample panel...");
		Set<String> samples = new HashSet<>();
		// The panel's header line is skipped; column 0 is taken as the sample ID and column 1 as
		// its population code, and "ALL" admits every sample.
		try (BufferedReader panel = open(System.getProperty("panel.address", PANEL_ADDRESS))) {
			panel.readLine();
			for (String line; (line = panel.readLine()) != null;) {
				String[] cols = line.split("\t");
				if (populations.contains("ALL") || populations.contains(cols[1])) {
					samples.add(cols[0]);
				}
			}
		}

		publish("Downloading the variants of chromosome " + chromosome + "...");
		int records = 0;
		List<Integer> kept = new ArrayList<>();
		try (BufferedReader vcf = open(String.format(System.getProperty("vcf.address", VCF_ADDRESS), chromosome));
				PrintWriter out = new PrintWriter(prefix + ".vcf")) {
			for (String line; (line = vcf.readLine()) != null;) {
				if (line.startsWith("##")) {
					out.println(line);
					continue;
				}
				if (!line.startsWith("#")) {
					String[] site = line.split("\t", 3);
					int pos = Integer.parseInt(site[1]);
					// Records of another chromosome or before start are skipped and the first one
					// past end stops reading, which relies on the file being sorted by position.
					if (!site[0].equals(chromosome) || pos < start) {
						continue;
					}
					if (pos > end) {
						break;
					}
					records++;
					// The long product avoids int overflow on long regions; start 16050000, end
					// 16060000 and pos 16055070 give 507000 / 10001 = 50 percent.
					setProgress((int) ((pos - start) * 100L / (end - start + 1)));
				}
				String[] cols = line.split("\t");
				// kept is empty only until the #CHROM line, which comes after the ## lines and
				// before any record, so that line fixes the column indices for every later row.
				if (kept.isEmpty()) {
					// The #CHROM line: the 9 fixed columns and the chosen samples' columns.
					for (int i = 0; i < cols.length; i++) {
						if (i < 9 || samples.contains(cols[i])) {
							kept.add(i);
						}
					}
				}
				// kept.get(0) is 0, so seeding with cols[0] and starting the loop at 1 writes each
				// kept column once, in file order.
				StringBuilder row = new StringBuilder(cols[0]);
				for (int i = 1; i < kept.size(); i++) {
					row.append('\t').append(cols[kept.get(i)]);
				}
				out.println(row);
			}
		}
		setProgress(100);

		if (jdk != null) {
			publish("Downloading the ESP variants...");
			File client = new File("evsClient0_15.jar");
			try (InputStream jar = FerretData.class.getResourceAsStream("/evsClient0_15.jar")) {
				Files.copy(jar, client.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Path esp = Paths.get(prefix + "_ESP.vcf");
			Process evs = new ProcessBuilder(new File(jdk, "bin/java").getPath(), "-jar", client.getName(), "-t",
					chromosome + ":" + start + "-" + end, "-f", "vcf").redirectOutput(esp.toFile())
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			// A nonzero exit becomes an IOException, which get() reports wrapped in an
			// ExecutionException.
			if (evs.waitFor() != 0) {
				throw new IOException("The ESP client exited with " + evs.exitValue());
			}
			// Any non-header ESP line adds one record, so ESP data alone makes the result 1.
			if (Files.readAllLines(esp).stream().anyMatch(line -> !line.startsWith("#"))) {
				records++;
			}
		}
		return records > 0 ? 1 : 0;
	}

	@Override
	protected void process(List<String> steps) {
		// A step that arrives after the worker is done would overwrite the reset text.
		if (!isDone()) {
			GUI.progressText.setText(steps.get(steps.size() - 1));
		}
	}

	private static BufferedReader open(String address) throws IOException {
		InputStream in = new URL(address).openStream();
		try {
			return new BufferedReader(new InputStreamReader(address.endsWith(".gz") ? new GZIPInputStream(in) : in));
		} catch (IOException e) {
			in.close();
			throw e;
		}
	}
}
