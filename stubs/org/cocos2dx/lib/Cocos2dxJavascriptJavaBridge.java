// Stand-in for the Cocos2d-x JavaScript bridge: logs the script the game would evaluate (tag "cocos").
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String script) {
        Log.i("cocos", script);
    }
}
