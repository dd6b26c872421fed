/*
 * Two process-wide static flags, for foreground state and network connectivity.
 */
package com.tellevio.reward.gamebox;

public class AppState {
    public static boolean isForeground;
    public static boolean isNetworkConnected;
}
