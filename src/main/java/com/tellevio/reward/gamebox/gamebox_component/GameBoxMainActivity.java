/*
 * The Cocos game activity, which replaces the content view with an empty RelativeLayout for the
 * app's own views. It forwards each lifecycle, back and activity-result event to the AdManager
 * singleton, which it initializes with itself and a CocosBridge.
 */
package com.tellevio.reward.gamebox.gamebox_component;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;

import ads.AdManager;
import com.tellevio.reward.gamebox.protocol.CocosBridge;

/** The game's activity: the Cocos view with the app's own views (mask, banners, web view) over it. */
public class GameBoxMainActivity extends Cocos2dxActivity {
    public static GameBoxMainActivity INSTANCE;
    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static INSTANCE lets other code reach the live activity and its root view.
        INSTANCE = this;
        rootView = new RelativeLayout(this);
        setContentView(rootView);
        // AdManager must be initialized before onResume forwards to it.
        AdManager.getInstance().initialize(this, new CocosBridge());
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // AdManager is torn down before the activity itself is destroyed.
        AdManager.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not run; AdManager alone decides
        // what back does.
        AdManager.getInstance().onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AdManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
