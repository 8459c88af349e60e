package app.core.network;

import app.api.VaultApi;

/**
 * Terms and privacy pages linked from the login screens.
 */
public abstract class WebUrls {
    public static final String TERMS_URL = VaultApi.userAgreementUrl;
    public static final String PRIVACY_URL = VaultApi.privacyPolicyUrl;
}
