/*
 * Joins two audio files by writing the raw bytes of the first file, then the second, into a new
 * .mp3 in the mp3editor folder of external storage. The two input paths arrive as the intent
 * extras "keyName" and "keyName1" and are shown in read-only fields, and the user types an output
 * name and taps button2. onClick opens every stream on the UI thread and passes them through
 * fields to JoinAsyncTask. The task copies the data in the background behind a progress dialog,
 * then stores the output path in static fields and opens Save_Multiple_join. The select buttons
 * close this screen and open a picker, passing along the path of the other file.
 */
package lorberel.mp3editor.joiner;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import lorberel.mp3editor.Home_activity;
import lorberel.mp3editor.R;
import lorberel.mp3editor.Save_Multiple_join;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.SequenceInputStream;

public class Join extends Activity implements View.OnClickListener {

    Editable first, second, name;
    String outputPath;
    EditText etFirst, etSecond, etName;
    Button back, select1, select2;
    ImageView button2;
    LinearLayout linearLayout1, linearLayout2;
    Button home;
    /**
     * Path of the last output file. It is static, so it outlives this instance, and onPostExecute
     * copies it into RingMergeActivity.finalMultiJoin.
     */
    public static String finalTwoJoin;

    /**
     * These streams are opened in onClick and consumed by JoinAsyncTask. They are shared only
     * through these fields, so joinTask must run only after all four have been set.
     */
    DataInputStream fis1, fis2;
    DataOutputStream fos;
    SequenceInputStream sis;
    private InterstitialAd interstitialAdFB;
    /**
     * Holds each byte read in doInBackground, where -1 marks the end of both inputs.
     */
    int temp;
    public static int flag = 0;
    int joinStep = 0;
    int completed = 0;
    int count = 0;
    private final Handler handler = new Handler();
    int joinProgress = 0;
    /**
     * Created with the activity and released in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    String s1, s2;

    TextView T1;
    Button test;
    ProgressBar p1;
    ProgressDialog mLoadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // mkdir creates only this one folder level. If it fails, a toast is shown but the activity
        // continues setting up.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/mp3editor");

        boolean success = true;
        if (!myDir.exists()) {
            success = myDir.mkdir();
        }
        if (!success) {
            Toast.makeText(this, "Failed - Error", Toast.LENGTH_SHORT).show();
        }

        setContentView(R.layout.main43);
        loadFBInterstitialAd();
        // Either extra can be null, for example when Mp3Merger opens this screen without extras,
        // and setText(null) then shows an empty field.
        s1 = getIntent().getStringExtra("keyName");
        s2 = getIntent().getStringExtra("keyName1");



        etFirst = findViewById(R.id.editText1);
        etFirst.setText(s1);
        etSecond = findViewById(R.id.editText2);
        etSecond.setText(s2);
        // Removing the key listener makes the path fields uneditable by typing, so the paths can
        // change only through the select screens.
        etFirst.setKeyListener(null);
        etSecond.setKeyListener(null);

        etName = findViewById(R.id.editText3);

        button2 = findViewById(R.id.button2);
        button2.setOnClickListener(this);
        back = findViewById(R.id.button1);
        back.setOnClickListener(this);
        home = findViewById(R.id.button2000);
        home.setOnClickListener(this);

        select1 = findViewById(R.id.select1);
        select1.setOnClickListener(this);

        select2 = findViewById(R.id.select2);
        select2.setOnClickListener(this);

        linearLayout1 = findViewById(R.id.select11);
        linearLayout2 = findViewById(R.id.select22);
        linearLayout1.setOnClickListener(this);
        linearLayout2.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v == button2) {
            name = etName.getText();
            // An empty name is rejected; any other text is used as typed. For example, the name
            // "mix" gives <external storage>/mp3editor/mix.mp3.
            if (name.length() > 0) {
                first = etFirst.getText();
                second = etSecond.getText();
                name = etName.getText();
                outputPath = Environment.getExternalStorageDirectory() + "/mp3editor/" + name + ".mp3";
                finalTwoJoin=outputPath;
                Log.e("hello", "filenamepath" + outputPath);

                try {
                    // The "" + concatenation turns the Editable into its text. A missing input
                    // throws FileNotFoundException here, before the output file is opened.
                    fis1 = new DataInputStream(new BufferedInputStream(new FileInputStream("" + first)));
                    fis2 = new DataInputStream(new BufferedInputStream(new FileInputStream("" + second)));
                    sis = new SequenceInputStream(fis1, fis2);
                    // Opening the output last means a missing input never creates or truncates the
                    // target file; FileOutputStream creates or empties it only here.
                    fos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(new File(outputPath))));

                    // The task now takes over closing sis and fos. onClick returns at once while
                    // the copy runs in the background.
                    joinTask();



                } catch (FileNotFoundException e) {
                    // When any file fails to open, no join starts, the user is told, and the
                    // inputs already opened are closed.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Cannot open " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    try {
                        if (fis1 != null) {
                            fis1.close();
                        }
                        if (fis2 != null) {
                            fis2.close();
                        }
                    } catch (IOException ignored) {
                    }
                }

            } else {
                Toast.makeText(getApplicationContext(), "Enter the File Name", Toast.LENGTH_SHORT).show();
            }
        }

        if (v == home) {


            mediaPlayer.stop();

            finish();
            Intent mp = new Intent(getApplicationContext(), Home_activity.class);
            startActivity(mp);


        }
        // The current second path is passed on as "Select2". Because this screen closes, that
        // extra is what carries the path to the next screen.
        if (v == select1) {
            finish();
            Intent mp = new Intent(getApplicationContext(), RingdroidSelectActivity.class);
            mp.putExtra("Select2", s2);
            startActivity(mp);
        }
        // This mirrors select1: the first path is passed on as "Select1".
        if (v == select2) {
            finish();
            Intent mp = new Intent(getApplicationContext(), RingdroidSelectActivity2.class);
            mp.putExtra("Select1", s1);
            startActivity(mp);
        }

    }

    /**
     * Id 1 is the non-cancelable progress dialog shown by showDialog(1) in onPreExecute. The
     * dialog is kept in mLoadingDialog so that onPostExecute can dismiss it.
     */
    protected Dialog onCreateDialog(int id) {

        switch (id) {
            case 1:
                mLoadingDialog = new ProgressDialog(this);
                mLoadingDialog.setMessage("Loading stuff..");
                mLoadingDialog.setCancelable(false);
                return mLoadingDialog;


        }

        return super.onCreateDialog(id);

    }




    public void joinTask() {
        // A new task is created on each join because an AsyncTask instance can be executed only
        // once.
        JoinAsyncTask asyncTask = new JoinAsyncTask();
        asyncTask.execute();
    }
    class JoinAsyncTask extends AsyncTask<Void, Void, Void> {
        /**
         * Set on the background thread and read in onPostExecute. AsyncTask runs onPostExecute
         * after doInBackground returns and makes its writes visible there.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            Toast.makeText(getApplicationContext(), "Mp3 File Joining In Progress", Toast.LENGTH_SHORT).show();
            showDialog(1);


        }

        @Override
        protected Void doInBackground(Void... params) {
            // Copy both input files, one after the other, into the output file
            try {
                // SequenceInputStream returns every byte of fis1, then every byte of fis2, and
                // returns -1 only after both end. For example, inputs of 3 and 5 bytes give an
                // 8-byte output.
                while ((temp = sis.read()) != -1) {
                    fos.write(temp);
                }
                // Closing fos flushes the BufferedOutputStream so the end of the data reaches the
                // file. Closing sis also closes both inputs.
                fos.close();
                sis.close();
            } catch (IOException e) {
                // The output is then cut short, so onPostExecute reports the failure instead of
                // opening the save screen.
                e.printStackTrace();
                failed = true;
                try {
                    sis.close();
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog exists here because onPreExecute always shows it before the background
            // work starts.
            mLoadingDialog.dismiss();
            if (failed) {
                Toast.makeText(getApplicationContext(), "Mp3 File Joining Failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Save_Multiple_join shows, plays and shares RingMergeActivity.finalMultiJoin.
            RingMergeActivity.finalMultiJoin = finalTwoJoin;
            Intent i = new Intent(Join.this, Save_Multiple_join.class);
            startActivity(i);
            // The ad appears only if it finished loading after loadFBInterstitialAd ran in
            // onCreate; otherwise nothing is shown.
            showFBInterstitial();
        }

        class ExitDialogListener implements DialogInterface.OnClickListener {
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(1);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player's native resources, after which the player cannot be used again.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back opens the home screen instead of doing the default back action.
        Intent m = new Intent(Join.this, Home_activity.class);
        startActivity(m);
    }

    /*FB ADS START*/
    private void loadFBInterstitialAd() {
        // The ad unit id comes from a string resource. Loading starts in onCreate, so an ad may be
        // ready by the time a join finishes.
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));

        // Set listeners for the Interstitial Ad
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reload the ad after it was dismissed
                interstitialAdFB.loadAd();

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        interstitialAdFB.loadAd();

    }

    private void showFBInterstitial() {
        // Show the ad
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }

    }
}
