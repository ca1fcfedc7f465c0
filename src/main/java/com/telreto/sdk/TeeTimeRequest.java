/*
 * Request body for the tee-time endpoints, built only through three factories that each fill a
 * different subset of fields: a tee time id, a post id, or booking details plus payment. Fields a
 * factory does not use stay null.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.teetime.Invoice;
import com.telreto.sdk.data.teetime.PaymentInfo;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

class TeeTimeRequest {
    final String teeTimeId;
    final String postId;
    final int players;
    final Invoice invoice;
    final PaymentInfo paymentInfo;

    public static TeeTimeRequest fromTeeTime(String teeTimeId, int players) {
        return new TeeTimeRequest(teeTimeId, null, players, null, null);
    }

    public static TeeTimeRequest fromPost(String postId, int players) {
        return new TeeTimeRequest(null, postId, players, null, null);
    }

    /**
     * Player count and tee time id come from the details rather than from the caller, so
     * teeTimeDetails, its tee time data and its invoice must all be non-null or construction
     * throws a NullPointerException.
     */
    public static TeeTimeRequest fromTeeTimeDetails(TeeTimeDetails teeTimeDetails, PaymentInfo paymentInfo) {
        return new TeeTimeRequest(teeTimeDetails, paymentInfo);
    }

    private TeeTimeRequest(String teeTimeId, String postId, int players, Invoice invoice, PaymentInfo paymentInfo) {
        this.teeTimeId = teeTimeId;
        this.postId = postId;
        this.players = players;
        this.invoice = invoice;
        this.paymentInfo = paymentInfo;
    }

    private TeeTimeRequest(TeeTimeDetails teeTimeDetails, PaymentInfo paymentInfo) {
        this(teeTimeDetails.getTeeTimeData().getTeeTimeId(), null, teeTimeDetails.getInvoice().getPlayerCount(), teeTimeDetails.getInvoice(), paymentInfo);
    }
}
