/*
 * Checks the joined-file screen: its path label, the player dialog's length, seek and close
 * behaviour, the share, rate and My Files buttons, and the timer's hour format. Each test starts
 * from a two-frame file whose path is in RingMergeActivity.finalMultiJoin and which the shadow
 * media player treats as 90 s long.
 */
package lorberel.mp3editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import lorberel.mp3editor.filemanager.FindFilesByType;
import lorberel.mp3editor.joiner.RingMergeActivity;

public class SaveMultipleJoinTest extends AppTest {
    Save_Multiple_join screen;
    File song;

    @Before
    public void openResult() throws Exception {
        song = write(new File(storage, "mp3editor/joined.mp3"), frames(0, 2));
        // Set before the screen is built, since the screen reads the path while it starts.
        RingMergeActivity.finalMultiJoin = song.getPath();
        // ShadowMediaPlayer plays only sources it has been told about; this one is keyed by
        // Uri.parse of the path with a 90000 ms length, which the dialog shows as 1:30.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(song.getPath())),
                new ShadowMediaPlayer.MediaInfo(90000, 0));
        screen = Robolectric.setupActivity(Save_Multiple_join.class);
    }

    private static String text(Dialog dialog, int id) {
        return dialog.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void playerShowsTheLengthAndFollowsTheSeekBar() {
        assertEquals(song.getPath(), screen.<TextView>findViewById(R.id.textpath).getText().toString());
        screen.findViewById(R.id.save_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("1:30", text(dialog, R.id.tvsongTotalDurationLabel));

        SeekBar bar = dialog.findViewById(R.id.songProgressBar);
        bar.setProgress(50);
        // Releasing the bar seeks to progressToTimer(50, 90000) = 45000 ms, so after 100 ms of
        // idling the label reads 0:45 and the bar stays at 50.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("0:45", text(dialog, R.id.tvsongCurrentDurationLabel));
        assertEquals(50, bar.getProgress());

        dialog.findViewById(R.id.tvClose).performClick();
        assertFalse(dialog.isShowing());
        // A further second of looper time leaves the label unchanged, so no update moves it on
        // after the dialog closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("0:45", text(dialog, R.id.tvsongCurrentDurationLabel));
    }

    @Test
    public void shareRateAndMyFilesStartTheirIntents() {
        screen.findViewById(R.id.share_imageview).performClick();
        // Share scans the file with MediaScannerConnection; the saved path is the one that was
        // scanned.
        assertEquals(song.getPath(), ShadowMediaScannerConnection.getSavedPaths().iterator().next());

        screen.findViewById(R.id.shareapp_imageview).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The app share goes through a chooser, so the send intent sits inside EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Glob.app_link));

        screen.findViewById(R.id.rates_imageview).performClick();
        assertEquals(Uri.parse(Glob.app_link), shadowOf(screen).getNextStartedActivity().getData());

        screen.findViewById(R.id.album_imageview).performClick();
        assertEquals(FindFilesByType.class.getName(), next(screen));
    }

    @Test
    public void timerTurnsToHoursFromAnHourOn() {
        Utilities utils = new Utilities();
        // 3599999 ms truncates to 3599 s, the last value shown as m:ss.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:02:03", utils.milliSecondsToTimer(3723000));
    }
}
