/*
 * Lists every .mp3 under external storage and, on a tap, restarts Join carrying both paths. Three
 * key fields decide which extra receives the pick and which carries the path this screen was
 * given, so a subclass can swap them.
 */
package lorberel.mp3editor.joiner;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import lorberel.mp3editor.FileWalker;
import lorberel.mp3editor.Glob;
import lorberel.mp3editor.R;

import java.util.ArrayList;

/**
 * Picks Join's first MP3 from the .mp3 files under external storage. A tap starts Join again
 * with the pick, and with the second path this picker was given handed back unchanged.
 */
public class RingdroidSelectActivity extends ListActivity {
    /**
     * Join's extra for the picked path, Join's extra for the other path, and the extra that
     * brings the other path here.
     */
    String pickedKey = "keyName", otherKey = "keyName1", otherExtra = "Select2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Cleared first because FileWalker appends to the shared list.
        Glob.fileList.clear();
        new FileWalker().walk(Environment.getExternalStorageDirectory().getPath());
        setListAdapter(new ArrayAdapter<>(this, R.layout.list_item, new ArrayList<>(Glob.fileList)));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // If this screen got no other path, getStringExtra gives null and Join receives null under
        // otherKey.
        startActivity(new Intent(this, Join.class)
                .putExtra(pickedKey, (String) l.getItemAtPosition(position))
                .putExtra(otherKey, getIntent().getStringExtra(otherExtra)));
        // Finishing removes the picker from the back stack, so Back from Join does not return
        // here.
        finish();
    }
}
