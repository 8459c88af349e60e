/*
 * onSuccess carries the payment app's PayResponse; onError's message may be null.
 */
package payment

/**
 * Told how a payment handed to PayHelper ended: the payment app's answer, or why it failed or was
 * cancelled. Whether the order is paid is asked of the server afterwards.
 */
interface PayCallback {
    fun onSuccess(payResultInfo: PayResponse)

    fun onError(msg: String?)
}
