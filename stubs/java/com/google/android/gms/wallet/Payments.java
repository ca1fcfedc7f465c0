/*
 * Stand-in for Google Wallet's Payments (play-services-wallet is not served): Android Pay is not
 * available here, so it is never ready to pay and a wallet request gets no wallet.
 */
package com.google.android.gms.wallet;

import com.google.android.gms.common.api.BooleanResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public interface Payments {

    PendingResult<BooleanResult> isReadyToPay(GoogleApiClient client);

    void loadMaskedWallet(GoogleApiClient client, MaskedWalletRequest request, int requestCode);

    void loadFullWallet(GoogleApiClient client, FullWalletRequest request, int requestCode);
}
