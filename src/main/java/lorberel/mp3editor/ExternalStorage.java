/*
 * Builds a path-to-folder map of storage roots: always the primary external storage, plus any
 * removable roots listed in the environment.
 */
package lorberel.mp3editor;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The storage roots of the device.
 */
public class ExternalStorage {

    /**
     * The primary external storage, then each removable root named in SECONDARY_STORAGE that
     * exists, keyed by path.
     */
    public static Map<String, File> getAllStorageLocations() {
        Map<String, File> locations = new HashMap<>();
        File primary = Environment.getExternalStorageDirectory();
        locations.put(primary.getPath(), primary);
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            // SECONDARY_STORAGE holds colon-separated paths; missing ones are left out, and an
            // entry equal to the primary path simply replaces it.
            for (String path : secondary.split(":")) {
                if (new File(path).exists()) {
                    locations.put(path, new File(path));
                }
            }
        }
        return locations;
    }
}
