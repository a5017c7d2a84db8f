package com.belvirex.Solitaire;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

/**
 * Keeps the user's GDPR consent status across launches and asks for it where GDPR applies, which
 * is where LDJniHelper.isGDPRCountry says so.
 */
public class ConsentManager {
    public static final int GDPR_STATUS_UNKNOWN = 0;
    public static final int GDPR_STATUS_NOT_REQUIRED = 1;
    public static final int GDPR_STATUS_DENIED = 2;
    public static final int GDPR_STATUS_GRANTED = 3;

    private static final String PREFS_NAME = "consent";
    private static final String KEY_GDPR_STATUS = "gdpr_status";

    public interface ConsentCallback {
        void onConsentResult(FormError error);
    }

    private static ConsentManager instance = null;

    private volatile int currentGdprStatus = GDPR_STATUS_UNKNOWN;
    private volatile int previousGdprStatus = GDPR_STATUS_UNKNOWN;

    public static synchronized ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return Solitaire.sharedInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static boolean isAnswered(int status) {
        return status == GDPR_STATUS_GRANTED || status == GDPR_STATUS_DENIED;
    }

    /**
     * Reads the status saved at the last update, which becomes the previous status. Where GDPR
     * applies and the user has not answered yet, the form is shown on the UI thread and the
     * callback is answered when it closes; elsewhere the callback is answered at once.
     */
    public void requestConsentInfoUpdate(final ConsentCallback callback) {
        int savedStatus = getPreferences().getInt(KEY_GDPR_STATUS, GDPR_STATUS_UNKNOWN);
        previousGdprStatus = savedStatus;

        if (!isGdprApplicable()) {
            currentGdprStatus = GDPR_STATUS_NOT_REQUIRED;
            getPreferences().edit().putInt(KEY_GDPR_STATUS, currentGdprStatus).apply();
            callback.onConsentResult(null);
            return;
        }

        if (isAnswered(savedStatus)) {
            currentGdprStatus = savedStatus;
            callback.onConsentResult(null);
            return;
        }

        currentGdprStatus = GDPR_STATUS_UNKNOWN;
        final Solitaire activity = Solitaire.sharedInstance();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                showPrivacyForm(activity, new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(FormError formError) {
                        callback.onConsentResult(formError);
                    }
                });
            }
        });
    }

    /**
     * True where GDPR does not apply, or once the user has answered the form either way.
     */
    public boolean canRequestAds() {
        return !isGdprApplicable() || isAnswered(currentGdprStatus);
    }

    public boolean isPrivacyOptionsRequired() {
        return isGdprApplicable();
    }

    public boolean isGdprApplicable() {
        return LDJniHelper.isGDPRCountry();
    }

    /**
     * Shows the consent form. An answer becomes the current status and is saved before the
     * listener is told.
     */
    public void showPrivacyForm(Activity activity, final ConsentForm.OnConsentFormDismissedListener listener) {
        final ConsentForm form = new ConsentForm();
        form.show(activity, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(FormError formError) {
                if (formError == null) {
                    currentGdprStatus = form.isConsentGiven() ? GDPR_STATUS_GRANTED : GDPR_STATUS_DENIED;
                    getPreferences().edit().putInt(KEY_GDPR_STATUS, currentGdprStatus).apply();
                }
                listener.onConsentFormDismissed(formError);
            }
        });
    }

    public int getCurrentGdprStatus() {
        return currentGdprStatus;
    }

    public int getPreviousGdprStatus() {
        return previousGdprStatus;
    }
}
