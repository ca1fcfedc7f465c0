/*
 * Stand-in for Google Wallet's PaymentMethodTokenizationParameters (see Wallet).
 */
package com.google.android.gms.wallet;

public final class PaymentMethodTokenizationParameters {
}
