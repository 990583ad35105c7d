/*
 * Depth-first search that appends matching paths to the shared Glob.fileList; it never clears the
 * list, so callers clear it first.
 */
package lorberel.mp3editor;

import java.io.File;
import java.util.Locale;

/**
 * Collects the .mp3 files of a folder tree into Glob.fileList.
 */
public class FileWalker {

    /**
     * Adds the absolute path of each .mp3 file under path; unreadable folders are skipped.
     */
    public void walk(String path) {
        File[] entries = new File(path).listFiles();
        if (entries == null) {
            return;
        }
        for (File entry : entries) {
            if (entry.isDirectory()) {
                walk(entry.getPath());
            } else if (entry.getName().toLowerCase(Locale.ROOT).endsWith(".mp3")) {
                Glob.fileList.add(entry.getAbsolutePath());
            }
        }
    }
}
