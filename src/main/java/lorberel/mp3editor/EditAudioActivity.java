/*
 * Cuts a stretch out of an MP3 without decoding it. onCreate reads the whole chosen sound into
 * memory, then findFrames walks its bytes once. For each Layer III frame it records the offset,
 * length and start time, and it sums the running length used by the duration label and the range
 * check. A Save click writes, in file order, every stored frame whose start time falls in the
 * entered range, so frames are only ever copied whole.
 */
package lorberel.mp3editor;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The trimmer. It reads Glob.fileList.get(Glob.songPosition), or SelectAudioFileActivity.recordedUri
 * when "was_get_content_intent" is true, and saves the whole MP3 frames that start between the
 * entered start and end seconds to the mp3editor folder on external storage.
 */
public class EditAudioActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Layer III kilobits per second by bitrate index 1 to 14: MPEG-1, then MPEG-2 and 2.5.
     */
    private static final int[][] BITRATES = {
            {32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
            {8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
    /**
     * MPEG-1 rates by the header's two-bit index; findFrames halves them for MPEG-2, quarters them
     * for 2.5, and rejects index 3, which has no entry.
     */
    private static final int[] SAMPLE_RATES = {44100, 48000, 32000};

    EditText etStart, etEnd, etName;
    /**
     * Stays empty if the read fails, because it is assigned only after the whole stream is copied;
     * findFrames then finds nothing and Save reports no frames.
     */
    byte[] sound = new byte[0];
    /**
     * Each frame as {offset, length, start in seconds}, in file order.
     */
    ArrayList<double[]> frames = new ArrayList<>();
    /**
     * Seconds of all frames found so far; each frame's start time is this value at the moment the
     * frame is added.
     */
    double length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_audio);
        etStart = findViewById(R.id.etStart);
        etEnd = findViewById(R.id.etEnd);
        etName = findViewById(R.id.etName);
        findViewById(R.id.btnSave).setOnClickListener(this);

        // A true extra reads the recorded sound's Uri; a false or absent one reads the selected
        // list entry as a file Uri.
        Uri uri = getIntent().getBooleanExtra("was_get_content_intent", false)
                ? SelectAudioFileActivity.recordedUri
                : Uri.fromFile(new File(Glob.fileList.get(Glob.songPosition)));
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            sound = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Must follow the read, since it scans sound and sets the length shown just below.
        findFrames();
        ((TextView) findViewById(R.id.tvFileName)).setText(uri.getLastPathSegment());
        ((TextView) findViewById(R.id.tvDuration)).setText(new Utilities().milliSecondsToTimer((long) (length * 1000)));
    }

    /**
     * Skips a leading ID3v2 tag, then takes each MPEG 1, 2 or 2.5 Layer III frame that fits in
     * the sound, stepping a byte at a time past anything else.
     */
    private void findFrames() {
        int pos = 0;
        if (sound.length >= 10 && sound[0] == 'I' && sound[1] == 'D' && sound[2] == '3') {
            // The ID3v2 size is four bytes of seven bits each, counted after the ten-byte header,
            // so size bytes 0, 0, 0, 4 start the scan at offset 14. The length test above keeps
            // these reads in bounds.
            pos = 10 + ((sound[6] & 0x7f) << 21 | (sound[7] & 0x7f) << 14 | (sound[8] & 0x7f) << 7 | (sound[9] & 0x7f));
        }
        while (pos + 4 <= sound.length) {
            int b1 = sound[pos + 1] & 0xff, b2 = sound[pos + 2] & 0xff;
            int version = b1 >> 3 & 3, bitrate = b2 >> 4, rate = b2 >> 2 & 3;
            // Needs the eleven sync bits, a known version, layer bits 01 for Layer III, and a
            // usable bitrate and rate index; on any mismatch it moves on one byte to
            // resynchronise.
            if ((sound[pos] & 0xff) != 0xff || (b1 & 0xe0) != 0xe0 || version == 1 || (b1 >> 1 & 3) != 1
                    || bitrate == 0 || bitrate == 15 || rate == 3) {
                pos++;
                continue;
            }
            boolean mpeg1 = version == 3;
            int sampleRate = SAMPLE_RATES[rate] / (mpeg1 ? 1 : version == 2 ? 2 : 4);
            int samples = mpeg1 ? 1152 : 576;
            // Bytes per frame are samples / 8 × kb/s × 1000 / rate, truncated, plus one padding
            // byte when that bit is set. Header bytes 0xfb 0x90 give 144 × 128 × 1000 / 44100 =
            // 417; 0xf3 0x80 give 72 × 64 × 1000 / 22050 = 208.
            int frameLength = samples / 8 * BITRATES[mpeg1 ? 0 : 1][bitrate - 1] * 1000 / sampleRate + (b2 >> 1 & 1);
            // A frame cut short ends the scan, so bytes after it are never examined.
            if (pos + frameLength > sound.length) {
                break;
            }
            frames.add(new double[]{pos, frameLength, length});
            length += (double) samples / sampleRate;
            pos += frameLength;
        }
    }

    @Override
    public void onClick(View v) {
        String name = etName.getText().toString();
        double start = seconds(etStart), end = seconds(etEnd);
        // Checked before the name and range, so a sound without frames never creates the output
        // folder.
        if (frames.isEmpty()) {
            toast("No MP3 frames in this sound");
        } else if (name.isEmpty()) {
            toast("Enter the File Name");
        } else if (!(0 <= start && start < end && end <= length)) {
            toast("Enter a start and an end within the sound's length");
        } else {
            File dir = new File(Environment.getExternalStorageDirectory() + Glob.musicPath);
            dir.mkdirs();
            File file = new File(dir, name + ".mp3");
            try (FileOutputStream out = new FileOutputStream(file)) {
                for (double[] frame : frames) {
                    // Frames are chosen by start time and kept whole. With 0.026122 s frames,
                    // start 0.05 and end 0.15 keep frames 2 to 5, which start at about 0.052 and
                    // 0.131, so the output runs to about 0.157.
                    if (frame[2] >= start && frame[2] < end) {
                        out.write(sound, (int) frame[0], (int) frame[1]);
                    }
                }
                toast("Saved " + file.getPath());
            } catch (IOException e) {
                toast("Failed - Error");
            }
        }
    }

    /**
     * The field's number, or NaN, which no range check lets through.
     */
    private static double seconds(EditText field) {
        try {
            return Double.parseDouble(field.getText().toString());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
