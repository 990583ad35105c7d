/*
 * Follows the navigation. The launcher intent opens Home_activity, whose tiles and Back start
 * their screens, and MainActivity's fragment buttons and the merge chooser's tiles do the same.
 * Each check clicks a view and reads the next started activity, so a click that starts nothing
 * fails with a null.
 */
package lorberel.mp3editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import lorberel.mp3editor.filemanager.FindFilesByType;
import lorberel.mp3editor.joiner.Join;
import lorberel.mp3editor.joiner.RingMergeActivity;
import lorberel.mp3editor.lorberel.MainActivity;

public class HomeTest extends AppTest {

    private static void assertOpens(Activity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        assertEquals(screen.getName(), next(activity));
    }

    @Test
    public void launcherOpensHomeWhoseTilesAndBackOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Home_activity.class.getName(), launch.getComponent().getClassName());
        Home_activity home = Robolectric.buildActivity(Home_activity.class, launch).setup().get();

        assertOpens(home, R.id.mp3merger, Merge_Select_activity.class);
        assertOpens(home, R.id.mp3trime, SelectAudioFileActivity.class);
        assertOpens(home, R.id.myfile, FindFilesByType.class);
        // Back does not simply close Home: it starts MainActivity and finishes itself.
        home.onBackPressed();
        assertEquals(MainActivity.class.getName(), next(home));
        assertTrue(home.isFinishing());
    }

    @Test
    public void mainActivityFragmentButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        assertOpens(main, R.id.launchmp3merger, RingMergeActivity.class);
        assertOpens(main, R.id.joinm, Join.class);
        assertOpens(main, R.id.outputfile, FindFilesByType.class);
        assertOpens(main, R.id.mp3cut, SelectAudioFileActivity.class);
        // One of the fragment buttons finishes MainActivity; the test checks only that it has
        // finished by the end.
        assertTrue(main.isFinishing());
    }

    @Test
    public void mergeChooserTilesOpenTheMergers() {
        Merge_Select_activity chooser = Robolectric.setupActivity(Merge_Select_activity.class);

        assertOpens(chooser, R.id.multiplejoin, RingMergeActivity.class);
        assertOpens(chooser, R.id.tojoin, Join.class);
    }
}
