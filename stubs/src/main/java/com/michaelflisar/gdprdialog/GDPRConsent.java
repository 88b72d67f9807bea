/* Stand-in for the GDPR consent dialog library (com.michaelflisar.gdprdialog), which is not served here:
 * it asks the user once for consent to the given types and keeps the answer. Written from its callers. */
package com.michaelflisar.gdprdialog;

public enum GDPRConsent {
    UNKNOWN,
    NO_CONSENT,
    PERSONAL_CONSENT
}
