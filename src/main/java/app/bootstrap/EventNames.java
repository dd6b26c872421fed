/*
 * Holds the event names that are passed to EventTracker.onEvent. All names are decoded when the
 * class is initialized. Only eventKeyBase is final, so code can reassign any of the other names at
 * runtime, and later tracking calls will then send the new value.
 */
package app.bootstrap;

import codec.StringDecoder;

/**
 * 事件名称常量
 */
public class EventNames {
    /**
     * Unlike the other fields in this class, this one is final and cannot be reassigned after
     * initialization.
     */
    public static final String eventKeyBase = StringDecoder.decode(new byte[]{}, "");

    public static String launchEvent = StringDecoder.decode(new byte[0], "");
    public static String newUserEvent = StringDecoder.decode(new byte[0], "");
    public static String videoShownEvent = StringDecoder.decode(new byte[0], "");
    public static String videoRewardedEvent = StringDecoder.decode(new byte[0], "");
    /**
     * The AnalyticsSetup install callback sends this event once for every user, whether or not the
     * user is new.
     */
    public static String interstitialShownEvent = StringDecoder.decode(new byte[0], "");
    public static String firstResumeEvent = StringDecoder.decode(new byte[0], "");
    public static String launchFinishEvent = StringDecoder.decode(new byte[0], "");
    public static String newUserVideoShownEvent = StringDecoder.decode(new byte[0], "");
    public static String newUserVideoRewardedEvent = StringDecoder.decode(new byte[0], "");
    /**
     * This event is sent only when AdManager.getInstance().isNewUser() returns true. It is always
     * sent before interstitialShownEvent.
     */
    public static String newUserInterstitialShownEvent = StringDecoder.decode(new byte[0], "");

    /**
     * Like the fields above it, this field is static but not final, so reassigning it changes the
     * name used in every later tracker call.
     */
    public static String newUserLaunchFinishEvent = StringDecoder.decode(new byte[0], "");
    public static String pushReceive = StringDecoder.decode(new byte[0], "");
    public static String notificationClick = StringDecoder.decode(new byte[0], "");
    public static String eventNameFourteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameFifteen = StringDecoder.decode(new byte[0], "");
    public static String videoRewardedPlacementEvent = StringDecoder.decode(new byte[0], "");
    public static String eventNameSeventeen = StringDecoder.decode(new byte[0], "");
    public static String eventNameEighteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameNineteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwenty = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyOne = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyTwo = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyThree = StringDecoder.decode(new byte[0], "");
}
