package com.caldavel.gmsupersdk.util;

import android.content.Context;

/**
 * Looks resources up by name, so the SDK code needs no R class of its own.
 */
public class MResource {

    /**
     * The id of the resource of this type ("layout", "id", "style", ...) and name in the
     * context's package; 0 when there is none.
     */
    public static int getIdByName(Context context, String type, String name) {
        // A wrong type or name gives 0 rather than an error, and findViewById(0) returns null.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
