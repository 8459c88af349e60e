// Stand-in for the PIN pad's listener (the app imports it as pinlock.PinInputListener), written
// from DirectoryLockSetActivity, which implements these three callbacks.
package pinlock;

public interface PinInputListener {

    // Called when the last digit has been deleted.
    void onEmpty();

    // Called after a digit is added or deleted while the PIN is not yet complete.
    void onPinChange(int newLength, String intermediatePin);

    // Called once the PIN reaches the set length.
    void onComplete(String pin);
}
