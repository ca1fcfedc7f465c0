/*
 * Stand-in for Google Wallet (Android Pay; play-services-wallet is not served): a payment service
 * that is not available here. It is never ready to pay, so a masked-wallet request gets no wallet.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Wallet {

    public static final Payments Payments = new Payments();

    public static final class Payments {
        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }
    }

    private Wallet() {
    }
}
