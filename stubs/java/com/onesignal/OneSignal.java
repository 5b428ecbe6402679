/*
 * Stand-in for OneSignal (a push service that can't be had here): startInit(...).init() registers
 * with nothing.
 */
package com.onesignal;

import android.content.Context;

public class OneSignal {

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static class Builder {

        public void init() {
        }
    }
}
