/*
 * Lists the packages installed on the device as Page entries of package name and version code.
 */
package utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import app.model.Page;

import java.util.ArrayList;
import java.util.List;

public class AppUtils {

    /** The installed packages, each with its version code. */
    public static List<Page> getAppList(Context context) {
        List<Page> pages = new ArrayList<>();
        // A null context gives an empty list rather than null.
        if (context == null) {
            return pages;
        }
        // Flags 0 ask for the basic package info only, which is enough for the name and version
        // code.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            pages.add(new Page(info.packageName, info.versionCode));
        }
        return pages;
    }
}
