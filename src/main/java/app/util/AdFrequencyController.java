/*
 * Counts user actions in shared preferences and decides, from a stored interval, whether the
 * current action should show an ad.
 */
package app.util;

public final class AdFrequencyController {
    public static final AdFrequencyController instance = new AdFrequencyController();

    private AdFrequencyController() {}

    public final boolean shouldShowAd() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        int currentCount = prefs.getInt("ad_frequency_action_count", 0);
        int newCount = currentCount + 1;
        prefs.putInt2("ad_frequency_action_count", newCount);
        int frequencyInterval = getFrequencyInterval();
        // Tests the count from before the increment: with interval 4, old counts 1, 5 and 9 (the
        // second, sixth and tenth calls) return true.
        int remainder = currentCount % frequencyInterval;
        return remainder == 1;
    }

    public final int getFrequencyInterval() {
        SharedPrefs prefs = SharedPrefs.getInstance();
        int defaultFrequency = 4;
        int storedFrequency = prefs.getInt("ad_frequency_interval", defaultFrequency);
        // A stored zero or negative interval falls back to 4, which keeps the modulo above from
        // dividing by zero.
        return storedFrequency > 0 ? storedFrequency : defaultFrequency;
    }
}
