/*
 * Home screen with three image buttons, each starting a different screen: audio file selection for
 * trimming, the merge-mode chooser, or the file browser. After each launch it shows a full-screen
 * interstitial ad, but only if one has finished loading. The ad starts loading in onCreate and is
 * requested again after each dismissal, so a later tap can show another. Back press opens
 * MainActivity and closes this screen.
 */
package lorberel.mp3editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import lorberel.mp3editor.lorberel.MainActivity;
import lorberel.mp3editor.filemanager.FindFilesByType;

public class Home_activity extends AppCompatActivity implements View.OnClickListener {
    ImageView myfile;
    ImageView mp3merger;
    ImageView mp3trime;
    private InterstitialAd interstitialAdFB;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_activity);
        // Loading starts before the buttons are bound, giving the ad time to load before the first
        // tap.
        loadFBInterstitialAd();
        this.mp3merger = findViewById(R.id.mp3merger);
        this.mp3trime = findViewById(R.id.mp3trime);
        this.myfile = findViewById(R.id.myfile);
        this.mp3merger.setOnClickListener(this);
        this.mp3trime.setOnClickListener(this);
        this.myfile.setOnClickListener(this);
    }

    public void onClick(View view) {
        // Routes the three buttons by view id; a click from any other view does nothing.
        switch (view.getId()) {
            case R.id.mp3merger:
                mp3merger(view);
                return;
            case R.id.mp3trime:
                mp3trime(view);
                return;
            case R.id.myfile:
                myfile(view);
                return;
            default:
                return;
        }
    }

    private void mp3trime(View view) {
        startActivity(new Intent(this, SelectAudioFileActivity.class));
        // The ad is shown after the next screen is started; if none has loaded yet, the call does
        // nothing and navigation proceeds without an ad.
        showFBInterstitial();
    }

    private void mp3merger(View view) {
        startActivity(new Intent(this, Merge_Select_activity.class));
        showFBInterstitial();
    }

    private void myfile(View view) {
        startActivity(new Intent(this, FindFilesByType.class));
        showFBInterstitial();
    }

    @Override
    public void onBackPressed() {
        // Back press starts MainActivity and then ends this activity, so Home does not remain
        // underneath it.
        startActivity(new Intent(this, MainActivity.class));
        super.onBackPressed();
        finish();
    }

    private void loadFBInterstitialAd() {
        this.interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial_1));
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // A shown interstitial is not shown again, so a new load starts on dismissal;
                // isAdLoaded stays false until that load completes.
                Home_activity.this.interstitialAdFB.loadAd();
            }

            // Load failures are ignored and no retry is made; showFBInterstitial then finds no
            // loaded ad and skips showing.
            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }

            public void onInterstitialDisplayed(Ad ad) {
            }
        });
        this.interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // The null check covers a click before loadFBInterstitialAd has assigned the field.
        if (this.interstitialAdFB != null && this.interstitialAdFB.isAdLoaded()) {
            this.interstitialAdFB.show();
        }
    }
}
