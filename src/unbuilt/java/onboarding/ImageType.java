package onboarding;

public enum ImageType {
    LOCK,
    FINGERPRINT,
    FOLDER;

    /**
     * Built from values(), which lists the constants in declaration order.
     */
    private static final bb.a_2 entries = bb.b_2.a(values());
}
