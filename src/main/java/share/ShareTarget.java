package share;

/**
 * Where ShareUtils sends a share.
 */
public enum ShareTarget {
    // a WeChat chat
    WX_FRIEND,
    // the system chooser
    MORE
}
