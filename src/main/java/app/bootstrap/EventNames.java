package app.bootstrap;

import codec.StringDecoder;

/**
 * 事件名称常量
 */
public class EventNames {
    public static final String eventKeyBase = StringDecoder.decode(new byte[]{}, "");

    public static String eventNameOne = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwo = StringDecoder.decode(new byte[0], "");
    public static String eventNameThree = StringDecoder.decode(new byte[0], "");
    public static String eventNameFour = StringDecoder.decode(new byte[0], "");
    public static String eventNameInstalled = StringDecoder.decode(new byte[0], "");
    public static String eventNameSix = StringDecoder.decode(new byte[0], "");
    public static String eventNameSeven = StringDecoder.decode(new byte[0], "");
    public static String eventNameEight = StringDecoder.decode(new byte[0], "");
    public static String eventNameNine = StringDecoder.decode(new byte[0], "");
    public static String eventNameNewUser = StringDecoder.decode(new byte[0], "");

    public static String eventNameEleven = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwelve = StringDecoder.decode(new byte[0], "");
    public static String eventNameThirteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameFourteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameFifteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameSixteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameSeventeen = StringDecoder.decode(new byte[0], "");
    public static String eventNameEighteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameNineteen = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwenty = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyOne = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyTwo = StringDecoder.decode(new byte[0], "");
    public static String eventNameTwentyThree = StringDecoder.decode(new byte[0], "");
}
