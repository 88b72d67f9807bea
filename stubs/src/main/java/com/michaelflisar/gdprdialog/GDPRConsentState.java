/* Stand-in for the GDPR consent dialog library (com.michaelflisar.gdprdialog), which is not served here:
 * it asks the user once for consent to the given types and keeps the answer. Written from its callers. */
package com.michaelflisar.gdprdialog;

/** The user's answer. */
public class GDPRConsentState {
    private final GDPRConsent consent;

    public GDPRConsentState(GDPRConsent consent) {
        this.consent = consent;
    }

    public GDPRConsent getConsent() {
        return consent;
    }
}
