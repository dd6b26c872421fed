/*
 * Exposes static methods that the Cocos JavaScript layer calls through the native bridge. Each one
 * forwards to helpers for device info, ads, login, sharing, analytics or preferences. Calls that
 * touch views, activities or ad objects are posted to the UI thread of the activity held in
 * AdManager.INSTANCE, so they return before that work runs; query methods answer at once from
 * static state. Ad objects live as fields on the AdManager singleton and are created lazily by the
 * show or preload calls, so the matching check, show and offer-wall calls only act after those
 * have run. Two methods do slow work on a new thread and hand the result back to the script by
 * evaluating a JavaScript string on the GL thread.
 */
package com.tellevio.reward.gamebox.protocol;

import app.bootstrap.AnalyticsSetup;
import app.bootstrap.ConfigHolder;
import app.bootstrap.EventNames;
import app.bootstrap.RewardInitializer;

import ads.AdManager;
import ads.BottomBannerAd;
import ads.VideoAd;

import prilemex.AdConfigLoader;
import prilemex.ConfigParser;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import app.model.Attachment;
import app.model.Book;
import app.model.Contact;
import utils.AppUtils;
import app.utils.DeviceUtil;
import app.utils.EventTracker;
import logging.Logger;
import app.utils.NetworkUtils;
import app.utils.ShareHelper;
import app.dorlenor.HackerCheckConfig;
import app.dorlenor.SafeWebView;

import com.tellevio.reward.game.AppHolder;
import com.tellevio.reward.game.GameUtils;
import com.tellevio.reward.gamebox.AppState;
import com.tellevio.reward.gamebox.GameBoxFlags;
import com.tellevio.reward.gamebox.R;
import com.tellevio.reward.gamebox.gamebox_component.App;
import com.tellevio.reward.gamebox.gamebox_component.GameBoxMainActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;

import codec.StringDecoder;
import adcache.AdCache;
import advertising.AdIdProvider;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class CocosNativeCallAndroid {
    public static void gamebox_logV_gamebox(final String msg) {
        GameUtils.logVerbose(msg);
    }

    public static void logDJsCallJava(final String msg) {
        GameUtils.logDebug(msg);
    }

    public static void toastJsCallJava(final String msg) {
        GameUtils.showToast(msg);
    }


    public static void gamebox_update_gamebox(String message){
        GameUtils.update(message);
    }

    /**
     * Takes no input and does not query the device; it returns whatever StringDecoder yields for a
     * constant byte array and key.
     */
    public static String platformJsCallJava() {
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The root, VPN and proxy checks are delegated to GameUtils and answered on the calling
     * thread, so the script can branch on them right away.
     */
    public static boolean gamebox_isRoot_gamebox() {
        return GameUtils.isRoot();
    }

    public static boolean gamebox_isVPN_gamebox() {
        return GameUtils.isVpn();
    }

    public static boolean gamebox_isProxy_gamebox() {
        return GameUtils.isProxy();
    }
    public static String gamebox_aid_gamebox() {
        return GameUtils.getAid();
    }

    public static String gamebox_umid_gamebox() {
        return GameUtils.getUmid();
    }

    /**
     * Reads the first signing certificate of the app's own package and parses it with the
     * certificate factory type named by a decoded string. It hashes the certificate's encoded form
     * with the named digest algorithm and returns the digest as Base64. It returns "" when no
     * activity is registered and null when the digest algorithm or the certificate encoding step
     * throws.
     */
    public static String gamebox_hash_gamebox() {
        // AdManager.INSTANCE stays null until the activity sets it, so returning "" here lets the
        // script call this before startup finishes.
        Context context = AdManager.INSTANCE;
        if (context == null) {
            return "";
        }
        PackageManager packageManager = context.getPackageManager();
        String selfPackageName = context.getPackageName();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES makes the package manager fill in the signatures array; only its
            // first entry is used below.
            packageInfo = packageManager.getPackageInfo(selfPackageName, PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        byte[] input = packageInfo.signatures[0].toByteArray();
        ByteArrayInputStream cert = new ByteArrayInputStream(input);
        CertificateFactory cf = null;
        try {
            cf = CertificateFactory.getInstance(StringDecoder.decode(new byte[]{}, ""));
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        X509Certificate c = null;
        try {
            c = (X509Certificate) cf.generateCertificate(cert);
        } catch (CertificateException e) {
            e.printStackTrace();
        }
        try {
            MessageDigest sha = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, ""));
            // NO_WRAP keeps the Base64 text on a single line with no trailing newline, so the
            // script gets one plain token.
            return Base64.encodeToString(sha.digest(c.getEncoded()), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when one of the two exceptions just above is caught.
        return null;
    }

    public static String gamebox_ver_gamebox() {
        return GameUtils.getVersion();
    }

    public static int gamebox_ver_code_gamebox() {
        return GameUtils.getVersionCode();
    }

    /**
     * 获取当前手机系统版本号
     *
     * @return 系统版本号
     */
    public static int gamebox_sdk_int_gamebox() {
        return Build.VERSION.SDK_INT;
    }

    public static String gamebox_imsi_gamebox() {
        // Returns an empty string and reads no subscriber identifier.
        return "";
    }

    public static String gamebox_lang_gamebox() {
        return GameUtils.getLanguage();
    }

    public static String gamebox_dev_fac_gamebox() {
        return GameUtils.getDeviceManufacturer();
    }

    public static String gamebox_dev_model_gamebox() {
        return GameUtils.getDeviceModel();
    }

    public static String gamebox_network_gamebox() {
        return GameUtils.getNetworkType();
    }

    public static String gamebox_channel_gamebox() {
        return GameUtils.getChannel();
    }

    /**
     * Any exception from the advertising ID lookup is caught, and the script then receives an
     * empty string instead of an error.
     */
    public static String googleAdIdJsCallJava() {
        try {
            return AdIdProvider.getGoogleAdId(AdManager.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Records the user ID in GameBoxFlags on the calling thread first. It then asks the UI thread
     * to build the ad router, but only if none exists yet. The offer-wall call depends on this,
     * because it does nothing while the router is null.
     */
    public static void gamebox_sendUID_gamebox(final String uid) {
        Logger.log(StringDecoder.decode(new byte[]{}, "") + uid);
        GameBoxFlags.userId = uid;
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().adRouter == null) {
                    AdManager.getInstance().initAdRouter();
                }
            }
        });
    }

    /**
     * If the script has not sent a user ID yet, the router is still null and the token is dropped
     * without any error.
     */
    public static void gamebox_openOfferWall_gamebox(final String token) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().adRouter != null) {
                    AdManager.getInstance().adRouter.handleAction(token);
                }
            }
        });
    }

    /**
     * Creates the bottom banner on first show and resumes it on every show. Hide calls onDestroy
     * but leaves the field set, so a later show resumes that same object instead of building a new
     * one.
     */
    public static void gamebox_showBottomBannerAd_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().bottomBanner == null) {
                    AdManager.getInstance().bottomBanner = new BottomBannerAd(AdManager.INSTANCE, AdManager.INSTANCE.getRootView(), StringDecoder.decode(new byte[]{}, ""));
                }
                AdManager.getInstance().bottomBanner.onResume();
            }
        });
    }

    public static void gamebox_hideBottomBannerAd_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().bottomBanner != null) {
                    AdManager.getInstance().bottomBanner.onDestroy();
                }
            }
        });
    }

    /**
     * Works like the bottom banner but keeps its own field, while still using the BottomBannerAd
     * class with the activity's root view.
     */
    public static void gamebox_showCenterBannerAd_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().centerBanner == null) {
                    AdManager.getInstance().centerBanner = new BottomBannerAd(AdManager.INSTANCE, AdManager.INSTANCE.getRootView(), StringDecoder.decode(new byte[]{}, ""));
                }
                AdManager.getInstance().centerBanner.onResume();
            }
        });
    }

    public static void gamebox_hideCenterBannerAd_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().centerBanner != null) {
                    AdManager.getInstance().centerBanner.onDestroy();
                }
            }
        });
    }

    /**
     * A preload is started only for keys listed in AnalyticsSetup.keyList. Any other key logs an
     * error and returns, so no preload request is ever made for it.
     */
    public static void gamebox_preLoadInterstitialAd_gamebox(final String key) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!AnalyticsSetup.keyList.contains(key)) {
                    Logger.error(StringDecoder.decode(new byte[]{}, ""));
                    return;
                }
                AdCache.preload(key);
            }
        });
    }

    /**
     * Answers from AdCache on the calling thread. Because preload is posted to the UI thread, a
     * check made right after a preload call may run before the request has even started.
     */
    public static boolean gamebox_isPreLoadInterstitialAdSuccess_gamebox(final String key) {
        return AdCache.isPreloaded(key);
    }

    /**
     * Does nothing unless the cache reports the key as preloaded, so the script should preload and
     * poll first.
     */
    public static void gamebox_showInterstitialAd_gamebox(final String key) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdCache.isPreloaded(key)) {
                    AdCache.show(key);
                }
            }
        });
    }

    /**
     * A single VideoAd is built on the first preload with RewardInitializer.sourceKey and then
     * reused for every key; each call asks it to load the given key.
     */
    public static void gamebox_preLoadVideoAd_gamebox(final String key) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().videoAd == null) {
                    AdManager.getInstance().videoAd = new VideoAd(AdManager.INSTANCE, RewardInitializer.sourceKey);
                }
                AdManager.getInstance().videoAd.loadAd(key);
            }
        });
    }

    public static boolean gamebox_isPreLoadVideoAdSuccess_gamebox(final String key) {
        // the video ad is created on the UI thread by the preload call, so it may not exist yet
        VideoAd videoAd = AdManager.getInstance().videoAd;
        return videoAd != null && videoAd.isAdReady(key);
    }

    /**
     * Stores the key in RewardInitializer.channelId before starting playback. Nothing happens, and
     * the field is left unchanged, if no preload has created the video ad yet.
     */
    public static void gamebox_showVideoAd_gamebox(final String key) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().videoAd != null) {
                    RewardInitializer.channelId = key;
                    AdManager.getInstance().videoAd.playVideo(key);
                }
            }
        });
    }

    /**
     * Returns true only when FirebaseAuth reports a current user.
     */
    public static boolean gamebox_firebaseIsLogin_gamebox() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        //检查当前用户是否登录
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            return true;
        }
        return false;
    }

    /**
     * Sign-out and both social login calls go through socialLoginManager on the UI thread and are
     * dropped without notice while it is null.
     */
    public static void gamebox_firebaseSignOut_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().socialLoginManager != null) {
                    AdManager.getInstance().socialLoginManager.logOut();
                }
            }
        });
    }

    public static void gamebox_facebookLogin_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().socialLoginManager != null) {
                    AdManager.getInstance().socialLoginManager.loginWithFacebook();
                }
            }
        });
    }

    public static void gamebox_googleLogin_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().socialLoginManager != null) {
                    AdManager.getInstance().socialLoginManager.loginWithGoogle();
                }
            }
        });
    }

    /**
     * Builds a Contact from the signed-in user's display name and email and sends its string form
     * to AdManager.callback. When no user is signed in, no Contact data is sent.
     */
    public static void gamebox_getFirebaseUserInfo_gamebox() {
        Contact contact = new Contact();
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        //检查当前用户是否登录
        if (mAuth != null && mAuth.getCurrentUser() != null) {
            contact.setFirstName(mAuth.getCurrentUser().getDisplayName());
            contact.setEmail(mAuth.getCurrentUser().getEmail());
            String path = "";
            Uri uri = mAuth.getCurrentUser().getPhotoUrl();
            if (uri != null) {
                path = uri.toString();
                if (path.contains(StringDecoder.decode(new byte[]{}, ""))) {
                    DeviceUtil.getStringPref(AdManager.INSTANCE, StringDecoder.decode(new byte[]{}, ""), "");
                }
                Logger.log(StringDecoder.decode(new byte[]{}, ""), uri.getPath());
            }
            // The last-name field carries the photo URL string, or "" when the user has no photo.
            contact.setLastName(path);
            AdManager.callback.updatePersonInfo(contact.toString());
        }
    }

    /**
     * Passes the code to mobileLoginHandler on the UI thread; it is dropped while the handler is
     * null.
     */
    public static void gamebox_accountKitTokenCheck_gamebox(final String code) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().mobileLoginHandler != null) {
                    AdManager.getInstance().mobileLoginHandler.login(code);
                }
            }
        });
    }

    /**
     * Parses msg into an Attachment with Gson on the calling thread, so malformed JSON throws here
     * before anything is posted. On the UI thread it first tries a chooser with the thumbnail. If
     * that returns false, it copies the preview to the clipboard and opens a second chooser with
     * the preview and null in place of the decoded string.
     */
    public static void gamebox_doShare_gamebox(final String channel, final String msg) {
        ShareHelper.shareChannel = channel;
        final Attachment attachment = new Gson().fromJson(msg, Attachment.class);
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!ShareHelper.shareWithChooser(AdManager.INSTANCE, StringDecoder.decode(new byte[]{}, ""), attachment.thumbnail)) {
                    ShareHelper.copyToClipboard(AdManager.INSTANCE, attachment.preview, StringDecoder.decode(new byte[]{}, ""));
                    ShareHelper.shareWithChooser(AdManager.INSTANCE, null, attachment.preview);
                }
            }
        });
    }

    /**
     * Opens the store intent built by NetworkUtils. A null intent, or any exception from
     * startActivity, is ignored, so the script never learns whether the store opened.
     */
    public static void gamebox_openAppInGooglePlay_gamebox(final String packageName) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = NetworkUtils.getMarketIntent(AdManager.INSTANCE, packageName);
                if (intent != null) {
                    try {
                        AdManager.INSTANCE.startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Same as contactUs, except the address argument comes from StringDecoder rather than from the
     * script. The body is the script's prefix followed by the localized feedback text, with the
     * stored ConfigHolder.defaultConfig preference (or "") passed alongside.
     */
    public static void gamebox_toFeedbackEmail_gamebox(final String bodyPrefix) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.sendFeedbackEmail(AdManager.INSTANCE,
                        StringDecoder.decode(new byte[]{}, ""),
                        R.string.feedback_subject,
                        (bodyPrefix + AdManager.INSTANCE.getString(R.string.feedback_text)),
                        DeviceUtil.getStringPref(AdManager.INSTANCE, ConfigHolder.defaultConfig, ""),
                        "",
                        "");
            }
        });
    }

    public static boolean gamebox_isResume_gamebox() {
        return AppState.isForeground;
    }

    /**
     * Reconnection is advised only when the app is in the foreground and a network is connected.
     * For example, being in the background with Wi-Fi up yields false.
     */
    public static boolean gamebox_needReConnect_gamebox() {
        return AppState.isForeground && NetworkUtils.isNetworkConnected(App.application);
    }

    /**
     * Called once the game director is ready: it sets the flag, records launch-duration events,
     * then fades out and removes the mask view.
     */
    public static void gamebox_directorInitSuccess_gamebox() {
        GameBoxFlags.directorReady = true;

        if (AdManager.getInstance().isNewUser()) {
            // The reported duration is now minus AdManager.startTime minus 800 ms, cast to int.
            // For example, a startTime 10,000 ms ago reports 9,200. New users also get a separate
            // event carrying that same value.
            EventTracker.onEventValue(App.application, EventNames.newUserLaunchFinishEvent, new HashMap<String, String>(), (int) (System.currentTimeMillis() - AdManager.getInstance().startTime - 800));
        }
        EventTracker.onEventValue(App.application, EventNames.launchFinishEvent, new HashMap<String, String>(), (int) (System.currentTimeMillis() - AdManager.getInstance().startTime - 800));
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdManager.getInstance().maskView != null) {
                    // Animates the property named by the decoded string from 1 to 0 over 700 ms.
                    // Removal waits for onAnimationEnd so the mask stays visible until the fade
                    // completes; with no mask view, nothing is animated or removed.
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(AdManager.getInstance().maskView, StringDecoder.decode(new byte[]{}, ""), 1.0F, 0.0F);
                    alpha.setDuration(700);//动画时间
                    alpha.start();
                    alpha.addListener(new AnimatorListenerAdapter() {

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            AdManager.getInstance().removeMaskView();
                        }
                    });
                }
            }
        });
    }

    /**
     * Fetches the instance ID token synchronously. TextUtils.isEmpty treats null as empty, so the
     * script gets "" rather than null when there is no token.
     */
    public static String gamebox_getFirebaseToken_gamebox() {
        String token = FirebaseInstanceId.getInstance().getToken();
        Logger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + token);
        if (!TextUtils.isEmpty(token)) {
            return token;
        }

        return "";
    }

    /**
     * Copies the text on the UI thread with an empty clipboard label.
     */
    public static void gamebox_copy_gamebox(final String text) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ShareHelper.copyToClipboard(AdManager.INSTANCE, text, "");
            }
        });
    }

    /**
     * Uses the activity as the context, unlike needReConnect, which uses App.application.
     */
    public static boolean gamebox_isNetworkAvailable_gamebox() {
        return NetworkUtils.isNetworkConnected(AdManager.INSTANCE);
    }

    /**
     * Event calls are posted to the UI thread and report against App.application; the timed
     * variant below sends the milliseconds as the event value with an empty parameter map.
     */
    public static void gamebox_onEvent_gamebox(final String eventId) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EventTracker.onEvent(App.application, eventId);
            }
        });
    }

    public static void gamebox_onEventParam_gamebox(final String eventId, final String params) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EventTracker.onEvent(App.application, eventId, params);
            }
        });
    }

    public static void gamebox_onEventTime_gamebox(final String eventId, final int ms) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                EventTracker.onEventValue(App.application, eventId, new HashMap<String, String>(), ms);
            }
        });

    }

    /**
     * Preference setters and getters run on the calling thread with App.application. Numbers
     * arrive as float, so large integers lose precision; for example, 16777217 is stored and read
     * back as 16777216.
     */
    public static void gamebox_putString_gamebox(final String key, final String value) {
        DeviceUtil.setStringPref(App.application, key, value);
    }

    public static void gamebox_putBoolean_gamebox(final String key, final boolean value) {
        DeviceUtil.setBooleanPref(App.application, key, value);
    }

    public static void gamebox_putNumber_gamebox(final String key, final float value) {
        DeviceUtil.setFloatPref(App.application, key, value);
    }

    public static String gamebox_getString_gamebox(final String key, final String defaultValue) {
        return DeviceUtil.getStringPref(App.application, key, defaultValue);
    }

    public static boolean gamebox_getBoolean_gamebox(final String key, final boolean defaultValue) {
        return DeviceUtil.getBooleanPref(App.application, key, defaultValue);
    }

    public static float gamebox_getNumber_gamebox(final String key, final float defaultValue) {
        return DeviceUtil.getFloatPref(App.application, key, defaultValue);
    }

    /**
     * Builds an intent with the decoded action and the parsed URL. It is started only when
     * resolveActivity finds a handler, so with no matching app nothing happens.
     */
    public static void gamebox_openWebPage_gamebox(final String url) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Uri webpage = Uri.parse(url);
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), webpage);
                if (intent.resolveActivity(AdManager.INSTANCE.getPackageManager()) != null) {
                    AdManager.INSTANCE.startActivity(intent);
                }
            }
        });
    }

    /**
     * System.exit(0) ends the whole process from the UI thread; any exception the call throws is
     * ignored.
     */
    public static void gamebox_exitApp_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.exit(0);
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Returns false regardless of build or device.
     */
    public static boolean gamebox_debug_gamebox() {
        return false;
    }

    /**
     * 根据包名判断APK是否已安装
     */
    public static boolean gamebox_isApkInstalled_gamebox(String packageName) {
        // A null or empty package name returns false without asking the package manager.
        // Otherwise, a successful getApplicationInfo means installed, and NameNotFoundException
        // means not installed.
        boolean isInstall = false;
        if (TextUtils.isEmpty(packageName)) {
            return isInstall;
        }
        try {
            PackageManager pm = AdManager.INSTANCE.getPackageManager();
            pm.getApplicationInfo(packageName, 0);
            isInstall = true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return isInstall;
    }


    /**
     * Reads the UI language on the calling thread, then fetches the advertising ID on a new thread
     * because that lookup may block. When an ID comes back, the URL is built on the GL thread and
     * handed to the script through evalString. A null ID, or any Throwable, only writes a debug
     * log and the script receives nothing.
     */
    public static void gamebox_fetchFyberOfferWall_gamebox(final String url) {
        String language = "";
        // Build.VERSION_CODES.N is API 24, where getLocales first appeared; older versions fall
        // back to the deprecated locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            language = App.application.getResources().getConfiguration().getLocales().get(0).getLanguage();
        else
            language = App.application.getResources().getConfiguration().locale.getLanguage();
        // The anonymous thread can only capture an effectively final variable, and language is
        // reassigned above, so it is copied here.
        final String view_language = language;
        new Thread() {
            @Override
            public void run() {
                try {
                    final String adId = AdIdProvider.getGoogleAdId(App.application);
                    if (adId != null) {
                        GameBoxMainActivity.INSTANCE.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                String fyberUrl = spliceFyberUrl(url, adId, view_language);

                                Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + fyberUrl + StringDecoder.decode(new byte[]{}, ""));
                            }
                        });
                    } else {
                        Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                    }
                } catch (Throwable e) {
                    Log.d(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
                }
            }
        }.start();
    }

    /**
     * Puts seven entries into a TreeMap, whose toString lists them sorted by key as {k1=v1,
     * k2=v2}. One value is the language lowercased, another the OS release, another the current
     * time in whole seconds; for example, 123,456,789 ms becomes "123456".
     */
    private static String spliceFyberUrl(String url_req, String adid, String language) {
        TreeMap<String, String> bodyMap = new TreeMap<>();
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), "");
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), adid);
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), language.toLowerCase());
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), Build.VERSION.RELEASE);
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), System.currentTimeMillis() / 1000 + "");
        bodyMap.put(StringDecoder.decode(new byte[]{}, ""), url_req);
        // The three replacements reshape the TreeMap text into the parameter string. Because the
        // map sorts its keys, the parameter order depends only on the key strings, not on the
        // order of the put calls.
        String params = bodyMap.toString().replace(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "")).replace(StringDecoder.decode(new byte[]{}, ""), "")
                .replace(StringDecoder.decode(new byte[]{}, ""), "");

        // The signed string is params, then a decoded separator, then the hex digest of params
        // plus a decoded suffix; the result prefixes this with another decoded string.
        String signature = params + StringDecoder.decode(new byte[]{}, "") + encryptSHA1(params + StringDecoder.decode(new byte[]{}, ""));
        return StringDecoder.decode(new byte[]{}, "") + signature;
    }

    /**
     * getBytes uses the platform default charset, which is UTF-8 on Android. Any exception,
     * including an unknown algorithm name, yields "".
     */
    private static String encryptSHA1(String data) {
        try {
            return getFormattedText(MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, "")).digest(data.getBytes()));
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /**
     * Turns each byte into hex. Masking with 0xff turns a negative byte such as -1 into 255,
     * giving "ff". A single-digit result, such as 10 giving "a", has the decoded padding string
     * appended before it.
     */
    private static String getFormattedText(byte[] byteData) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < byteData.length; i++) {
            String hex = Integer.toHexString(byteData[i] & 0xff);
            if (hex.length() == 1) {
                sb.append(StringDecoder.decode(new byte[]{}, ""));
            }
            sb.append(hex);
        }
        return sb.toString();
    }

    /**
     * On a new thread, builds a Book whose pages come from AppUtils.getAppList for the activity.
     * It then passes the Book's string form to the script on the GL thread, wrapped in decoded
     * prefix and suffix strings.
     */
    public static void gamebox_getAppLists_gamebox(final Object obj) {
        new Thread() {
            @Override
            public void run() {
                final Book book = new Book();
                book.setPages(AppUtils.getAppList(AdManager.INSTANCE));
                AdManager.INSTANCE.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(StringDecoder.decode(new byte[]{}, "") + book.toString() + StringDecoder.decode(new byte[]{}, ""));
                    }
                });
            }
        }.start();
    }

    public static boolean gamebox_isNewUser_gamebox() {
        return AdManager.getInstance().isNewUser();
    }

    /**
     * Parses the ad config and then resets AdManager, in that order on the UI thread, so the reset
     * runs after the new config has been parsed.
     */
    public static void gamebox_adConfig_gamebox(final String config) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(StringDecoder.decode(new byte[]{}, ""), config);
                AdConfigLoader.parseConfigJson(config);
                AdManager.getInstance().reset();
            }
        });
    }

    /**
     * Limit config is only parsed by ConfigParser; unlike the ad config, no AdManager reset
     * follows.
     */
    public static void gamebox_adLimitConfig_gamebox(final String config) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.log(StringDecoder.decode(new byte[]{}, ""), config);
                ConfigParser.parseConfig(config);
            }
        });
    }

    /**
     * Logs the value and passes the seconds to AdCache on the calling thread, not the UI thread.
     */
    public static void gamebox_setGlobalTimeInterval_gamebox(final int sec) {
        Logger.log(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + sec);
        AdCache.setGlobalTimeInterval(sec);
    }

    /**
     * Hiding removes the game box web view on the UI thread.
     */
    public static void gamebox_hideGameBox_gamebox() {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().removeWebView();
            }
        });
    }

    /**
     * Showing only applies the four margins to the web view; loading a page is a separate call.
     */
    public static void gamebox_showGameBox_gamebox(final float left, final float top, final float right, final float bottom) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().setWebViewMargins(left, top, right, bottom);
            }
        });
    }

    /**
     * Loads the URL into the game box web view on the UI thread.
     */
    public static void gamebox_preloadGameBox_gamebox(final String url) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdManager.getInstance().loadWebPage(url);
            }
        });
    }

    /**
     * Same as the feedback email method, except the address is supplied by the script.
     */
    public static void gamebox_contactUs_gamebox(final String email, final String bodyPrefix) {
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShareHelper.sendFeedbackEmail(AdManager.INSTANCE, email, R.string.feedback_subject,
                        (bodyPrefix + AdManager.INSTANCE.getString(R.string.feedback_text)),
                        DeviceUtil.getStringPref(AdManager.INSTANCE,
                                ConfigHolder.defaultConfig, ""), "", "");
            }
        });
    }

    /**
     * Parses the config with the shared Gson on the calling thread, so malformed JSON throws
     * before anything is posted. The resulting object is then handed to SafeWebView on the UI
     * thread.
     */
    public static void gamebox_cheatCheckConfig_gamebox(final String config) {
        Logger.log(StringDecoder.decode(new byte[]{}, ""), config);
        final HackerCheckConfig hackerCheckConfig = AppHolder.gson.fromJson(config, HackerCheckConfig.class);
        AdManager.INSTANCE.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SafeWebView.setHackerCheckConfig(hackerCheckConfig);
            }
        });
    }
}
