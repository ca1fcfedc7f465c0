/*
 * Stand-in for Google Wallet (Android Pay; play-services-wallet is not served): a payment service
 * that is not available here. It is never ready to pay, so a masked- or full-wallet request gets no wallet.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class Wallet {

    public static final Api<WalletOptions> API = new Api<>("Wallet.API");

    public static final Payments Payments = new Payments() {
        @Override
        public PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client) {
            return new PendingResult<>(new BooleanResult(Status.SUCCESS, false));
        }

        @Override
        public void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode) {
        }

        @Override
        public void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode) {
        }
    };

    /** The wallet's environment and theme, which change nothing here. */
    public static final class WalletOptions implements Api.ApiOptions.HasOptions {

        private WalletOptions() {
        }

        public static final class Builder {
            public Builder setEnvironment(int environment) {
                return this;
            }

            public Builder setTheme(int theme) {
                return this;
            }

            public WalletOptions build() {
                return new WalletOptions();
            }
        }
    }

    private Wallet() {
    }
}
