// Stand-in for the User Messaging Platform's ConsentRequestParameters (not served by any registry
// here). The stand-in's update does not depend on them.
package com.google.android.ump;

public class ConsentRequestParameters {
    /**
     * Both setters drop their value here, unlike the library.
     */
    public static class Builder {
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public Builder setConsentDebugSettings(ConsentDebugSettings debugSettings) {
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
