/*
 * Lets the user tick MP3s and joins them by plain byte concatenation. onCreate fills the list from
 * a fresh walk of external storage. A Join click gathers the ticked paths in list order, checks
 * the count and name, and hands the paths to MergeAsyncTask. The task writes the output off the
 * main thread behind a modal dialog. On success it stores the path in finalMultiJoin before
 * opening the result screen, which reads it.
 */
package lorberel.mp3editor.joiner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import lorberel.mp3editor.FileWalker;
import lorberel.mp3editor.Glob;
import lorberel.mp3editor.R;
import lorberel.mp3editor.Save_Multiple_join;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Joins two or more ticked MP3s from external storage, in list order, into
 * <external storage>/mp3editor/<name>.mp3, then shows it on Save_Multiple_join.
 */
public class RingMergeActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Path of the last joined file, which Save_Multiple_join shows, plays and shares.
     */
    public static String finalMultiJoin;
    ArrayList<String> files;
    ListView lvMergeFiles;
    EditText etName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_merge);
        // FileWalker only appends, so the shared list is cleared before the walk.
        Glob.fileList.clear();
        new FileWalker().walk(Environment.getExternalStorageDirectory().getPath());
        // A copy, so later walks by other screens cannot change the rows under the adapter.
        files = new ArrayList<>(Glob.fileList);
        lvMergeFiles = findViewById(R.id.lvMergeFiles);
        lvMergeFiles.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, files));
        etName = findViewById(R.id.etName);
        findViewById(R.id.btnJoin).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<String> ticked = new ArrayList<>();
        SparseBooleanArray checked = lvMergeFiles.getCheckedItemPositions();
        // Position order, not tap order, sets the join order; positions missing from the sparse
        // array read as false.
        for (int i = 0; i < files.size(); i++) {
            if (checked.get(i)) {
                ticked.add(files.get(i));
            }
        }
        String name = etName.getText().toString();
        if (ticked.size() < 2) {
            Toast.makeText(this, "Tick two or more files", Toast.LENGTH_SHORT).show();
        } else if (name.isEmpty()) {
            Toast.makeText(this, "Enter the File Name", Toast.LENGTH_SHORT).show();
        } else {
            File dir = new File(Environment.getExternalStorageDirectory() + Glob.musicPath);
            dir.mkdirs();
            // The ticked paths become the task's varargs.
            new MergeAsyncTask(new File(dir, name + ".mp3").getPath()).execute(ticked.toArray(new String[0]));
        }
    }

    class MergeAsyncTask extends AsyncTask<String, Void, Void> {
        final String output;
        final ProgressDialog progressDialog = new ProgressDialog(RingMergeActivity.this);
        /**
         * Set on the background thread and read in onPostExecute; AsyncTask orders these steps so
         * the value is seen.
         */
        boolean failed;

        MergeAsyncTask(String output) {
            this.output = output;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.setMessage("Joining MP3 files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(String... paths) {
            // One output stream serves the whole join; an existing file of that name is truncated
            // first.
            try (OutputStream out = new FileOutputStream(output)) {
                byte[] buffer = new byte[8192];
                for (String path : paths) {
                    // Each input's bytes, including any tags it carries, are appended unchanged,
                    // so the result is the files back to back.
                    try (InputStream in = new FileInputStream(path)) {
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Any failure, such as an unreadable input, stops the join and makes onPostExecute
                // report it instead of opening the result.
                failed = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();
            if (failed) {
                Toast.makeText(RingMergeActivity.this, "Mp3 File Joining Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored before startActivity so the result screen finds the new path.
            finalMultiJoin = output;
            startActivity(new Intent(RingMergeActivity.this, Save_Multiple_join.class));
        }
    }
}
