/*
 * ListView adapter over a list of audio file paths; each row shows the file name and an options
 * area. Tapping that area opens a dialog with Edit, which stores the row index in
 * Glob.songPosition and opens EditAudioActivity, or Delete, which asks for confirmation, removes
 * the file from storage and its entry from Glob.fileList, then refreshes the list. Row data comes
 * from the list given to the constructor, while Delete works on Glob.fileList.
 */
package lorberel.mp3editor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class Mp3FileListAdapter extends BaseAdapter {

    /**
     * showDialog matches these labels lowercased, so renaming one needs the matching case label
     * changed too.
     */
    private String[] more_options_items = {"Edit", "Delete"};
    Context context;
    /**
     * Kept by reference, so getCount and getItem always read the list's current contents.
     */
    ArrayList<String> fileList;
    private LinearLayout llMoreOptions;
    /**
     * Overwritten on every getView call; they only point at the row bound most recently.
     */
    ImageView ivFileIcon, ivMoreOptions;
    TextView tvFileName;


    public Mp3FileListAdapter(ArrayList<String> fileList, Context context) {
        super();
        this.fileList = fileList;
        this.context = context;

    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, so after a deletion the same id can refer to a different
        // file.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Recycled rows are reused; a new row is inflated only when there is none to reuse.
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.mp3_file_item, null);

        ivFileIcon = convertView.findViewById(R.id.ivFileIcon);
        tvFileName = convertView.findViewById(R.id.tvFileName);
        ivMoreOptions = convertView.findViewById(R.id.ivMoreOptions);
        llMoreOptions = convertView.findViewById(R.id.llMoreOptions);

        // Only the last path segment is shown, so "/music/a/song.mp3" displays as "song.mp3".
        File file = new File(fileList.get(position));
        String fileName = file.getName();

        tvFileName.setText(fileName);

        // A new listener is set on each bind, holding this call's position, so a recycled row acts
        // on the item it now shows.
        llMoreOptions.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(position);

            }
        });

        return convertView;
    }

    private void showDialog(final int mposition) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle("Select option");

        // -1 leaves no option preselected; which is the index of the tapped entry in
        // more_options_items.
        builder.setSingleChoiceItems(more_options_items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (more_options_items[which].toLowerCase()) {
                    case "edit": {
                        // EditAudioActivity is started only after the position is stored.
                        Glob.songPosition = mposition;
                        Intent i = new Intent(context, EditAudioActivity.class);
                        context.startActivity(i);
                        break;
                    }
                    case "delete": {
                        AlertDialog.Builder adb = new AlertDialog.Builder(context);
                        adb.setTitle("Confirmation !");
                        adb.setMessage("Are you sure you want to delete this file ?");
                        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The path is read from Glob.fileList at the chosen position, not
                                // from this adapter's own list.
                                File file = new File(Glob.fileList.get(mposition));
                                if (file.exists()) {

                                    file.delete();
                                }
                                // The entry is removed even when no file existed at that path;
                                // later rows shift up by one.
                                Glob.fileList.remove(mposition);
                                // Makes the ListView re-read getCount and rebind its rows, so the
                                // deleted row disappears.
                                Mp3FileListAdapter.this.notifyDataSetChanged();
                                dialog.dismiss();
                            }
                        });
                        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        adb.create();
                        adb.show();
                        break;
                    }
                }

                // Closes the option dialog after either choice; the confirmation dialog for Delete
                // stays open as a separate window.
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();

    }

}
