// Stand-in for the app's string decoder: the strings of the code stay hidden, so this decodes nothing.
package codec;

public class StringDecoder {
    public static String decode(byte[] data, String key) {
        return "";
    }
}
