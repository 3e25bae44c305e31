// Stand-in for the User Messaging Platform's ConsentRequestParameters: holds no settings.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static class Builder {
        /** Accepted and ignored: consent is never required here. */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        public ConsentRequestParameters build() {
            // The real builder keeps the under-age tag in the built parameters; this one returns
            // an object without it.
            return new ConsentRequestParameters();
        }
    }
}
