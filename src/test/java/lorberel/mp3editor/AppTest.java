/*
 * Base for the Robolectric tests. Before each test it points external storage at a fresh temporary
 * folder, makes AsyncTask run its background work inline and empties the shared file list; after
 * each test it restores AsyncTask. Helpers build MP3 bytes that findFrames accepts, write files,
 * drain the main looper and read which activity was started.
 */
package lorberel.mp3editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Gives each test its own mounted external storage, and runs AsyncTasks on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    protected File storage;

    @Before
    public void mountStorage() throws IOException {
        storage = temp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // doInBackground then runs during execute; results posted to the main looper still wait
        // for idle().
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        // Glob.fileList is static and outlives a test, so it is emptied here.
        Glob.fileList.clear();
    }

    @After
    public void resetAsyncTask() {
        ShadowPausedAsyncTask.reset();
    }

    /**
     * count MPEG-1 Layer III frames at 128 kb/s and 44.1 kHz (417 bytes, 26.122 ms each); frame
     * i is filled with the byte first + i.
     */
    protected static byte[] frames(int first, int count) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < count; i++) {
            // Read by findFrames, 0xfb gives MPEG-1 Layer III and 0x90 gives bitrate index 9 (128
            // kb/s), rate index 0 and no padding, so 144 × 128 × 1000 / 44100 = 417 bytes.
            out.write(new byte[]{(byte) 0xff, (byte) 0xfb, (byte) 0x90, 0}, 0, 4);
            for (int j = 4; j < 417; j++) {
                // Only the low byte is written, so values over 255 wrap.
                out.write(first + i);
            }
        }
        return out.toByteArray();
    }

    protected static File write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the oldest unread started intent, so clicks are checked one at a time in order; a click
     * that started nothing ends in a null.
     */
    protected static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }
}
