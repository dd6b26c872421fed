package com.ads;

/** Maps an ad network's name in the config to its channel id. */
public class AdChannels {
    public static int toChannelId(String name) {
        if (name == null) {
            return -1;
        }
        switch (name) {
            case "facebook":
                return 2;
            case "admob":
                return 3;
            case "applovin":
                return 9;
            case "ironsource":
                return 15;
            case "dfp":
                return 18;
        }
        return -1;
    }
}
