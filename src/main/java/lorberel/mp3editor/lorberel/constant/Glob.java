/*
 * Holds app-wide static values: a numeric id, the display name, store and privacy links, and a
 * service endpoint, all public and mutable and read without creating an instance.
 */
package lorberel.mp3editor.lorberel.constant;

public class Glob
{

    public Glob()
    {

    }

    public static int appID=197;
    public static String app_name="MP3 Editor";
    public static String privacy_link="https://privacy.sample-studio.example/";
    public static String app_link="https://play.google.com/store/apps/details?id=lorberel.mp3editor";
    public static String acc_link="https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static String GSM_link="http://service.sample-studio.example/appadmin/service/storeGCM/sample_studio";



}
