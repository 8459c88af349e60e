package payment

/**
 * What the payment app answered when it reported a payment done.
 */
class PayResponse(val body: Any?)
