/*
 * Shows a single button that closes the hosting activity and then opens SelectAudioFileActivity.
 * Because the host is finished, it does not stay on the back stack behind the picker.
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
import lorberel.mp3editor.SelectAudioFileActivity;

public class Mp3Cutter extends Fragment implements View.OnClickListener {
    Button mp3cutter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.mp3editor_photos_layout, container, false);


        mp3cutter = rootView.findViewById(R.id.mp3cut);
        mp3cutter.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {



            // finish() only asks for the activity to close, so getActivity() can still be used to
            // build the intent and call startActivity on the next lines.
            getActivity().finish();
            Intent m = new Intent(getActivity(), SelectAudioFileActivity.class);
            startActivity(m);
    }
}
