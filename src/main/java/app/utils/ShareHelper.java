/*
 * Builds and launches share, clipboard and feedback-email intents, and keeps a static readiness
 * flag. Each share through the chooser and each feedback email clears shareReady and schedules a
 * runnable on the class-wide Handler that sets it back to true 3500 ms later. Scheduling a new
 * timer first cancels any pending one, so only the latest timer fires. Intent actions, extra keys
 * and MIME types come from decoded constants set in the static block before any method runs.
 */
package app.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.ads.R;

import codec.StringDecoder;

import java.util.List;

public class ShareHelper {

    public static String shareSubject = "";
    public static String shareText = "";
    public static String shareTitle = "";
    public static boolean shareEnabled;
    public static String shareChannel;

    private static Runnable runnable;
    private static final Handler handler;

    static {
        // new Handler() binds to the Looper of the thread that first loads this class, and it
        // throws if that thread has no Looper. The class must therefore first be touched on a
        // Looper thread such as the main thread.
        handler = new Handler();
    }

    public static final String extraSubject;
    public static final String extraText;
    public static final String actionView;
    public static final String mimeTypeEmail;
    public static final String feedbackTitle;
    public static final String feedbackAddress;
    public static final String feedbackSubject;
    public static final String actionSend;

    public static String preferredPackage = "";
    private static String defaultMimeType = "";
    private static String fallbackMimeType = "";


    static {
        actionSend = StringDecoder.decode(new byte[]{}, "");
        extraSubject = StringDecoder.decode(new byte[]{}, "");
        extraText = StringDecoder.decode(new byte[]{}, "");
        actionView = StringDecoder.decode(new byte[]{}, "");
        mimeTypeEmail = StringDecoder.decode(new byte[]{}, "");
        preferredPackage = StringDecoder.decode(new byte[]{}, "");
        feedbackAddress = StringDecoder.decode(new byte[]{}, "");
        feedbackSubject = StringDecoder.decode(new byte[]{}, "");
        feedbackTitle = StringDecoder.decode(new byte[]{}, "");
        defaultMimeType = StringDecoder.decode(new byte[]{}, "");
        fallbackMimeType = StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * When the clipboard service is unavailable, nothing is copied and no toast is shown. When the
     * copy succeeds, the toast appears only for a non-empty message.
     */
    public static void copyToClipboard(Context context, String text, String toastMessage) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, ""));
        ClipData newPlainText = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, ""), text);
        if (clipboardManager != null) {
            clipboardManager.setPrimaryClip(newPlainText);
            if (!TextUtils.isEmpty(toastMessage)) {
                Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * With a package name, the intent is aimed at that package's matching share activity, and
     * false comes back if none is installed. Without one, a generic share intent of the default
     * MIME type goes to the chooser. Results arrive in onActivityResult with request code 10.
     */
    public static boolean shareWithChooser(Activity activity, String packageName, String text) {
        if (activity == null) {
            return false;
        }
        Intent intent = packageName != null ? resolveIntentForPackage(activity, packageName) : createShareIntent(activity, defaultMimeType);
        if (intent == null) {
            return false;
        }
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), text);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getText(R.string.app_name)), 10);
        resetShareTimer(activity);
        return true;
    }

    private static void resetShareTimer(Activity activity) {
        shareReady = false;
        startReadyTimer();
    }

    /**
     * Both extras get the app name. FLAG_ACTIVITY_NEW_TASK lets the intent be started from a
     * non-activity context.
     */
    private static Intent createShareIntent(Context context, String mimeType) {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        intent.setType(mimeType);
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), context.getString(R.string.app_name));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static Intent resolveIntentForPackage(Context context, String packageName) {
        Intent createShareIntent = createShareIntent(context, defaultMimeType);
        // Both MIME types are queried, and the fallback-type results come first in the combined
        // list. The first activity from the wanted package wins, and its class becomes the
        // explicit component of the returned intent.
        List<ResolveInfo> queryIntentActivities = context.getPackageManager().queryIntentActivities(createShareIntent, 0);
        Intent createShareIntent2 = createShareIntent(context, fallbackMimeType);
        List<ResolveInfo> queryIntentActivities2 = context.getPackageManager().queryIntentActivities(createShareIntent2, 0);
        queryIntentActivities2.addAll(queryIntentActivities);
        for (ResolveInfo resolveInfo : queryIntentActivities2) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (TextUtils.equals(packageName, activityInfo.packageName)) {
                Intent intent;
                // Both branches produce an intent typed with defaultMimeType, even when the match
                // came from the fallback query. The preferred package gets a freshly built intent,
                // and the others get a copy of the first one.
                if (TextUtils.equals(packageName, preferredPackage)) {
                    intent = createShareIntent(context, defaultMimeType);
                } else {
                    intent = new Intent(createShareIntent);
                }
                intent.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
                return intent;
            }
        }
        return null;
    }

    public static boolean isShareReady() {
        // False until a timer has fired, so it reads false before the first share as well as for
        // 3500 ms after each one.
        return shareReady;
    }

    private static boolean shareReady;

    public static void sendFeedbackEmail(Activity activity, String email, int subjectId, String body, String str3, String str4, String str5) {
        String versionName = "";
        try {
            // If the package lookup fails, the version stays an empty string in both the subject
            // and the body.
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, ""));
        // The recipient is added to a decoded URI prefix, and the result is used as the intent's
        // data.
        intent.setData(Uri.parse(StringDecoder.decode(new byte[]{}, "") + email));
        String appName = activity.getString(R.string.app_name);
        // The subject comes from a format resource, with the app name and version as its two
        // arguments.
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), activity.getString(subjectId, new Object[]{appName, versionName}));
        body = body + "\n\n";
        // str4's text is never added to the body; whether it is empty only decides if a fixed
        // decoded segment is appended.
        if (!TextUtils.isEmpty(str4)) {
            body = body + StringDecoder.decode(new byte[]{}, "");
        }
        body = body + StringDecoder.decode(new byte[]{}, "") + str3;
        if (!TextUtils.isEmpty(str5)) {
            body = body + StringDecoder.decode(new byte[]{}, "") + str5;
        }
        body = body + StringDecoder.decode(new byte[]{}, "");
        // From here on, the body lists device facts, each after a decoded separator: manufacturer
        // and model, OS release, app version, screen width, height and density dpi.
        body = body + Build.MANUFACTURER + " " + Build.MODEL;
        body = body + StringDecoder.decode(new byte[]{}, "");
        body = body + Build.VERSION.RELEASE;
        body = body + StringDecoder.decode(new byte[]{}, "");
        body = (body + versionName) + StringDecoder.decode(new byte[]{}, "");
        body = (body + activity.getResources().getDisplayMetrics().widthPixels) + StringDecoder.decode(new byte[]{}, "");
        body = (body + activity.getResources().getDisplayMetrics().heightPixels) + StringDecoder.decode(new byte[]{}, "");
        body = (body + DeviceUtil.getDensityDpi(activity)) + "\n\n";
        intent.putExtra(StringDecoder.decode(new byte[]{}, ""), body);
        // Any exception from startActivity, such as no app able to handle the intent, is
        // swallowed. The readiness timer below is reset in every case.
        try {
            activity.startActivity(intent);
        } catch (Exception e2) {
        }
        resetShareTimer(activity);
    }

    // Marks sharing as ready again once the delay has passed.
    public static void startReadyTimer() {
        recycle();
        runnable = new Runnable() {
            @Override
            public void run() {
                shareReady = true;
            }
        };
        handler.postDelayed(runnable, 3500);
    }

    /**
     * Cancels the pending readiness runnable, if there is one, without setting the flag. Calling
     * it on its own leaves shareReady false until another timer is started.
     */
    public static void recycle() {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
            runnable = null;
        }
    }
}
