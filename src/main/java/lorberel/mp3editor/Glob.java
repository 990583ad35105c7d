/*
 * Holds process-wide static values that the screens share: the app's display name and links,
 * storage folder names, the list of audio file paths and the index of the song chosen for editing.
 */
package lorberel.mp3editor;

import java.util.ArrayList;

public class Glob {

    public static String app_name = "Music Editor";
    public static String app_link = "https://play.google.com/store/apps/details?id=lorberel.mp3editor";
    public static String GSM_link = "http://appadmin.example/appadmin/service/storeGCM/graphics_tool_apps";

    public static final String Edit_Folder_name = "MP3 Editor";  //Folder Name

    public static ArrayList<String> fileList = new ArrayList<>();
    public static String musicPath = "/mp3editor/";
    /**
     * The three media paths are built from app_name once, when the class initializes, so changing
     * app_name later does not change them.
     */
    public static String alarmPath = app_name + "/media/audio/alarms/";
    public static String notificationPath = app_name + "/media/audio/notifications/";
    public static String ringtonePath = app_name + "/media/audio/ringtones/";
    /**
     * Set by the list adapter's Edit option to the tapped row's position before the editing screen
     * opens.
     */
    public static int songPosition=0;
}
