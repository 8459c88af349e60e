/*
 * Two empty subclasses that only mark which variant's share settings apply.
 */
package p8;

/**
 * Share settings of the two app variants; see AppVariant.getConfig.
 */
public abstract class ShareChannel {

    public static class PrimaryChannel extends ShareChannel {
    }

    public static class SecondaryChannel extends ShareChannel {
    }
}
