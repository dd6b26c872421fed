/*
 * A WebView that keeps link navigation on the host of the current page and hands other links to an
 * external activity. It also turns attachment and touch timing into listener callbacks. Two
 * delayed tasks run on one static Handler: onNeedRedirectSSL, posted whenever the view is attached
 * or a page starts, and onCheat, posted when a press is held longer than the cheat delay.
 * recordTouch also fires onCheat when enough taps land inside the frequency window. All timing
 * comes from the static HackerCheckConfig; while it is null nothing is scheduled or counted.
 * loadPage must be called to apply settings, set the host and install the touch listener.
 */
package app.dorlenor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ads.AdManager;
import codec.StringDecoder;
import logging.Logger;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class SafeWebView extends WebView {

   private String TAG = StringDecoder.decode(new byte[]{}, "");
   private Listener listener;

   public void setListener(Listener listener) {
      this.listener = listener;
   }

   /**
    * Pending tasks are remembered so a reschedule or a cancel can remove them from the shared
    * handler; each Runnable is a new object, so removal only affects this view's task.
    */
   private Runnable redirectTask = null;
   private Runnable cheatTask = null;
   /**
    * Static, so every instance shares it; new Handler() binds to the Looper of the thread that
    * first loads this class.
    */
   private static final Handler handler = new Handler();
   private static HackerCheckConfig hackerCheckConfig;

   public static void setHackerCheckConfig(HackerCheckConfig config) {
      hackerCheckConfig = config;
   }

   /**
    * An empty host makes isOnCurrentHost reject every URL, so all links then go to openUrl.
    */
   private String host = "";

   public SafeWebView(Context context) {
      super(context);
      init();
   }

   public void init() {
      setWebViewClient(new WebViewClient() {

         @Override
         public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (listener != null) {
               listener.onLoadPageStart(url);
            }

            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + getUrl());
            // Uses getUrl() rather than the url argument; refreshHost also restarts the redirect
            // timer, so each page start pushes onNeedRedirectSSL back by the full delay.
            refreshHost(getUrl());
         }

         @Override
         public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (listener != null) {
               listener.onLoadPageEnd(url);
            }

            Logger.v(TAG, StringDecoder.decode(new byte[]{}, "") + getUrl());
         }

         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url);

             // Links on the current host stay in the view, others go to an external app
             if (isOnCurrentHost(url)) {
                 view.loadUrl(url);
             } else {
                 openUrl(url);
             }
            return true;
         }
      });

      setOnKeyListener(new OnKeyListener() {

         @Override
         public boolean onKey(View v, int keyCode, KeyEvent event) {

            // Back is consumed only on key down with history available; otherwise false lets the
            // activity handle it.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {

               switch (keyCode) {

                  case KeyEvent.KEYCODE_BACK: {

                     if (canGoBack()) {
                        goBack();
                        return true;
                     }
                  }
               }
            }

            return false;
         }


      });
   }

   @SuppressLint("ClickableViewAccessibility")
   public void loadPage(String url) {
      Logger.v(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + url);
      // Settings and the touch listener are reapplied on every loadPage call, replacing the
      // previous listener.
      setDefaultWebSettings(this);
      host = extractHost(url);
      canGoBack();
      canGoForward();
      loadUrl(url);
      setOnTouchListener(new OnTouchListener() {
         @Override
         public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
               // A press schedules the cheat task and up or cancel removes it, so only a press
               // held past the cheat delay reaches onCheat; only a completed tap is counted.
               case MotionEvent.ACTION_DOWN:
                  Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                  scheduleCheatCheck();
                  break;
               case MotionEvent.ACTION_UP:
                  Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                  cancelCheatCheck();
                  recordTouch();
                  break;
               case MotionEvent.ACTION_CANCEL:
                  Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
                  cancelCheatCheck();
                  break;
            }

            // Touch callbacks are reported at most once per second
            if (listener != null) {
               int action = event.getAction();
               if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                  if (lastCallbackTime == -1) {
                     lastCallbackTime = System.currentTimeMillis();
                     listener.onWebViewTouch();
                  } else if (System.currentTimeMillis() - lastCallbackTime >= 1000) {
                     lastCallbackTime = System.currentTimeMillis();
                     listener.onWebViewTouch();
                  }
               }
            }

            // Returning false leaves the event to the WebView for scrolling and clicks.
            return false;
         }
      });
   }


   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      // Attaching starts the redirect timer and detaching removes it, so a removed view gets no
      // late callback.
      scheduleRedirect();
      Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      cancelRedirect();
      Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
   }

   private void setDefaultWebSettings(WebView view) {

      WebSettings settings = view.getSettings();

      // Mixed content mode exists only from API 21.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
      }

      settings.setLoadWithOverviewMode(true);
      settings.setUseWideViewPort(true);
      settings.setJavaScriptEnabled(true);
      settings.setDomStorageEnabled(true);
      settings.setDisplayZoomControls(false);
      settings.setBuiltInZoomControls(false);
      settings.setTextZoom(100);
      settings.setAppCacheMaxSize(10 * 1024 * 1024);
      settings.setAppCacheEnabled(true);
      settings.setAppCachePath(getContext().getDir(StringDecoder.decode(new byte[]{}, ""), Context.MODE_PRIVATE).getPath());
      settings.setAllowFileAccess(true);
      settings.setSavePassword(false);
      settings.setLoadsImagesAutomatically(true);
   }

   /**
    * Returns the host part, or an empty string when the URL cannot be parsed.
    */
   private String extractHost(String url) {

      try {

         URL hostURL = new URL(url);
         Log.v(StringDecoder.decode(new byte[]{}, ""), hostURL.getHost() + StringDecoder.decode(new byte[]{}, "") + hostURL.getPath() + StringDecoder.decode(new byte[]{}, "") + hostURL.getPort() + StringDecoder.decode(new byte[]{}, "") + hostURL.getProtocol());
         return hostURL.getHost();

      } catch (MalformedURLException e) {
         e.printStackTrace();
      }
      return "";
   }

   private boolean isOnCurrentHost(String url) {
      if (url == null || host == null || host.isEmpty()) {
         return false;
      }
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      String target = uri.getHost();
      if (scheme == null || target == null
            || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https"))) {
         return false;
      }
      String current = host.toLowerCase(Locale.ROOT);
      target = target.toLowerCase(Locale.ROOT);
      // The leading dot stops a host like notexample.com matching example.com while still allowing
      // subdomains.
      return target.equals(current) || target.endsWith("." + current);
   }

   /**
    * The intent is started only if an activity resolves it; otherwise the link is dropped without
    * notice.
    */
   private void openUrl(String url) {

      Uri uri = Uri.parse(url);
      Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""), uri);

      if (intent.resolveActivity(AdManager.INSTANCE.getPackageManager()) != null) {
         AdManager.INSTANCE.startActivity(intent);
      }
   }

   private void refreshHost(String url) {
      host = extractHost(url);
      scheduleRedirect();
   }

   private void scheduleRedirect() {
      if(hackerCheckConfig == null) {
         return;
      }
      // The old task is removed before the parent check, so a detached view ends with no pending
      // redirect.
      if (redirectTask != null) {
         handler.removeCallbacks(redirectTask);
      }

      Logger.e(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, "") + (this.getParent() != null) + this.getVisibility());

      if (this.getParent() == null) {
         return;
      }

      redirectTask = new Runnable() {
         @Override
         public void run() {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            if (listener != null) {
               listener.onNeedRedirectSSL();
            }
         }
      };
      handler.postDelayed(redirectTask, hackerCheckConfig.getRedirectDelay());
   }

   private void cancelRedirect() {
      if (redirectTask != null) {
         handler.removeCallbacks(redirectTask);
      }
   }

   private void scheduleCheatCheck() {

      if(hackerCheckConfig == null) {
         return;
      }

      // A new press replaces any pending check, keeping at most one per view.
      if (cheatTask != null) {
         handler.removeCallbacks(cheatTask);
      }

      Logger.e(TAG, StringDecoder.decode(new byte[]{}, "")  + hackerCheckConfig.getCheatDelay());
      cheatTask = new Runnable() {
         @Override
         public void run() {
            if (listener != null) {
               listener.onCheat();
            }
         }
      };

      handler.postDelayed(cheatTask, hackerCheckConfig.getCheatDelay());
   }

   private void cancelCheatCheck() {
      if (cheatTask != null) {
         handler.removeCallbacks(cheatTask);
      }
   }

   /**
    * Tap counting state for recordTouch; -1 in either time field means unset.
    */
   private int touchCount = 0;
   private long firstTouchTime = -1;
   private long lastCallbackTime = -1;

   // Reports a cheat when the touch threshold is reached within the frequency window
   private void recordTouch() {

      if(hackerCheckConfig == null) {
         return;
      }

      // Example with a 10 s window and threshold 5: three taps from 0 s then one at 12 s expire
      // the window, so counting restarts at 1 with 12 s as the first time.
      if (firstTouchTime > 0 && System.currentTimeMillis() - firstTouchTime > hackerCheckConfig.getFrequencyWindow()) {
         // the window is over: count again from this touch
         firstTouchTime = -1;
         touchCount = 0;
      }
      touchCount++;
      if (firstTouchTime <= 0) {
         firstTouchTime = System.currentTimeMillis();
      }

      // Five taps between 0 s and 4 s reach the threshold within 10 000 ms and fire onCheat;
      // counters reset whether or not it fired.
      if (touchCount >= hackerCheckConfig.getTouchThreshold()) {
         if ((System.currentTimeMillis() - firstTouchTime) <= hackerCheckConfig.getFrequencyWindow()) {
            Logger.e(TAG, StringDecoder.decode(new byte[]{}, ""));
            if (listener != null) {
               listener.onCheat();
            }
         }
         firstTouchTime = -1;
         touchCount = 0;
      }
   }


   /**
    * onNeedRedirectSSL and onCheat can arrive later from the handler; the other callbacks run
    * directly inside WebView and touch events.
    */
   public interface Listener {
      void onNeedRedirectSSL();
      void onLoadPageStart(String url);
      void onLoadPageEnd(String url);
      void onWebViewTouch();
      void onCheat();
   }
}
