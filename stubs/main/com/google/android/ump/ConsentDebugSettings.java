// Stand-in for the User Messaging Platform's ConsentDebugSettings (not served by any registry
// here). The stand-in's update does not depend on them.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {
    /**
     * Every setting is dropped here; the library would apply the debug geography and the test
     * device ids.
     */
    public static class Builder {
        public Builder(Context context) {
        }

        public Builder setDebugGeography(int debugGeography) {
            return this;
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
