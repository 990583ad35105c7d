/*
 * Shows a single button that opens the FindFilesByType activity on top of the current one. The
 * hosting activity stays open underneath.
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
import lorberel.mp3editor.filemanager.FindFilesByType;

public class FileExp extends Fragment implements View.OnClickListener {

    Button outputfile;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The false argument stops the inflater from attaching the view, because the fragment
        // framework adds the returned view to the container itself.
        View rootView = inflater.inflate(R.layout.mp3editor_videos_layout, container, false);


        outputfile = rootView.findViewById(R.id.outputfile);
        outputfile.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {



            Intent m = new Intent(getActivity(), FindFilesByType.class);
            startActivity(m);

    }
}
