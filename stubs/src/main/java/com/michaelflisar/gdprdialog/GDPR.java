/* Stand-in for the GDPR consent dialog library (com.michaelflisar.gdprdialog), which is not served here:
 * it asks the user once for consent to the given types and keeps the answer. Written from its callers. */
package com.michaelflisar.gdprdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;

public class GDPR {
    private static final GDPR INSTANCE = new GDPR();
    private static final String PREFS = "gdpr_consent", KEY = "consent";
    private Context context;

    public interface IGDPRCallback {
        /** isNewState: the user answered just now (false: the kept answer). */
        void onConsentInfoUpdate(GDPRConsentState consentState, boolean isNewState);
    }

    public static GDPR getInstance() {
        return INSTANCE;
    }

    public GDPR init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return this;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public GDPRConsentState getConsentState() {
        return new GDPRConsentState(GDPRConsent.valueOf(prefs().getString(KEY, GDPRConsent.UNKNOWN.name())));
    }

    /** Forgets the answer, so the next check asks again. */
    public void resetConsent() {
        prefs().edit().clear().commit();
    }

    /** Answers at once with the kept answer; without one, asks in a dialog and keeps what the user picks. */
    public <T extends Activity & IGDPRCallback> void checkIfNeedsToBeShown(final T activity, GDPRSetup setup) {
        if (context == null) init(activity);
        GDPRConsentState state = getConsentState();
        if (state.getConsent() != GDPRConsent.UNKNOWN) {
            activity.onConsentInfoUpdate(state, false);
            return;
        }
        StringBuilder msg = new StringBuilder("This app asks your consent to:");
        for (String t : setup.typeNames) msg.append("\n- ").append(t);
        new AlertDialog.Builder(activity)
                .setTitle("Consent")
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton("Agree", (d, w) -> answer(activity, GDPRConsent.PERSONAL_CONSENT))
                .setNegativeButton("Decline", (d, w) -> answer(activity, GDPRConsent.NO_CONSENT))
                .show();
    }

    private void answer(IGDPRCallback callback, GDPRConsent consent) {
        prefs().edit().putString(KEY, consent.name()).commit();
        callback.onConsentInfoUpdate(new GDPRConsentState(consent), true);
    }
}
