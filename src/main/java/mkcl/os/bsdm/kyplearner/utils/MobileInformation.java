package mkcl.os.bsdm.kyplearner.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app.
 */
public class MobileInformation {

    /**
     * Gets the versionCode of this package, or 0 when the package manager cannot tell it.
     */
    @SuppressWarnings("deprecation")
    public static int getAppVersion(Context context) {
        try {
            // Flags 0 ask for the basic package info only, which is enough for versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Android requires a positive versionCode, so 0 can only mean the lookup failed.
            return 0;
        }
    }
}
