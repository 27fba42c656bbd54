package com.dalnono.racingcarphoto.FramesModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared state of the frames feed. The hosts default to the feed stand-in on this machine
 * (stubs/feedserver); a test may point them at a server it starts on another port.
 */
public class Utility {
    public static boolean IsLoaded = false;
    public static List<DataModel> AryListPatternData = new ArrayList<DataModel>();

    public static String ThemesWebHost = "http://localhost:8090/";
    public static String ThemesURL = "frames.json";
    public static String DemoWebHost = "http://localhost:8090/";
    public static String DemoAppurl = "apps.json";
}
