// Stand-in for the Exome Variant Server's client, evsClient0_15.jar: for -t chr:start-end -f vcf it
// prints the VCF header and the records of that region from the small ESP sample it carries, esp.vcf.
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

public class EvsClient {
	public static void main(String[] args) throws IOException {
		List<String> options = Arrays.asList(args);
		String[] region = options.get(options.indexOf("-t") + 1).split("[:-]");
		int start = Integer.parseInt(region[1]);
		int end = Integer.parseInt(region[2]);
		try (BufferedReader esp = new BufferedReader(new InputStreamReader(EvsClient.class.getResourceAsStream("/esp.vcf")))) {
			for (String line; (line = esp.readLine()) != null;) {
				String[] cols = line.split("\t");
				if (line.startsWith("#")
						|| cols[0].equals(region[0]) && Integer.parseInt(cols[1]) >= start && Integer.parseInt(cols[1]) <= end) {
					System.out.println(line);
				}
			}
		}
	}
}
