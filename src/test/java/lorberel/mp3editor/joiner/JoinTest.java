/*
 * Tests the two-file joiner. Each select button opens its own picker, and a tap on the chosen row
 * hands a fresh Join back that still shows the earlier pick. The join writes the first file's
 * bytes and then the second's into mp3editor under storage, then opens the result screen with the
 * new path. A missing name or missing inputs give a toast and write nothing.
 */
package lorberel.mp3editor.joiner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import lorberel.mp3editor.AppTest;
import lorberel.mp3editor.R;
import lorberel.mp3editor.Save_Multiple_join;

public class JoinTest extends AppTest {

    /**
     * Taps the picker behind Join's select button on file, and gives the Join it starts.
     */
    private static Join pick(Join join, int select, File file) {
        join.findViewById(select).performClick();
        Intent toPicker = shadowOf(join).getNextStartedActivity();
        // select1 leads to RingdroidSelectActivity and any other id to RingdroidSelectActivity2.
        // Both are then cast to RingdroidSelectActivity, so the second must be assignable to it.
        Class<? extends Activity> picker = select == R.id.select1 ? RingdroidSelectActivity.class : RingdroidSelectActivity2.class;
        assertEquals(picker.getName(), toPicker.getComponent().getClassName());
        RingdroidSelectActivity activity = (RingdroidSelectActivity) Robolectric.buildActivity(picker, toPicker).setup().get();
        // Every row is compared with the file's path and only the match is tapped. With no match
        // the picker stays open, which the next assertion catches.
        for (int i = 0; i < activity.getListAdapter().getCount(); i++) {
            if (file.getPath().equals(activity.getListAdapter().getItem(i))) {
                shadowOf(activity.getListView()).performItemClick(i);
            }
        }
        assertTrue(activity.isFinishing());
        // The picker's outgoing intent builds a new Join, so the second pick must go through the
        // Join returned here.
        return Robolectric.buildActivity(Join.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void joinsTheTwoPickedFilesAndShowsTheResult() throws Exception {
        File first = write(new File(storage, "a.mp3"), frames(0, 2));
        File second = write(new File(storage, "Music/b.mp3"), frames(7, 3));
        Join join = pick(pick(Robolectric.setupActivity(Join.class), R.id.select1, first), R.id.select2, second);
        assertEquals(first.getPath(), join.<EditText>findViewById(R.id.editText1).getText().toString());

        join.<EditText>findViewById(R.id.editText3).setText("both");
        join.findViewById(R.id.button2).performClick();
        idle();
        // The name typed as "both" gets .mp3 added and lands in the mp3editor folder under
        // storage.
        File both = new File(storage, "mp3editor/both.mp3");
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(frames(0, 2));
        expected.write(frames(7, 3));
        // The output must equal the two inputs end to end, with no bytes added before, between or
        // after them.
        assertArrayEquals(expected.toByteArray(), Files.readAllBytes(both.toPath()));

        Intent result = shadowOf(join).getNextStartedActivity();
        assertEquals(Save_Multiple_join.class.getName(), result.getComponent().getClassName());
        Save_Multiple_join screen = Robolectric.buildActivity(Save_Multiple_join.class, result).setup().get();
        assertEquals(both.getPath(), screen.<TextView>findViewById(R.id.textpath).getText().toString());
    }

    @Test
    public void emptyNameOrPathIsRefused() {
        Join join = Robolectric.setupActivity(Join.class);
        join.findViewById(R.id.button2).performClick();
        assertEquals("Enter the File Name", ShadowToast.getTextOfLatestToast());
        join.<EditText>findViewById(R.id.editText3).setText("both");
        join.findViewById(R.id.button2).performClick();
        // With a name but nothing picked, the join fails when it opens the first input.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cannot open"));
        // list() returns non-null only for an existing folder, so mp3editor exists but holds
        // nothing after the refused joins.
        assertEquals(0, new File(storage, "mp3editor").list().length);
    }
}
