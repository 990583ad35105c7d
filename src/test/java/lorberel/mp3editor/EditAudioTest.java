/*
 * Drives EditAudioActivity the way a user reaches it. A file is written to the mounted storage,
 * the audio list is opened and its first row tapped, and the intent the list starts opens the
 * editor. The tests check which bytes a save keeps, that an ID3 tag is skipped and MPEG-2 frames
 * are read, which inputs are refused, and that a recording's result reaches the editor.
 */
package lorberel.mp3editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

public class EditAudioTest extends AppTest {

    /**
     * Opens the editor on sound the way the audio list does, after a tap on its row.
     */
    private EditAudioActivity editorOn(byte[] sound) throws Exception {
        write(new File(storage, "song.mp3"), sound);
        SelectAudioFileActivity list = Robolectric.setupActivity(SelectAudioFileActivity.class);
        // Drains the main looper so work the list posted has run before the row is tapped.
        idle();
        shadowOf(list.<android.widget.ListView>findViewById(R.id.lvAudioFiles)).performItemClick(0);
        Intent intent = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(EditAudioActivity.class, intent).setup().get();
    }

    private static void save(Activity editor, String start, String end, String name) {
        editor.<EditText>findViewById(R.id.etStart).setText(start);
        editor.<EditText>findViewById(R.id.etEnd).setText(end);
        editor.<EditText>findViewById(R.id.etName).setText(name);
        editor.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void savesTheWholeFramesThatStartBetweenStartAndEnd() throws Exception {
        byte[] sound = frames(0, 10);
        EditAudioActivity editor = editorOn(sound);
        assertEquals("song.mp3", editor.<TextView>findViewById(R.id.tvFileName).getText().toString());

        save(editor, "0.05", "0.15", "cut");
        File cut = new File(storage, "mp3editor/cut.mp3");
        // Frames last about 0.026122 s, so 0.05 to 0.15 keeps frames 2 to 5 (starts 0.052 to
        // 0.131); frame 6 starts at 0.157 and is dropped.
        assertArrayEquals(Arrays.copyOfRange(sound, 2 * 417, 6 * 417), Files.readAllBytes(cut.toPath()));
        assertEquals("Saved " + cut.getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void skipsAnId3TagAndReadsMpeg2Frames() throws Exception {
        // The tag holds what looks like an MPEG-1 header; 64 kb/s at 22.05 kHz gives 208 bytes.
        byte[] tag = {'I', 'D', '3', 3, 0, 0, 0, 0, 0, 4, (byte) 0xff, (byte) 0xfb, (byte) 0x90, 0};
        byte[] frame = new byte[208];
        frame[0] = (byte) 0xff;
        // 0xf3 reads as MPEG-2 Layer III and 0x80 as bitrate index 8 with rate index 0, so 22050
        // Hz.
        frame[1] = (byte) 0xf3;
        frame[2] = (byte) 0x80;
        byte[] sound = new byte[tag.length + 3 * 208];
        System.arraycopy(tag, 0, sound, 0, tag.length);
        for (int i = 0; i < 3; i++) {
            System.arraycopy(frame, 0, sound, tag.length + i * 208, 208);
        }
        // The size bytes 0, 0, 0, 4 start findFrames at offset 14; without the skip, the header at
        // offset 10 would be read as a 417-byte frame covering the real ones.
        EditAudioActivity editor = editorOn(sound);

        // Each frame lasts 576 / 22050 ≈ 0.026122 s, so all three start before 0.078, and the
        // sound's length of about 0.0784 s lets this end pass the range check.
        save(editor, "0", "0.078", "mpeg2");
        assertArrayEquals(Arrays.copyOfRange(sound, tag.length, sound.length),
                Files.readAllBytes(new File(storage, "mp3editor/mpeg2.mp3").toPath()));
    }

    @Test
    public void refusesBadInputAndSoundsWithoutFrames() throws Exception {
        EditAudioActivity editor = editorOn(frames(0, 10));
        save(editor, "0", "0.2", "");
        assertEquals("Enter the File Name", ShadowToast.getTextOfLatestToast());
        // In order: a non-number, a reversed range, a negative start, and an end past the 0.261 s
        // of ten frames.
        for (String[] range : new String[][]{{"a", "0.2"}, {"0.2", "0.1"}, {"-1", "0.2"}, {"0", "0.3"}}) {
            ShadowToast.reset();
            save(editor, range[0], range[1], "cut");
            assertEquals("Enter a start and an end within the sound's length", ShadowToast.getTextOfLatestToast());
        }

        // Ten bytes with no sync word give no frames, which is checked before anything is written,
        // so no folder appears.
        save(editorOn("not an mp3".getBytes()), "0", "1", "cut");
        assertEquals("No MP3 frames in this sound", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(storage, "mp3editor").exists());
    }

    @Test
    public void recordingResultOpensTheEditorOnTheRecording() {
        SelectAudioFileActivity list = Robolectric.setupActivity(SelectAudioFileActivity.class);
        idle();
        list.findViewById(R.id.btnRecord).performClick();
        ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, request.intent.getAction());

        Uri recording = Uri.parse("content://media/external/audio/media/7");
        // The editor reads the recording from this registered stream.
        shadowOf(list.getContentResolver()).registerInputStream(recording, new ByteArrayInputStream(frames(0, 80)));
        shadowOf(list).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(recording));
        EditAudioActivity editor = Robolectric.buildActivity(EditAudioActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // 80 frames × 0.026122 s ≈ 2.09 s, shown as 0:02.
        assertEquals("0:02", editor.<TextView>findViewById(R.id.tvDuration).getText().toString());
    }
}
