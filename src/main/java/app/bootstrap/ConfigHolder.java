/*
 * Holds one public static string, decoded once at class initialization.
 */
package app.bootstrap;

import codec.StringDecoder;

/**
 * 持有在类加载时解码的字符串。
 */
public class ConfigHolder {
    public static String defaultConfig = StringDecoder.decode(
            new byte[]{},
            "");

}
