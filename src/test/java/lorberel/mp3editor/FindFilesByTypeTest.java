/*
 * Checks the My Files screen against its fixed folder: what it lists, what the two buttons of its
 * row dialog do, and which alert it shows for a missing or an empty folder. A small
 * ContentProvider registered under the media authority receives the ringtone inserts, so setting a
 * ringtone can be observed and made to fail.
 */
package lorberel.mp3editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import lorberel.mp3editor.filemanager.FindFilesByType;

/**
 * My Files reads its own fixed folder, which these tests make and remove.
 */
public class FindFilesByTypeTest extends AppTest {
    /**
     * Outside the temporary storage, so the tests delete it themselves after each run.
     */
    static final File DIR = new File("/mnt/sdcard/mp3editor");

    /**
     * MediaStore's audio table as far as a ringtone needs it: a row gets an id, and is audio; a
     * file already registered gets no row.
     */
    public static class Media extends ContentProvider {
        ContentValues row;
        Uri made;

        public boolean onCreate() {
            return true;
        }

        public Uri insert(Uri uri, ContentValues values) {
            // Only the first insert gets a row; later ones return null, which the test uses to
            // make a second ringtone attempt fail.
            if (row != null) {
                return null;
            }
            row = values;
            return made = ContentUris.withAppendedId(uri, 1);
        }

        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void removeFolder() {
        remove(DIR);
    }

    /**
     * Deletes children first, since File.delete removes only empty folders.
     */
    private static void remove(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                remove(child);
            }
        }
        file.delete();
    }

    private static void tapRowThen(ListView list, int button) {
        shadowOf(list).performItemClick(0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Drains the main looper so work started by the button has finished before the asserts.
        idle();
    }

    @Test
    public void listsTheFolderPlaysAndSetsRingtone() throws Exception {
        write(new File(DIR, "sub/tune.mp3"), frames(0, 1));
        // The text file must be left out and the nested .mp3 found, so the count of 1 shows both
        // the filter and the descent into sub.
        write(new File(DIR, "notes.txt"), new byte[1]);
        FindFilesByType files = Robolectric.setupActivity(FindFilesByType.class);
        ListView list = files.getListView();
        assertEquals(1, list.getAdapter().getCount());

        // The negative button plays the file; the positive one sets it as ringtone.
        tapRowThen(list, AlertDialog.BUTTON_NEGATIVE);
        Intent play = shadowOf(files).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(new File(DIR, "sub/tune.mp3")), play.getData());

        // media is MediaStore's authority, so the screen's insert reaches this provider.
        Media media = Robolectric.setupContentProvider(Media.class, "media");
        tapRowThen(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals("/mnt/sdcard/mp3editor/sub/tune.mp3", media.row.getAsString(MediaStore.MediaColumns.DATA));
        assertEquals(media.made, RingtoneManager.getActualDefaultRingtoneUri(files, RingtoneManager.TYPE_RINGTONE));
        assertEquals("RingTone Has been set", ShadowToast.getTextOfLatestToast());

        // A second attempt gets null from insert, so the default ringtone stays the first row's
        // Uri and the failure toast shows.
        tapRowThen(list, AlertDialog.BUTTON_POSITIVE);
        assertEquals(media.made, RingtoneManager.getActualDefaultRingtoneUri(files, RingtoneManager.TYPE_RINGTONE));
        assertEquals("RingTone could not be set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void missingAndEmptyFoldersShowTheirAlerts() {
        FindFilesByType files = Robolectric.setupActivity(FindFilesByType.class);
        // No adapter is set when there is nothing to list.
        assertNull(files.getListAdapter());
        assertEquals("Sorry! You Have Not Edited Any Song using Mp3Editor",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // An existing but empty folder gives the second, different alert.
        DIR.mkdirs();
        files = Robolectric.setupActivity(FindFilesByType.class);
        assertNull(files.getListAdapter());
        assertEquals("Sorry! No Songs Edited /mnt/sdcard/mp3editor/.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
