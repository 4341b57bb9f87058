/*
 * Turns an error code into a localized message. System and server errors share one message, and
 * any other code returns an empty string.
 */
package com.ixvivex.app.classes;

import android.content.Context;

import com.ixvivex.app.R;

public class ErrorUtil {

    public static final int CONNECTION_ERROR = 122;
    public static final int SYSTEM_ERROR = 123;
    public static final int SERVER_ERROR = 124;

    public static String getMessage(Context context, int errorCode) {
        String message = "";
        switch (errorCode) {
            case CONNECTION_ERROR:
                message = context.getString(R.string.check_internet_conection);
                break;
            case SYSTEM_ERROR:
            case SERVER_ERROR:
                message = context.getString(R.string.server_not_avaliable);
                break;
        }
        return message;

    }

}
