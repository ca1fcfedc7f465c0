/*
 * Part of the replacement backend (stubs/server): a stand-in for the payment processors behind tee
 * time bookings and experience payments (GolfNow, Braintree), which are not rebuilt. It answers
 * unpaid: every charge is declined and no payment methods are stored. The app's payment library
 * still runs: the client token points it at this server, whose configuration offers cards only
 * and which turns each card sent into a nonce of its own.
 */
package com.telreto.stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

class Billing {

    /** Whether the charge of the amount, in dollars, to the payment given goes through. */
    boolean charge(float amount, String payment) {
        return false;
    }

    String declineMessage() {
        return "The payment was declined: no payment service is connected.";
    }

    /**
     * A client token as the payment library reads it: base64 JSON with the address of its
     * configuration on this server and the fingerprint that its calls carry.
     */
    String clientToken(String serverUrl, String fingerprint) {
        JsonObject token = new JsonObject();
        token.addProperty("configUrl", serverUrl + "/client_api/v1/configuration");
        token.addProperty("authorizationFingerprint", fingerprint);
        return Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The payment library's configuration: cards only, tokenized on this server. */
    JsonObject configuration(String serverUrl) {
        JsonObject off = new JsonObject();
        off.addProperty("enabled", false);
        JsonObject configuration = new JsonObject();
        configuration.addProperty("clientApiUrl", serverUrl + "/client_api");
        configuration.addProperty("environment", "development");
        configuration.addProperty("merchantId", "telreto");
        configuration.addProperty("paypalEnabled", false);
        configuration.add("androidPay", off);
        configuration.add("kount", new JsonObject());
        return configuration;
    }

    /** The nonce made for a card: its type from the number's first digits, and its last two. */
    JsonObject cardNonce(String nonce, String number) {
        String lastTwo = number.substring(number.length() - 2);
        JsonObject details = new JsonObject();
        details.addProperty("cardType", number.startsWith("4") ? "Visa"
                : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "American Express"
                : number.matches("6011.*|65.*|64[4-9].*") ? "Discover"
                : number.startsWith("35") ? "JCB" : "Unknown");
        details.addProperty("lastTwo", lastTwo);
        JsonObject card = new JsonObject();
        card.addProperty("nonce", nonce);
        card.addProperty("type", "CreditCard");
        card.addProperty("description", "ending in " + lastTwo);
        card.add("details", details);
        return card;
    }
}
