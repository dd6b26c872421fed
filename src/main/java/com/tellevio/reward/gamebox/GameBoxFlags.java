package com.tellevio.reward.gamebox;

public class GameBoxFlags {
    /** the game's user id, sent by sendUID */
    public static String userId;
    /** set once the game's director is up: the bridge may call the game */
    public static boolean directorReady;
}
