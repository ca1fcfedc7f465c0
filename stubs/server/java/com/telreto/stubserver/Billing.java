/*
 * Part of the replacement backend (stubs/server): a stand-in for the payment processors behind tee
 * time bookings and experience payments (GolfNow, Braintree), which are not rebuilt. It answers
 * unpaid: every charge is declined, the client token fits no payment SDK, and no payment methods
 * are stored.
 */
package com.telreto.stubserver;

class Billing {

    /** Whether the charge of the amount, in dollars, to the payment given goes through. */
    boolean charge(float amount, String payment) {
        return false;
    }

    String declineMessage() {
        return "The payment was declined: no payment service is connected.";
    }

    String clientToken() {
        return "not-a-payment-token";
    }
}
