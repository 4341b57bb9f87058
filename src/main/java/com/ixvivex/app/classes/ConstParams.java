package com.ixvivex.app.classes;

/**
 * Holds shared string constants: key names, the API key sent with calls such as
 * DeleteUserWatchList, and server URLs built from SERVER.
 */
public class ConstParams {
    /**
     * Id, Type, Key, BASE_URL_TEST and the PREF and key_ fields are non-final, so any code can
     * reassign them at run time.
     */
    public static String Id = "id";
    public static String Type = "Type";
    public static String Key = "YOUR_API_KEY";

    /**
     * The servers' address: the setting "ixvivex.server" (a system property), by default this
     * machine. The PACI map services are reached under PACI_URL on the same server.
     */
    public static final String SERVER = System.getProperty("ixvivex.server", "http://127.0.0.1:8080");
    public static final String PACI_URL = SERVER + "/paci";

    /**
     * Like the upload URLs, this is computed once when the class is initialized, from the SERVER
     * value read at that time.
     */
    public static String BASE_URL_TEST = SERVER + "/App/App2.asmx";
    public static final String UPLOAD_URL = SERVER + "/app/AppPUF";
    public static final String UPLOAD_URL1 = SERVER + "/app/AppSPUF";
    public static final String UPLOAD_URL2 = SERVER + "/app/AppUUf";
    public static final String UPLOAD_VIDEO = SERVER + "/app";
    /**
     * These final literals are compile-time constants, so any class that uses them copies the
     * value in when it is compiled.
     */
    public static final String CAT_ID = "CAT_ID";
    public static final String NEW_ID = "NEW_ID";
    public static final String KEY_WORD = "KEY_WORD";
    public static final String Bottom_Data = "Bottom_Data";
    public static final String DOCTOR = "doctor";
    public static final String MESSAGE = "me.MESSAGE";
    public static final String News = "News";
    public static final String SRT = "srt";
    public static final String SUBTITLE = "SUBTITLE";
    public static final String URL = "Url";
    public static final String Video_URL = "Video_URL";
    public static final String Reciever_id = "Reciever_id";
    public static final String Video = "Video";
    public static final String CHAT_ROOM = "me.CHAT_ROOM";
    public static final String PACKAGE = "me.PACKAGE";

    public static String PREF_IS_SHOW_SATELLITE = "PREF_IS_SHOW_SATELLITE";
    public static String key_YouTube = "YouTube";
    public static String key_Instagram = "Instagram";
    public static String key_FaceBook = "FaceBook";
    public static String key_Twitter = "Twitter";
    public static String key_SnapChat = "SnapChat";
}
