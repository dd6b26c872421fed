/*
 * Implements the web event listener by turning each native callback into a JavaScript string that
 * the Cocos engine evaluates. Each callback first asks canCallCocosMethod whether the game
 * activity instance exists and the director flag is set, and returns silently if not. Events
 * raised before the engine is ready are therefore dropped, not queued. When allowed, the callback
 * posts a Runnable to the activity's GL thread, where decoded text fragments are joined around its
 * arguments and passed to Cocos2dxJavascriptJavaBridge.evalString. The shared state it reads is
 * the activity's static instance, the director flag and ShareHelper's share channel, which
 * afterShare clears.
 */
package com.tellevio.reward.gamebox.protocol;

import com.tellevio.reward.gamebox.GameBoxFlags;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;

import codec.StringDecoder;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import app.utils.ShareHelper;
import webbridge.WebEventListener;

/**
 * Forwards native events to the Cocos JavaScript layer, always on the GL thread.
 */
public class CocosBridge implements WebEventListener {
    private static final String COCOS_CLASS_NAME;
    private static final String COCOS_CLASS_NAME_GAME_BOX;

    static {
        // The static initializer runs once at class load, so both final constants are decoded a
        // single time and never reassigned.
        COCOS_CLASS_NAME = StringDecoder.decode(new byte[]{}, "");
        COCOS_CLASS_NAME_GAME_BOX = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * Both conditions are needed: the activity instance supplies runOnGLThread, and the flag holds
     * back script evaluation until the Cocos director is ready. The check runs on the caller's
     * thread, before any work is posted.
     */
    @Override
    public boolean canCallCocosMethod() {
        return GameBoxMainActivity.INSTANCE != null && GameBoxFlags.directorReady;
    }

    @Override
    public void onLoginBindToken(String token) {
        // Returns without effect when the engine isn't ready; the token is not kept for a later
        // retry.
        if (!canCallCocosMethod()) {
            return;
        }
        // Posting to the GL thread lets evalString run on the thread that drives the Cocos engine.
        // The anonymous Runnable captures the parameter, which Java allows because it is
        // effectively final.
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The token is inserted verbatim between two decoded fragments to form one script
                // string.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        "") + token + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void updatePersonInfo(String data) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same pattern as onLoginBindToken, with the data string placed as is between an
                // opening and a closing fragment.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "")
                        + data + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onAccountKitMobile(String data) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // One argument needs two fragments, one before and one after the data.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        "") + data + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdOpen(String adType, String data) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Two arguments need three fragments: one before adType, one between adType and
                // data, and one closing after data.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "")
                        + adType + StringDecoder.decode(new byte[]{}, "") + data
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdRewarded(String adType, String data) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Built like onVideoAdOpen and differs only in the decoded fragments, so the
                // script side can tell a reward from an open.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        "") + adType + StringDecoder.decode(new byte[]{}, "") + data
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdClose(String adType, String data, boolean success) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Concatenation turns the boolean into the text true or false. A successful close
                // with adType "a" and data "b" becomes fragment, a, fragment, b, fragment, true,
                // fragment.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        "") + adType + StringDecoder.decode(new byte[]{}, "") + data
                        + StringDecoder.decode(new byte[]{}, "") + success + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onVideoAdLoadFail(String adType, String data) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // A load failure reports the same two arguments in the three-fragment layout used
                // by the other ad callbacks.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + adType + StringDecoder.decode(new byte[]{}, "") + data
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onResume() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // The method takes no arguments, so the whole script comes from one decoded
                // fragment.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onPause() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Mirrors onResume with its own fragment; each lifecycle call evaluates one fixed
                // script.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void afterShare() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The channel is read when the Runnable runs on the GL thread, not when afterShare
                // was called. A null channel means there is nothing to report, and nothing is
                // sent.
                if (ShareHelper.shareChannel != null) {
                    // Both the channel and the current isShareReady result are written into the
                    // script as text.
                    Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + ShareHelper.shareChannel
                            + StringDecoder.decode(new byte[]{}, "") + ShareHelper.isShareReady() + StringDecoder.decode(new byte[]{}, ""));
                    // Clearing after sending means this method reports each stored channel value
                    // once. A second afterShare without a new channel finds null and does nothing.
                    ShareHelper.shareChannel = null;
                }
            }
        });
    }

    @Override
    public void networkStatusChanged(boolean isConnect) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The connection state goes into the script as the text true or false between two
                // fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        "") + isConnect + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onReceiveAdwords() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Carries no data; the script layer only learns that the event happened.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        ""));
            }
        });
    }

    @Override
    public void adEvent(String event) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The event name is passed through unchanged between two fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + event
                        + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Only notifies the script layer; this method does not consume or otherwise handle
                // the back press.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onPackageAdd(String packageName) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The package name is spliced in as given, so the script receives exactly the
                // string the caller passed.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "")
                        + packageName + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onWebViewTouch() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // A fixed script with no arguments; each touch reported by the caller triggers one
                // evaluation.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onLoadPageStart(String url) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The URL is inserted unchanged, wrapped by start-specific fragments.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onLoadPageEnd(String url) {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // Same shape as onLoadPageStart; only the surrounding fragments differ, marking
                // the end of the load.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + url + StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onNeedRedirectSSL() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // No arguments, so the whole script is a single fixed fragment.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, ""));
            }
        });
    }

    @Override
    public void onCheat() {
        if (!canCallCocosMethod()) {
            return;
        }
        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                StringDecoder.decode(new byte[]{}, "");
                // Like the other argument-free callbacks, this evaluates one fixed decoded
                // fragment on the GL thread.
                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{},
                        ""));
            }
        });
    }

}
