package com.alnelin.common.versioncontroller;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;

/**
 * The installed version, an APK's version, and where a new one is downloaded to.
 */
public class ApplicationUtils {

    /**
     * @return whether the server's version is not newer than the installed one
     */
    public static boolean isLatestVersion(Version remote, Version local) {
        return remote.getVersionCode() <= local.getVersionCode();
    }

    /**
     * @return the installed package's version, or null if it can't be read
     */
    public static Version getCurrentPackageVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return new Version(info.versionCode, info.versionName, null, null, false);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the version of the APK file, or null if it can't be read
     */
    public static Version getArchivePackageVersion(Context context, String apkPath) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : new Version(info.versionCode, info.versionName, null, null, false);
    }

    /**
     * @return the file in the app's files where that version's APK is downloaded
     */
    public static File getNewVersionDownloadFile(Context context, Version version) {
        File dir = new File(context.getFilesDir(), "versions");
        dir.mkdirs();
        return new File(dir, context.getPackageName() + "_" + version.getVersionCode() + ".apk");
    }
}
