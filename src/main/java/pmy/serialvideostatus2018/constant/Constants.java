/*
 * Static, app-wide state: two API endpoint strings, a shared video list, a download flag, a file
 * array and the application object.
 */
package pmy.serialvideostatus2018.constant;

import java.io.File;
import java.util.ArrayList;

import pmy.serialvideostatus2018.model.VideoModel;

public class Constants {

    /**
     * Set once when the class loads, by casting MyApp's static context, so it is null if that
     * context is not yet set.
     */
    public static MyApp myApp=(MyApp)MyApp.context;

    public static String videoURL="http://statusapi.example/videostatus/api/api.php?req=statuslist&category_id=";
    public static String videocatURL="http://statusapi.example/videostatus/api/api.php?req=cactegory";

   public static ArrayList<VideoModel> video_list;

    public static boolean downloadVideo;

    public static File[] listFile;
}
