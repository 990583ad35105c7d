/*
 * Lists the audio files found under DIRECTORY and its subfolders and offers to play each one or
 * set it as the ringtone. onCreate calls FindFiles, which builds one suffix filter per entry of
 * the audio string array and walks the tree through FileUtils.listFiles. The relative paths it
 * returns, reversed, back the list adapter. Tapping a row opens a dialog whose buttons rebuild the
 * full path from DIRECTORY plus the Ringtones entry at that position, so Ringtones must stay in
 * the adapter's order.
 */
package lorberel.mp3editor.filemanager;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import lorberel.mp3editor.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FindFilesByType extends ListActivity {


    /**
     * Holds paths relative to DIRECTORY once onCreate fills it; the click handlers index it by
     * list position.
     */
    List<String> Ringtones = new ArrayList<String>();
    /**
     * Menu item ids that onOptionsItemSelected switches on.
     */
    private static final int EXIT = 0;
    private static final int STOP = 1;
    int currentPosition=0;

    private MediaPlayer mp=new MediaPlayer();
    /**
     * Any failed check in onCreate sets this; while it is true the adapter and click listener are
     * never installed.
     */
    Boolean hasErrors = false;
    private static final String DIRECTORY = "/mnt/sdcard/mp3editor/";


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.main);

        ListView lv = getListView();


        File home = new File(DIRECTORY);
        if(!home.exists())
        {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("You Have Not Editing any Song");
            alert.setMessage("Sorry! The No song has been joined");
            alert.setPositiveButton("OK", null);
            alert.show();
            hasErrors = true;
        }
        // A missing directory also fails canRead, so in that case this else branch shows a second
        // dialog after the first one.
        if (home.canRead()) {
            Ringtones=FindFiles(false);
            // Reached when the directory exists but no file in its tree ends with a listed
            // extension.
            if (Ringtones.size()<1) {
                AlertDialog.Builder alert = new AlertDialog.Builder(this);
                alert.setTitle("Permissions");
                alert.setMessage("Sorry! No Songs Edited /mnt/sdcard/mp3editor/.");
                alert.setPositiveButton("OK", null);
                alert.show();
                hasErrors = true;
            }
        } else {
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle("Permissions");
            alert.setMessage("Sorry! You Have Not Edited Any Song using Mp3Editor");
            alert.setPositiveButton("OK", null);
            alert.show();
            hasErrors = true;
        }

        if (!hasErrors)
        {
            // The adapter wraps this same list, so after the reversal a row position still equals
            // the index into Ringtones.
            Collections.reverse(Ringtones);
            ArrayAdapter<String> adapter =
                    new ArrayAdapter<String>(this,R.layout.list_item,Ringtones);
            setListAdapter(adapter);
            lv.setOnItemClickListener(new FileActionClickListener());
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The Stop item is added only if the player is playing at the moment the menu is built.
        if(mp.isPlaying())
        {
            menu.add(0, STOP, 0, "Stop");
        }
        menu.add(0, EXIT, 1, "Exit");
        return true;
    }


    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case EXIT:
                quit();
                break;
            case STOP:
                mp.stop();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Playback is handed to whichever activity handles an audio view intent for the file Uri, not
     * to the mp field.
     */
    private void playRingtone(String file) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        File f = new File(file);
        i.setDataAndType(Uri.fromFile(f), "audio/*");
        startActivity(i);
    }

    /**
     * With FullName false paths are kept relative to DIRECTORY, and callers rebuild them by
     * prefixing DIRECTORY.
     */
    private List<String> FindFiles(Boolean FullName) {

        List<String> tFileList = new ArrayList<String>();

        // Each array entry is a bare extension and the filter adds the dot, so an entry mp3
        // accepts song.mp3 but not song.mp3x.
        String[] fileTypes = getResources().getStringArray(R.array.audio);

        FilenameFilter[] filter = new FilenameFilter[fileTypes.length];
        int i = 0;
        // type is final, so each anonymous filter captures its own extension.
        for (final String type : fileTypes) {
            filter[i] = new FilenameFilter() {
                public boolean accept(File dir, String name) {
                    return name.endsWith("." + type);
                }
            };
            i++;
        }

        FileUtils fileUtils = new FileUtils();
        // A depth of -1 walks the whole tree below DIRECTORY.
        File[] files = fileUtils.listFilesAsArray(new File(DIRECTORY), filter, -1);

        for (File file : files) {
            if (FullName) {
                tFileList.add(file.getAbsolutePath());
            } else {
                // Strips the 22-character DIRECTORY prefix, so /mnt/sdcard/mp3editor/a/b.mp3
                // becomes a/b.mp3; this depends on getPath starting with DIRECTORY exactly as
                // written.
                tFileList.add(file.getPath().substring(DIRECTORY.length()));
            }
        }
        return tFileList;
    }

    public class FileUtils {

        public  void saveArray(String fileName, List<String> array) {
            // Writes the list as a single serialized object inside a gzip stream.
            // Try-with-resources closes the whole chain, which also finishes the gzip data;
            // failures are only printed.
            try (ObjectOutput out = new ObjectOutputStream(new GZIPOutputStream(new FileOutputStream(fileName)))) {

                out.writeObject(array);
                out.flush();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public List<String> loadArray(String fileName) {
            try (ObjectInput in = new ObjectInputStream(new GZIPInputStream(new FileInputStream(fileName)))) {
                // Reads back what saveArray wrote. On any failure, such as a missing file or a
                // class mismatch, it prints the trace and falls through to return null.
                return (List<String>) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        public File[] listFilesAsArray(File directory, FilenameFilter[] filter, int recurse) {
            Collection<File> files = listFiles(directory, filter, recurse);

            File[] arr = new File[files.size()];
            return files.toArray(arr);
        }

        // A negative recurse value descends into every subdirectory; a positive one limits the depth.
        public  Collection<File> listFiles(File directory, FilenameFilter[] filter, int recurse) {
            Vector<File> files = new Vector<File>();
            File[] entries = directory.listFiles();

            if (entries != null) {
                // An entry is added once for each filter it matches.
                for (File entry : entries) {
                    for (FilenameFilter filefilter : filter) {
                        if (filter == null || filefilter.accept(directory, entry.getName())) {
                            files.add(entry);
                            Log.v("FileUtils", "Added: " + entry.getName());
                        }
                    }
                    // A negative depth stays negative as it is decremented, so the walk has no
                    // limit. A positive depth enters directories only: with 1 it enters a child at
                    // 0 and stops there. The increment after each call restores the depth so
                    // sibling entries share it. With a negative depth plain files are passed in
                    // too, but their listFiles returns null and they add nothing.
                    if ((recurse <= -1) || ((recurse > 0 && entry.isDirectory()))) {
                        recurse--;
                        files.addAll(listFiles(entry, filter, recurse));
                        recurse++;
                    }
                }
            }

            return files;
        }
    }

    class FileActionClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view,final int position, long id) {

            AlertDialog.Builder ad = new AlertDialog.Builder(FindFilesByType.this);
            ad.setTitle("What Action need to be performed");
            ad.setMessage("Are you sure you want do this action?");

            ad.setIcon(R.drawable.icon);

            ad.setPositiveButton("SET AS RINGTONE", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sumthin) {

                    ContentValues values = new ContentValues();
                    // The DATA column needs the full path, rebuilt from DIRECTORY and the relative
                    // entry.
                    values.put(MediaStore.MediaColumns.DATA, DIRECTORY+Ringtones.get(position));
                    values.put(MediaStore.MediaColumns.TITLE, "ring");
                    values.put(MediaStore.MediaColumns.MIME_TYPE,
                            "audio/*");
                    values.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp4a-latm");
                    values.put(MediaStore.MediaColumns.SIZE,
                            new File(DIRECTORY+Ringtones.get(position)).length());
                    values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
                    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
                    values.put(MediaStore.Audio.Media.IS_ALARM, true);
                    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

                    // Stays as the failure text unless insert returns a row. Any Throwable from
                    // the insert or the ringtone setting is swallowed, so this text is the only
                    // report.
                    String message = "RingTone could not be set";
                    try {
                        // This picks the audio table that matches the file's storage location. The
                        // new row's Uri then becomes the default ringtone; no row leaves it as it is.
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath((DIRECTORY+Ringtones.get(position)));
                        Uri newUri = getContentResolver().insert(uri, values);
                        if (newUri != null) {
                            RingtoneManager.setActualDefaultRingtoneUri(getBaseContext(),
                                    RingtoneManager.TYPE_RINGTONE, newUri);
                            message = "RingTone Has been set";
                        }
                    }
                    catch (Throwable t) {
                    }
                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            });

            ad.setNegativeButton("PLAY", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int sumthin) {
                    currentPosition=position;
                    // The relative entry is turned back into a full path before it is handed to
                    // the viewer intent.
                    playRingtone(DIRECTORY+ Ringtones.get(position));
                    Toast.makeText(getApplicationContext(), "Song is Now being Playing", Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }
            });
            ad.show();
        }
    };



    @Override
    protected void onDestroy() {
        // Frees the player's resources; the player cannot be used after this call.
        mp.release();
        super.onDestroy();
    }

    public void onBackPressed() {
        // Stops the player before finishing so that leaving with back does not keep it playing.
        mp.stop();
        finish();
        return;
    }

    public void quit(){
        // Ends the whole application process, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        finish();
    }
}
