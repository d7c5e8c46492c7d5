/*
 * Resolves resource names written as "R.type.name" to ids in the app's own package, and uses that
 * to read strings, find views in a window and show a short toast. Every method goes through
 * getIdentifier, so all of them take the same name form.
 */
package com.lt.sdk.base.common.utils;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * 按 "R.类型.名称" 查找应用包内的资源
 */
public class ResourceHelper {

    /**
     * "R.layout.name" is looked up as layout "name" in the app's package. Anything else, or a
     * name that is not there, gives 0.
     */
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // Example: "R.string.ok" splits into R, string and ok; "ok" or "R.a.b.c" gives 0.
        if (parts.length != 3 || !"R".equals(parts[0])) {
            return 0;
        }
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static String getString(Context context, String name) {
        return context.getString(getIdentifier(context, name));
    }

    public static View getViewByWindow(Window window, String name) {
        return window.findViewById(getIdentifier(window.getContext(), name));
    }

    public static void showTip(Context context, String name) {
        Toast.makeText(context, getString(context, name), Toast.LENGTH_SHORT).show();
    }
}
