/*
 * Accepts a file name only when it contains "jdk", anywhere, case-sensitively.
 */
import java.io.File;
import java.io.FilenameFilter;

class GUI$30$3 implements FilenameFilter {
	final GUI$30 outer;

	GUI$30$3(GUI$30 parent) {
		outer = parent;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.contains("jdk");
	}
}
