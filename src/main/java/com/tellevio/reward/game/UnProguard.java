package com.tellevio.reward.game;

/** Marker: classes that implement it keep their names, the game calls them by name. */
public interface UnProguard {
}
