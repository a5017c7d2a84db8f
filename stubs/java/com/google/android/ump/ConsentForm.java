/*
 * Stand-in for Google's consent SDK's form (not served here): a plain dialog asking for consent,
 * with a consent and a do-not-consent button. The listener is told when the user answers.
 */
package com.google.android.ump;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.Nullable;

public class ConsentForm {
    /** An activity that is missing or finishing can show no form. */
    public static final int ERROR_CODE_NO_ACTIVITY = 1;

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(@Nullable FormError formError);
    }

    private boolean consentGiven = false;

    /** The user's answer, once the form was dismissed without an error. */
    public boolean isConsentGiven() {
        return consentGiven;
    }

    public void show(Activity activity, final OnConsentFormDismissedListener listener) {
        if (activity == null || activity.isFinishing()) {
            listener.onConsentFormDismissed(new FormError(ERROR_CODE_NO_ACTIVITY, "No activity to show the consent form in."));
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Your privacy")
                .setMessage("May this app and its ad partners use your data to show you personalised ads?")
                .setCancelable(false)
                .setPositiveButton("Consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consentGiven = true;
                        listener.onConsentFormDismissed(null);
                    }
                })
                .setNegativeButton("Do not consent", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        consentGiven = false;
                        listener.onConsentFormDismissed(null);
                    }
                })
                .show();
    }
}
