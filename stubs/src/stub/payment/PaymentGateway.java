package stub.payment;

/**
 * Stand-in for the payment gateway that the wallet recharge (PaymentFragment) hands its amount to;
 * the code names no gateway. Like any billing stand-in it answers unpaid: only a test's own call
 * to setPaid(true) makes it answer paid.
 */
public final class PaymentGateway {

    /** Receives the gateway's answer for one payment. */
    public interface ResultListener {
        void onPaymentResult(int amount, boolean paid);
    }

    private static volatile boolean paid;

    private PaymentGateway() {
    }

    /** For tests only: makes the following payments succeed (true) or fail (false). */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Asks for a payment of amount; a non-positive amount is never paid. */
    public static void pay(int amount, ResultListener listener) {
        listener.onPaymentResult(amount, paid && amount > 0);
    }
}
