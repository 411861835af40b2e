/*
 * Filters directory listings, keeping names that contain "jdk".
 */
import java.io.File;
import java.io.FilenameFilter;

class FerretDataClosure implements FilenameFilter {
	
	@Override
	public boolean accept(File f, String name) {
		// Case-sensitive, so "JDK" fails; the directory argument is ignored.
		return name.contains("jdk");
	}
	
}
