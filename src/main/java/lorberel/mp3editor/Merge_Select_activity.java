/*
 * Screen offering two merge modes, joining two files or joining several, each opening its own
 * activity. After either launch it shows an AdMob interstitial if one is loaded. The ad object is
 * created once in onCreate, loaded right away, and loaded again each time it is closed, so later
 * taps can show a fresh ad.
 */
package lorberel.mp3editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import lorberel.mp3editor.joiner.Join;
import lorberel.mp3editor.joiner.RingMergeActivity;

public class Merge_Select_activity extends AppCompatActivity implements View.OnClickListener{

    ImageView tojoin, multiplejoin;
    private InterstitialAd mInterstitialAdMob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge__select_activity);

        // Creation must come before loadAdmobAd, which uses mInterstitialAdMob without a null
        // check.
        mInterstitialAdMob = createAdmobInterstitial();
        loadAdmobAd();

        tojoin = findViewById(R.id.tojoin);
        multiplejoin = findViewById(R.id.multiplejoin);

        tojoin.setOnClickListener(this);
        multiplejoin.setOnClickListener(this);

    }

    private void multiplejoin(View view) {
        startActivity(new Intent(this, RingMergeActivity.class));
        // Shown after the next activity starts; skipped silently when no ad has loaded yet.
        showAdmobInterstitial();

    }

    private void tojoin(View view) {
        startActivity(new Intent(this, Join.class));
        showAdmobInterstitial();
    }

    @Override
    public void onClick(View v)
    {
        // Any view id other than the two buttons falls through and does nothing.
        switch (v.getId())
        {
            case R.id.multiplejoin:
                multiplejoin(v);
                break;
            case R.id.tojoin:
                tojoin(v);
                break;
        }
    }

    private InterstitialAd createAdmobInterstitial()
    {
        InterstitialAd mInterstitialAd = new InterstitialAd(this);
        // The ad unit id is set before any loadAd call, since a request cannot be made without it.
        mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial));
        mInterstitialAd.setAdListener(new AdListener()
        {
            @Override
            public void onAdLoaded()
            {
            }

            @Override
            public void onAdOpened()
            {
            }

            @Override
            public void onAdClosed()
            {
                // After the user closes an ad, a new request starts so the next button tap can
                // show another.
                loadAdmobAd();
            }
        });

        return mInterstitialAd;
    }

    private void loadAdmobAd()
    {
        // Each call sends a new default request with no targeting options.
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial()
    {
        if(mInterstitialAdMob!=null && mInterstitialAdMob.isLoaded())
        {
            mInterstitialAdMob.show();
        }
    }
}
