/*
 * Lists the audio files found on the device's storage and opens the editor for the chosen one or
 * for a new recording. onCreate clears Glob.fileList and starts ShowDialog, which walks primary
 * external storage and, when present, the removable storage root with FileWalker off the main
 * thread, then builds the list adapter from Glob.fileList. Tapping an item stores its position in
 * Glob.songPosition for EditAudioActivity. The record button opens the system recorder, and its
 * returned URI is kept in the static recordedUri before the editor opens.
 */
package lorberel.mp3editor;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Map;

/********************************
 * * Select Audio File used for view all audio file in phone
 ********************************/

public class SelectAudioFileActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Matched in onActivityResult to recognise the recorder's reply.
     */
    private static final int REQUESTCODE_RECORDING = 2000;
    private LinearLayout llBackForTrimmerActivity;
    private ListView lvAudioFiles;
    Map<String, File> externalLocations;
    private FileWalker fileWalker;
    private Mp3FileListAdapter mp3FileListAdapter;
    private ShowDialog showDialog;
    /**
     * Becomes true only after a successful recording and is passed to the editor as
     * "was_get_content_intent".
     */
    private boolean mWasGetContentIntent = false;
    private InterstitialAd mInterstitialAdMob;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_audio_file);
        bindView();

        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        fileWalker = new FileWalker();
        externalLocations = ExternalStorage.getAllStorageLocations();
        // The list is shared and static, so it is emptied before the scan refills it and the
        // adapter is built from it.
        Glob.fileList.clear();
        showDialog = new ShowDialog(SelectAudioFileActivity.this);
        showDialog.execute();
        lvAudioFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions match Glob.fileList because the adapter is built straight from that
                // list.
                Glob.songPosition = position;
                Intent intent = new Intent(SelectAudioFileActivity.this, EditAudioActivity.class);
                startActivity(intent);
                showAdmobInterstitial();
            }
        });
    }

    private void bindView() {
        llBackForTrimmerActivity = findViewById(R.id.llBackForTrimmerActivity);
        llBackForTrimmerActivity.setOnClickListener(this);
        findViewById(R.id.btnRecord).setOnClickListener(this);
        lvAudioFiles = findViewById(R.id.lvAudioFiles);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llBackForTrimmerActivity:
                onBackPressed();
                break;
            case R.id.btnRecord:
                try {
                    // Thrown when no app handles the record action; the user gets a toast instead.
                    startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUESTCODE_RECORDING);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No sound recorder found", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUESTCODE_RECORDING:
                if (resultCode == RESULT_OK) {
                    // Kept static so the editor can read it; it is set only when the recorder
                    // returns RESULT_OK.
                    SelectAudioFileActivity.recordedUri = data.getData();
                    mWasGetContentIntent = true;
                    startActivity(new Intent(this, EditAudioActivity.class).putExtra("was_get_content_intent", mWasGetContentIntent));
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    public static Uri recordedUri;

    /**
     * onPreExecute and onPostExecute run on the main thread around the background walk, so the
     * dialog covers the whole scan.
     */
    public class ShowDialog extends AsyncTask {
        Context mContext;
        private ProgressDialog progressDialog;

        public ShowDialog(Context mContext) {
            this.mContext = mContext;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setTitle("Please Wait");
            progressDialog.setMessage("Fetching Audio Files");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected Object doInBackground(Object[] objects) {
            // Primary storage is always walked. A second root is walked only when storage is
            // mounted and a second external files dir is available.
            File sdDir = Environment.getExternalStorageDirectory();
            fileWalker.walk(sdDir.getPath());
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                // Index 0 is primary storage; a second entry exists only with secondary storage
                // and can be null when that volume is unavailable.
                File[] filesDirs = ContextCompat.getExternalFilesDirs(SelectAudioFileActivity.this, "");
                if (filesDirs.length >= 2 && filesDirs[1] != null) {
                    File sdDir2 = filesDirs[1];
                    // Example: "/storage/XXXX/Android/data/app/files" splits into "", "storage",
                    // "XXXX", "Android" and so on; index 0 is skipped, indexes 1 and 2 give
                    // "/storage/XXXX", and index 3 stops the loop.
                    String[] array = sdDir2.getPath().split("/");
                    String sdCardPath = "";
                    // Keep only the first two path segments, i.e. the removable storage root
                    for (int i = 0; i < array.length; i++) {
                        if (i != 0) {
                            if (i > 2) {
                                break;
                            }
                            sdCardPath = sdCardPath + "/" + array[i];
                        }
                    }
                    fileWalker.walk(sdCardPath + "/");
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Built only after both walks have finished, so the list shows every file collected in
            // Glob.fileList.
            mp3FileListAdapter = new Mp3FileListAdapter(Glob.fileList, SelectAudioFileActivity.this);
            lvAudioFiles.setAdapter(mp3FileListAdapter);
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // A scan still running then finds its dialog already closed.
        showDialog.progressDialog.dismiss();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Opens the home screen before the default back handling finishes this one; the back
        // layout uses the same path.
        startActivity(new Intent(this, Home_activity.class));
        super.onBackPressed();
    }


    private InterstitialAd createAdmobInterstitial() {
        InterstitialAd mInterstitialAdMob = new InterstitialAd(this);
        mInterstitialAdMob.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Requests a new ad after each close so the next item tap can show one.
                loadAdmobAd();
            }
        });
        return mInterstitialAdMob;
    }

    private void loadAdmobAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
