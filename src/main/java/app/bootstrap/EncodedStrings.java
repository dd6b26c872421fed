/*
 * Holds string and channel-list constants that are computed once, when the class is initialized.
 * Each string field calls StringDecoder.decode during that initialization. The int arrays list
 * channel numbers for each ad type, and AnalyticsSetup reads the interstitial list.
 */
package app.bootstrap;

import codec.StringDecoder;

/**
 * 编码字符串常量
 */
public class EncodedStrings {
    /**
     * The decode runs during class initialization, so its result is fixed before any code can read
     * this field.
     */
    public static final String keyPrimary = StringDecoder.decode(new byte[]{}, "");

    public static final String keySecondary = StringDecoder.decode(new byte[]{}, "");

    public static final String keyTertiary = StringDecoder.decode(new byte[]{}, "");

    public static final String labelFirst = StringDecoder.decode(new byte[0], "");
    public static final String labelSecond = StringDecoder.decode(new byte[0], "");
    public static final String labelThird = StringDecoder.decode(new byte[]{}, "");
    public static final String labelFourth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelFifth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelSixth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelSeventh = StringDecoder.decode(new byte[0], "");
    public static final String labelEighth = StringDecoder.decode(new byte[0], "");
    public static final String labelNinth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelTenth = StringDecoder.decode(new byte[0], "");
    public static final String labelEleventh = StringDecoder.decode(new byte[]{}, "");
    public static final String labelTwelfth = StringDecoder.decode(new byte[0], "");
    public static final String labelThirteenth = StringDecoder.decode(new byte[0], "");
    public static final String labelFourteenth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelFifteenth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelSixteenth = StringDecoder.decode(new byte[0], "");
    public static final String labelSeventeenth = StringDecoder.decode(new byte[0], "");
    public static final String labelEighteenth = StringDecoder.decode(new byte[0], "");
    public static final String labelNineteenth = StringDecoder.decode(new byte[0], "");
    public static final String labelTwentieth = StringDecoder.decode(new byte[]{}, "");
    public static final String labelTwentyFirst = StringDecoder.decode(new byte[]{}, "");
    public static final String labelTwentySecond = StringDecoder.decode(new byte[]{}, "");

    /**
     * AnalyticsSetup.defaultChannels reads this array and passes it to AdCache.configure.
     * Declaring the field final fixes only which array it refers to, so its elements can still be
     * changed.
     */
    public static final int[] interstitialChannels = new int[] { 2, 15 };
    /**
     * Holds the same numbers as interstitialChannels but is a separate array, so changing one
     * array leaves the other as it is.
     */
    public static final int[] appBannerChannels = new int[] { 2, 15 };
    /**
     * This list has no entries, so anything that uses it receives no channels.
     */
    public static final int[] webBannerChannels = new int[] {};
    /**
     * Channel 18 here is the same number as the channel18Ids map that AnalyticsSetup fills for
     * interstitial providers.
     */
    public static final int[] rewardedChannels = new int[] { 18, 15 };
}
