/*
 * Drives the audio-file picker screen under Robolectric. Of the three files written under storage,
 * only the two .mp3 files end up in the list, one from a subfolder and one from the top level. A
 * tap on a row opens the editor and leaves that row's index in Glob.songPosition, and the row's
 * options dialog deletes the file from both the disk and the list. The second test holds the scan
 * on a paused executor, so the activity is destroyed while the scan is still pending.
 */
package lorberel.mp3editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

public class SelectAudioFileTest extends AppTest {

    @Test
    public void listsMp3sOpensEditorAndDeletesARow() throws Exception {
        File kept = write(new File(storage, "Music/kept.mp3"), frames(0, 1));
        File gone = write(new File(storage, "gone.mp3"), frames(0, 1));
        write(new File(storage, "notes.txt"), new byte[1]);
        SelectAudioFileActivity activity = Robolectric.setupActivity(SelectAudioFileActivity.class);
        idle();
        ListView list = activity.findViewById(R.id.lvAudioFiles);
        assertEquals(2, list.getAdapter().getCount());

        // The row is looked up in Glob.fileList rather than assumed, because the test does not fix
        // the order in which the scan lists the two files.
        int position = Glob.fileList.indexOf(gone.getPath());
        shadowOf(list).performItemClick(position);
        assertEquals(EditAudioActivity.class.getName(), next(activity));
        assertEquals(position, Glob.songPosition);

        list.getAdapter().getView(position, null, list).findViewById(R.id.llMoreOptions).performClick();
        // Item 1 of the row's options dialog is the choice this test relies on to delete, and the
        // positive button then confirms it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(kept.getPath(), list.getAdapter().getItem(0));
    }

    @Test
    public void leavingBeforeTheScanEndsClosesItsDialog() {
        PausedExecutorService scans = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(scans);
        Robolectric.buildActivity(SelectAudioFileActivity.class).setup().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The held scan runs only after destroy, so this checks that its late completion does not
        // throw on the closed screen; the test has no assertion after this.
        scans.runAll();
        idle();
    }
}
