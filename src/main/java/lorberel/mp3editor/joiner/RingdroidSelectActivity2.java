/*
 * The instance initializer runs after the superclass field initializers, so these values replace
 * the inherited keys before onCreate.
 */
package lorberel.mp3editor.joiner;

/**
 * Picks Join's second MP3: RingdroidSelectActivity with the two paths' keys the other way round.
 */
public class RingdroidSelectActivity2 extends RingdroidSelectActivity {
    {
        pickedKey = "keyName1";
        otherKey = "keyName";
        otherExtra = "Select1";
    }
}
