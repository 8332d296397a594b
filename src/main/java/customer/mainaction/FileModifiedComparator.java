package customer.mainaction;

import java.io.File;
import java.util.Comparator;

/**
 * Raw Comparator that sorts by last-modified time, oldest first. Anything that is not a File
 * throws ClassCastException.
 */
class FileModifiedComparator implements Comparator {
	final DishMainList mainList;
	
    FileModifiedComparator(DishMainList mainList) {
		this.mainList = mainList;
	}

	// oldest file first, so the cache trim meets the expired files before it stops
	public int compareByModified(File file1, File file2){
        // Example: times 100 and 200 give -1, so the file at 100 comes first.
        if (file1.lastModified() < file2.lastModified())
            return -1;
        if (file1.lastModified() == file2.lastModified())
            return 0;
        return 1;
    }

    @Override
    public int compare(Object fruit1, Object fruit2) {
        return compareByModified((File) fruit1, (File) fruit2);
    }
}
