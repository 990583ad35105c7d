/*
 * Shows two buttons that open different merge screens: one opens RingMergeActivity and the other
 * opens Join. Both are started on top of the hosting activity and pass no extras.
 */
package lorberel.mp3editor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import lorberel.mp3editor.R;
import lorberel.mp3editor.joiner.Join;
import lorberel.mp3editor.joiner.RingMergeActivity;

public class Mp3Merger extends Fragment implements View.OnClickListener {

    Button mp3Merger, join;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp3editor_songs_layout, container, false);


        mp3Merger = rootView.findViewById(R.id.launchmp3merger);
        mp3Merger.setOnClickListener(this);

        // Both buttons use this fragment as their click listener, so onClick has to tell them
        // apart.
        join = rootView.findViewById(R.id.joinm);
        join.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {


        // The clicked view is compared by identity with the stored button fields, and a click from
        // any other view does nothing.
        if (v == mp3Merger) {
            Intent m = new Intent(getActivity(), RingMergeActivity.class);
            startActivity(m);
        } else if (v == join) {
            Intent m = new Intent(getActivity(), Join.class);
            startActivity(m);
        }

    }
}
