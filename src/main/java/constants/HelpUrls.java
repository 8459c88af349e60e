/*
 * Gives the legacy screens short names for VaultApi's page addresses, several of them under two
 * names each.
 */
package constants;

import app.api.VaultApi;

/**
 * Help, terms and privacy pages opened from the legacy screens; all of them are VaultApi's pages.
 */
public abstract class HelpUrls {
    public static final String TERMS = VaultApi.userAgreementUrl;
    public static final String PRIVACY = VaultApi.privacyPolicyUrl;
    /**
     * PRIVACY and PRIVACY_URL hold the same url, as do TERMS and POLICY_URL, so either name gives
     * the same page.
     */
    public static final String PRIVACY_URL = VaultApi.privacyPolicyUrl;
    public static final String POLICY_URL = VaultApi.userAgreementUrl;
    public static final String FAQ_URL = VaultApi.faqUrl;
    // "never lose files" hint, shown from the user page and the function grid
    public static final String NOT_LOST_URL = VaultApi.preventLostHintUrl;
    /**
     * This is the same url as NOT_LOST_URL.
     */
    public static final String LOST_NOTE_URL = VaultApi.preventLostHintUrl;
}
