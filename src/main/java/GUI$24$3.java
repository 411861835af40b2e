/*
 * Accepts a file name only when it contains "jdk", anywhere, case-sensitively.
 */
import java.io.File;
import java.io.FilenameFilter;

class GUI$24$3 implements FilenameFilter {
	final GUI$24 outer;

	GUI$24$3(GUI$24 parent) {
		outer = parent;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.contains("jdk");
	}
}
