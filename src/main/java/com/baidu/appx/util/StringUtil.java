package com.baidu.appx.util;

public class StringUtil {
    // the last path segment of a url, "" when it has none
    public static String getFileName(String url) {
        if (url == null) {
            return "";
        }
        int end = url.length();
        // Cut at whichever of ? or # comes first, e.g. "a/b.png?x#y" gives "b.png".
        for (char c : new char[] {'?', '#'}) {
            int at = url.indexOf(c);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        String path = url.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
