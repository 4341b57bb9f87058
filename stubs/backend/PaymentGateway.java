// Stand-in for the app's backend (REST API, PACI map services, uploads), doing the real work on
// in-memory data. This is the seam where a card/KNET payment service would sit: no such service is
// rebuilt here, so the default answer is "not paid" and a test may install its own gateway with
// BackendServer.setPaymentGateway(...).
package backend;

/** Decides whether a payment started by BuyCredit went through. */
public interface PaymentGateway {

    /** True when the payment was paid; the store then credits the user's balance. */
    boolean isPaid(Store.Payment payment);

    /** The default: no payment service is reachable here, so every payment ends unpaid. */
    PaymentGateway UNPAID = payment -> false;
}
