/* Stand-in for the GDPR consent dialog library (com.michaelflisar.gdprdialog), which is not served here:
 * it asks the user once for consent to the given types and keeps the answer. Written from its callers. */
package com.michaelflisar.gdprdialog;

/** What the dialog asks consent for: the names of the data uses, shown to the user. */
public class GDPRSetup {
    final String[] typeNames;

    public GDPRSetup(String... typeNames) {
        this.typeNames = typeNames;
    }
}
