/*
 * Tests the multi-file merger. The merger helper writes the song files and opens the merge screen
 * that lists them, and join ticks the top rows, names the output and taps join. The file written
 * to mp3editor must be the ticked files' bytes concatenated in list order. Refusals must show a
 * toast, write no output and start no activity.
 */
package lorberel.mp3editor.joiner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import lorberel.mp3editor.AppTest;
import lorberel.mp3editor.R;
import lorberel.mp3editor.Save_Multiple_join;

public class RingMergeActivityTest extends AppTest {

    private RingMergeActivity merger(int files) throws Exception {
        for (int i = 0; i < files; i++) {
            // Each file gets its own arguments to frames, for example song2 gets (20, 3), so a
            // wrong order or a dropped file changes the joined bytes.
            write(new File(storage, "song" + i + ".mp3"), frames(i * 10, i + 1));
        }
        return Robolectric.setupActivity(RingMergeActivity.class);
    }

    private static void join(RingMergeActivity merger, int ticked, String name) {
        ListView list = merger.findViewById(R.id.lvMergeFiles);
        // Rows are ticked from the top, so a ticked count of 2 selects positions 0 and 1, whatever
        // files the scan put there.
        for (int i = 0; i < ticked; i++) {
            list.setItemChecked(i, true);
        }
        merger.<EditText>findViewById(R.id.etName).setText(name);
        merger.findViewById(R.id.btnJoin).performClick();
        idle();
    }

    @Test
    public void joinsTheTickedFilesInListOrder() throws Exception {
        RingMergeActivity merger = merger(3);
        join(merger, 3, "all");

        ListView list = merger.findViewById(R.id.lvMergeFiles);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            // Expected bytes are read in the list's order, not by file name, because the list
            // order is what the join follows.
            expected.write(Files.readAllBytes(new File((String) list.getItemAtPosition(i)).toPath()));
        }
        File all = new File(storage, "mp3editor/all.mp3");
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(all.toPath()));
        // The full output path is also left in the static finalMultiJoin.
        assertEquals(all.getPath(), RingMergeActivity.finalMultiJoin);
        assertEquals(Save_Multiple_join.class.getName(), shadowOf(merger).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusesFewerThanTwoFilesAnEmptyNameAndAMissingFile() throws Exception {
        // Each refusal gets a fresh merger, and merger(3) rewrites the same three files every
        // time.
        join(merger(3), 1, "one");
        assertEquals("Tick two or more files", ShadowToast.getTextOfLatestToast());
        join(merger(3), 2, "");
        assertEquals("Enter the File Name", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "mp3editor").exists());

        RingMergeActivity merger = merger(2);
        ListView list = merger.findViewById(R.id.lvMergeFiles);
        // Deleting a listed file after the scan makes the join fail when it reads that file, and
        // no result screen may follow.
        new File((String) list.getItemAtPosition(1)).delete();
        join(merger, 2, "two");
        assertEquals("Mp3 File Joining Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(merger).getNextStartedActivity());
    }
}
