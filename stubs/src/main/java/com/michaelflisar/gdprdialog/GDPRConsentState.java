/* Stand-in for the GDPR consent dialog library (com.michaelflisar.gdprdialog), which is not served here:
 * it asks the user once for consent to the given types and keeps the answer. Written from its callers. */
package com.michaelflisar.gdprdialog;

/** The user's answer and when it was given (0: never). */
public class GDPRConsentState {
    private final GDPRConsent consent;
    private final long date;

    public GDPRConsentState(GDPRConsent consent, long date) {
        this.consent = consent;
        this.date = date;
    }

    public GDPRConsent getConsent() {
        return consent;
    }

    public long getDate() {
        return date;
    }
}
