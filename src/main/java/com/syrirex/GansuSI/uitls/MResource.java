package com.syrirex.GansuSI.uitls;

import android.content.Context;

/**
 * Looks a resource id up by its type and name.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
