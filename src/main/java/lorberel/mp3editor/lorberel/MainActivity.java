/*
 * Only inflates its layout; the buttons HomeTest presses belong to the fragments that layout
 * hosts.
 */
package lorberel.mp3editor.lorberel;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import lorberel.mp3editor.R;

/**
 * Where Back on the start screen leads: hosts the Mp3Cutter, Mp3Merger and FileExp fragments,
 * one after the other.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
