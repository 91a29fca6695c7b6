package com.baidu.appx.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;

/**
 * Installed-package listing.
 */
public class PackageUtil {
    // the packages this app can see, empty without a context
    public static ArrayList<PackageInfo> getInstalledPackages(Context context) {
        ArrayList<PackageInfo> packages = new ArrayList<PackageInfo>();
        if (context != null) {
            // Flags 0 return bare PackageInfo entries; from API 30 package visibility limits the
            // list.
            packages.addAll(context.getPackageManager().getInstalledPackages(0));
        }
        return packages;
    }
}
