/*
 * One shared Gson instance for JSON work across the game code.
 */
package com.tellevio.reward.game;

import com.google.gson.Gson;

public class AppHolder {
    public static Gson gson = new Gson();
}
