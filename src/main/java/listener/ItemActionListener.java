/*
 * This is a single-method interface, so Java and Kotlin callers can pass a lambda.
 */
package listener;

/**
 * Click on an adapter item: the item's data and its adapter position.
 */
public interface ItemActionListener<T> {
    void onAction(T item, int position);
}
