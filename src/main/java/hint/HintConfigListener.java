/*
 * Called once per refresh, always on the main thread by HintManager.
 */
package hint;

/**
 * Receives the hint card that HintManager worked out; null when no hint applies.
 */
public interface HintConfigListener {
    void onHintConfig(HintConfig config);
}
