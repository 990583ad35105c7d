/*
 * Shows the path of the joined audio file held in RingMergeActivity.finalMultiJoin, with buttons
 * to play, share or open it, open the file list, share the app and open the store page. Playback
 * runs in a dialog: playfile creates a MediaPlayer and stores it in mediaPlayer, and the shared
 * mUpdateTimeTask reads that field every 100 ms through mHandler to refresh the seek bar and time
 * labels. Closing the dialog or destroying the screen removes the task before releasing the
 * player. An interstitial ad is created and loaded in onCreate, reloaded each time it closes, and
 * shown only when it has finished loading.
 */
package lorberel.mp3editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import lorberel.mp3editor.filemanager.FindFilesByType;
import lorberel.mp3editor.joiner.RingMergeActivity;

import java.io.IOException;

/**
 * Result screen after a multi-file join. It shows the output path from
 * RingMergeActivity.finalMultiJoin and lets the user play, share or open that file. It also opens
 * the file list, shares the app and rates it.
 */
public class Save_Multiple_join extends AppCompatActivity {
    TextView textView_pathshow;
    ImageView img_myalbum, img_shareapp, img_share, img_rates;
    AdView adView;
    String string;
    ImageView img_play;
    /**
     * Created during construction on the main thread, so the posted refresh task runs on the UI
     * thread and may touch views.
     */
    private Handler mHandler = new Handler();
    private Utilities utils = new Utilities();
    SeekBar songProgressBar;
    TextView tvsongTotalDurationLabel, tvsongCurrentDurationLabel, tvFileName, tvClose;
    /**
     * Starts as a fresh player so onDestroy has something to release even when playfile never ran;
     * each playfile call replaces it with the dialog's own player.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_img);
        // The ad object must be assigned before loadAdmobAd, which calls loadAd on this field.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        textView_pathshow = findViewById(R.id.textpath);
        // The path comes from a static field filled by the join screen, so this screen depends on
        // that screen having run first.
        textView_pathshow.setText(RingMergeActivity.finalMultiJoin);
        Log.e("hello","audiopath");
        img_myalbum = findViewById(R.id.album_imageview);
        img_myalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Save_Multiple_join.this, FindFilesByType.class);
                startActivity(intent);
                // The file list starts first; the ad is shown over it only if loading has already
                // finished, otherwise nothing extra happens.
                showAdmobInterstitial();
            }
        });


        img_share = findViewById(R.id.share_imageview);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns a null path into the text "null", which is then passed to
                // the media scanner.
                shareAudio(Glob.app_name + " Created By : " + Glob.app_link, String.valueOf(RingMergeActivity.finalMultiJoin));
            }
        });

        img_shareapp = findViewById(R.id.shareapp_imageview);
        img_shareapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any failure while building or launching the chooser is caught and ignored, so
                // the tap simply does nothing.
                try {
                    Intent sendIntent = new Intent("android.intent.action.SEND");
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra("android.intent.extra.SUBJECT", "My application name");
                    sendIntent.putExtra("android.intent.extra.TEXT", "\nLet me recommend you this application\n\n" + Glob.app_link);
                    startActivity(Intent.createChooser(sendIntent, "choose one"));
                } catch (Exception e) {
                }

            }
        });

        img_rates = findViewById(R.id.rates_imageview);
        img_rates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                gotoStore();
            }
        });


        img_play = findViewById(R.id.save_image);
        img_play.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                playfile();
            }
        });

    }

    public void shareAudio(String text, String mainPath) {
        // The file is scanned first so the share intent carries the content URI from the scan; the
        // chooser opens only in the completion callback, and that URI is null if the scan failed.
        MediaScannerConnection.scanFile(Save_Multiple_join.this, new String[]{mainPath}, null,
                new MediaScannerConnection.OnScanCompletedListener() {

                    @SuppressLint("WrongConstant")
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("audio/*");
                        share.putExtra(Intent.EXTRA_TEXT, text);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(Intent.createChooser(share, "Share Audio"));
                    }
                });
    }


    public void gotoStore() {

        Uri marketUri = Uri.parse(Glob.app_link);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK with CLEAR_TASK opens the store link in its own fresh task rather than on top
        // of this screen.
        marketIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
        }
    }


    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void playfile() {
        final MediaPlayer mp = new MediaPlayer();
        // The field is pointed at this player so the refresh task and onDestroy act on the one
        // playing in the dialog.
        mediaPlayer = mp;
        final Dialog dialog = new Dialog(Save_Multiple_join.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.play_audio_in_dialog);
        // The dialog cannot be cancelled, so tvClose is the only way out and always goes through
        // the release steps.
        dialog.setCancelable(false);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(lp);

        songProgressBar = dialog.findViewById(R.id.songProgressBar);

        tvFileName = dialog.findViewById(R.id.tvFileName);
        tvClose = dialog.findViewById(R.id.tvClose);

        tvsongTotalDurationLabel = dialog.findViewById(R.id.tvsongTotalDurationLabel);
        tvsongCurrentDurationLabel = dialog.findViewById(R.id.tvsongCurrentDurationLabel);
        // The refresh is scheduled before the player is prepared; its first run comes 100 ms
        // later, and the error path below removes it if preparing fails.
        updateProgressBar();

        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        final Uri myUri = Uri.parse(RingMergeActivity.finalMultiJoin);
        try {
            mp.setDataSource(Save_Multiple_join.this, myUri);
            mp.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On a load failure the pending refresh is removed and the player released before
            // returning, so the dialog is never shown.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mp.release();
            Toast.makeText(this, "Cannot play " + myUri, Toast.LENGTH_SHORT).show();
            return;
        }
        mp.start();
        // The labels are filled at once because the repeating task first runs only after 100 ms.
        int totalDuration = mp.getDuration();
        long currentDuration = mp.getCurrentPosition();
        tvsongTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
        tvsongCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));

        songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Refreshing stops while the thumb is dragged so the task does not move it back to
                // the playing position.
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                int totalDuration = mp.getDuration();
                // The seek bar progress is converted against the total duration into a position in
                // milliseconds, which seekTo expects.
                int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
                mp.seekTo(currentPosition);
                // Restarts the refresh that was stopped when the drag began.
                updateProgressBar();
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh ends and the player is released; stop and reset happen only while
                // playing.
                mHandler.removeCallbacks(mUpdateTimeTask);
                if (mp.isPlaying()) {
                    mp.stop();
                    mp.reset();
                }
                mp.release();
                dialog.dismiss();
            }
        });

        dialog.create();
        dialog.show();

    }


    public void updateProgressBar() {
        // Posts a single run; the task then keeps itself going by posting again.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    @Override
    protected void onDestroy() {
        // The task is removed before release because it calls getDuration and getCurrentPosition
        // on mediaPlayer.
        mHandler.removeCallbacks(mUpdateTimeTask);
        mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * Runs on the main thread every 100 ms. It reposts itself unconditionally, so it keeps running
     * until removeCallbacks is called, which closing the dialog or this screen does.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Reads the field, not a local, so it always follows the player made by the latest
            // playfile call.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            // Displaying Total Duration time
            tvsongTotalDurationLabel.setText("" + utils.milliSecondsToTimer(totalDuration));
            // Displaying time completed playing
            tvsongCurrentDurationLabel.setText("" + utils.milliSecondsToTimer(currentDuration));
            // Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);

            songProgressBar.setProgress(progress);
            // Running this task again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };


    private InterstitialAd createAdmobInterstitial() {
        // The local shadows the field; the caller assigns the returned object to the field.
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
                // Loads a new ad after each close so a later show has one ready.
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
