/*
 * Converts between milliseconds, m:ss labels and SeekBar percentages for the player.
 */
package lorberel.mp3editor;

import java.util.Locale;

/**
 * Time helpers for the player dialog, whose SeekBar runs from 0 to 100.
 */
public class Utilities {

    /**
     * Gives "m:ss", or "h:mm:ss" from an hour on.
     */
    public String milliSecondsToTimer(long milliseconds) {
        long seconds = milliseconds / 1000;
        if (seconds >= 3600) {
            // 3723000 ms gives 3723 s, shown as 1:02:03.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * The SeekBar position for a playing position; 0 while the length is unknown.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration) {
        // 45000 of 90000 ms gives 50; the long arithmetic keeps currentDuration × 100 from
        // overflowing.
        return totalDuration > 0 ? (int) (currentDuration * 100 / totalDuration) : 0;
    }

    /**
     * The playing position in milliseconds for a SeekBar position.
     */
    public int progressToTimer(int progress, int totalDuration) {
        // Widening before the multiply keeps progress × totalDuration from overflowing int; 50 of
        // 90000 ms gives 45000.
        return (int) ((long) progress * totalDuration / 100);
    }
}
