// Stand-in for the User Messaging Platform's ConsentInformation: consent is not required and no
// consent form is available.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    ConsentInformation() {
    }

    /** Always succeeds, posted to the main looper. */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener successListener,
            OnConsentInfoUpdateFailureListener failureListener) {
        // Ignores the request parameters and never calls the failure listener, unlike the library,
        // whose update request can fail.
        new Handler(Looper.getMainLooper()).post(successListener::onConsentInfoUpdateSuccess);
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;

        private ConsentStatus() {
        }
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
