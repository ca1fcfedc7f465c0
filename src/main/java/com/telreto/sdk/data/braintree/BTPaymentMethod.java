/*
 * Models one stored payment method. Its fields cover card details, account details such as email
 * and agreement id, and shared values such as token, customer id and the default flag. It crosses
 * Android component boundaries as a Parcel, with writeToParcel and the protected constructor
 * walking the fields in one fixed order. It can also be built from JSON by the nested Gson
 * deserializer, which maps the JSON key default onto the _default field. Most fields are read-only
 * from outside, and a few setters let callers fill in card display values and a nonce.
 */
package com.telreto.sdk.data.braintree;

import android.os.Parcel;
import android.os.Parcelable;

import com.telreto.sdk.DeserializeHelper;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class BTPaymentMethod implements Parcelable {

    private String createdAt;
    private String updatedAt;
    private String customerId;
    /**
     * Kept as a boxed Boolean so an unset value stays distinct from false in the Parcel. isDefault
     * turns null into false for callers.
     */
    private Boolean _default;
    private String imageUrl;
    private String token;
    private String nonce;

    private BTBillingAddress billingAddress;
    private String bin;
    private String cardType;
    private String cardholderName;
    private String commercial;
    private String countryOfIssuance;
    private String customerLocation;
    private String debit;
    private String durbinRegulated;
    private String expirationMonth;
    private String expirationYear;
    /**
     * Boxed like the other Boolean fields, so its getter returns null when the value was never
     * set.
     */
    private Boolean expired;
    private String healthcare;
    private String issuingBank;
    private String last4;
    private String payroll;
    private String prepaid;
    private String uniqueNumberIdentifier;
    private Boolean venmoSdk;

    private String maskedNumber;
    private String expirationDate;

    private String billingAgreementId;
    private String email;
    private Boolean isChannelInitiated;
    private String payerInfo;
    private String limitedUseOrderId;

    public BTBillingAddress getBillingAddress() {
        return billingAddress;
    }

    public String getBin() {
        return bin;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getCommercial() {
        return commercial;
    }

    public String getCountryOfIssuance() {
        return countryOfIssuance;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerLocation() {
        return customerLocation;
    }

    public String getDebit() {
        return debit;
    }

    /**
     * Null-safe test of the default flag: null or false gives false, and only true gives true.
     * BTCustomerInfo.getDefaultPaymentMethod depends on this to skip entries whose flag is unset.
     */
    public boolean isDefault() {
        return _default != null && _default;
    }

    public String getDurbinRegulated() {
        return durbinRegulated;
    }

    public String getExpirationMonth() {
        return expirationMonth;
    }

    public String getExpirationYear() {
        return expirationYear;
    }

    /**
     * Returns the raw Boolean, which may be null. A caller that unboxes it into a boolean gets a
     * NullPointerException when the value is unset.
     */
    public Boolean getExpired() {
        return expired;
    }

    public String getHealthcare() {
        return healthcare;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIssuingBank() {
        return issuingBank;
    }

    public String getLast4() {
        return last4;
    }

    public String getPayroll() {
        return payroll;
    }

    public String getPrepaid() {
        return prepaid;
    }

    public String getToken() {
        return token;
    }

    public String getUniqueNumberIdentifier() {
        return uniqueNumberIdentifier;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Boolean getVenmoSdk() {
        return venmoSdk;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getBillingAgreementId() {
        return billingAgreementId;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getChannelInitiated() {
        return isChannelInitiated;
    }

    public String getPayerInfo() {
        return payerInfo;
    }

    public String getLimitedUseOrderId() {
        return limitedUseOrderId;
    }

    public void setBillingAddress(BTBillingAddress billingAddress) {
        this.billingAddress = billingAddress;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setExpirationMonth(String expirationMonth) {
        this.expirationMonth = expirationMonth;
    }

    public void setExpirationYear(String expirationYear) {
        this.expirationYear = expirationYear;
    }

    public void setLast4(String last4) {
        this.last4 = last4;
    }

    public void setMaskedNumber(String maskedNumber) {
        this.maskedNumber = maskedNumber;
    }

    public void setExpirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNonce() {
        return nonce;
    }

    /**
     * The nonce is one of the few values callers can set, and it travels through the Parcel like
     * the other strings.
     */
    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 33 values in a fixed order. Strings go through writeString, the four Boolean fields
     * go through writeValue, and the billing address is written as a nested Parcelable. The
     * protected constructor must read the same 33 values in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.customerId);
        // writeValue tags the value with its type, so a null Boolean comes back as null rather
        // than false.
        dest.writeValue(this._default);
        dest.writeString(this.imageUrl);
        dest.writeString(this.token);
        dest.writeString(this.nonce);
        // Runs BTBillingAddress's own writeToParcel inside this parcel. A null address is
        // recorded, and the reader gets null back.
        dest.writeParcelable(this.billingAddress, flags);
        dest.writeString(this.bin);
        dest.writeString(this.cardType);
        dest.writeString(this.cardholderName);
        dest.writeString(this.commercial);
        dest.writeString(this.countryOfIssuance);
        dest.writeString(this.customerLocation);
        dest.writeString(this.debit);
        dest.writeString(this.durbinRegulated);
        dest.writeString(this.expirationMonth);
        dest.writeString(this.expirationYear);
        dest.writeValue(this.expired);
        dest.writeString(this.healthcare);
        dest.writeString(this.issuingBank);
        dest.writeString(this.last4);
        dest.writeString(this.payroll);
        dest.writeString(this.prepaid);
        dest.writeString(this.uniqueNumberIdentifier);
        dest.writeValue(this.venmoSdk);
        dest.writeString(this.maskedNumber);
        dest.writeString(this.expirationDate);
        dest.writeString(this.billingAgreementId);
        dest.writeString(this.email);
        dest.writeValue(this.isChannelInitiated);
        dest.writeString(this.payerInfo);
        dest.writeString(this.limitedUseOrderId);
    }

    public BTPaymentMethod() {
    }

    /**
     * Mirrors writeToParcel. A change of field order, or a field added on one side only, shifts
     * every later read and yields wrong values or a failed read.
     */
    protected BTPaymentMethod(Parcel in) {
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.customerId = in.readString();
        // readValue returns an Object, so the cast restores the Boolean that writeValue wrote,
        // null included.
        this._default = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.imageUrl = in.readString();
        this.token = in.readString();
        this.nonce = in.readString();
        this.billingAddress = in.readParcelable(BTBillingAddress.class.getClassLoader());
        this.bin = in.readString();
        this.cardType = in.readString();
        this.cardholderName = in.readString();
        this.commercial = in.readString();
        this.countryOfIssuance = in.readString();
        this.customerLocation = in.readString();
        this.debit = in.readString();
        this.durbinRegulated = in.readString();
        this.expirationMonth = in.readString();
        this.expirationYear = in.readString();
        this.expired = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.healthcare = in.readString();
        this.issuingBank = in.readString();
        this.last4 = in.readString();
        this.payroll = in.readString();
        this.prepaid = in.readString();
        this.uniqueNumberIdentifier = in.readString();
        this.venmoSdk = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.maskedNumber = in.readString();
        this.expirationDate = in.readString();
        this.billingAgreementId = in.readString();
        this.email = in.readString();
        this.isChannelInitiated = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.payerInfo = in.readString();
        this.limitedUseOrderId = in.readString();
    }

    public static final Parcelable.Creator<BTPaymentMethod> CREATOR = new Parcelable.Creator<BTPaymentMethod>() {
        @Override
        public BTPaymentMethod createFromParcel(Parcel source) {
            return new BTPaymentMethod(source);
        }

        @Override
        public BTPaymentMethod[] newArray(int size) {
            return new BTPaymentMethod[size];
        }
    };

    /**
     * GSON Deserializer for this payment info.
     * The field "default" is a reserved word in java
     * so we need a custom deserializer.
     */
    public static class JsonGsonDeserializer implements JsonDeserializer<BTPaymentMethod> {

        /**
         * Builds a new BTPaymentMethod from a JSON object by reading ten keys through
         * DeserializeHelper and assigning them straight to the outer class's private fields, which
         * a nested class may do. Every other field stays null. Because the method is synchronized,
         * concurrent calls on one deserializer instance run one at a time.
         */
        @Override
        public synchronized BTPaymentMethod deserialize(JsonElement json, Type typeOfT,
                                                    JsonDeserializationContext context) throws JsonParseException {

            // Gson's getAsJsonObject throws IllegalStateException when the element is not a JSON
            // object, so arrays and primitives are rejected before any field is set.
            JsonObject data = json.getAsJsonObject();

            BTPaymentMethod pm = new BTPaymentMethod();

            // The JSON key is default, a Java reserved word that cannot be a field name, so it is
            // read by name here and stored in _default.
            Boolean def = (Boolean) DeserializeHelper.deserialize("default", context, data, Boolean.class);
            // When the helper yields null the flag is stored as false, so an object built here
            // never has a null default flag; for {"default": true} the field is true.
            pm._default = def == null ? false : def.booleanValue();
            pm.cardType = (String) DeserializeHelper.deserialize("cardType", context, data, String.class);
            pm.email = (String) DeserializeHelper.deserialize("email", context, data, String.class);
            pm.imageUrl = (String) DeserializeHelper.deserialize("imageUrl", context, data, String.class);

            // Only these identity and display keys are mapped. Fields such as bin, expired or
            // billingAddress are not read from JSON and stay null on the result.
            pm.token = (String) DeserializeHelper.deserialize("token", context, data, String.class);
            pm.customerId = (String) DeserializeHelper.deserialize("customerId", context, data, String.class);
            pm.cardholderName = (String) DeserializeHelper.deserialize("cardholderName", context, data, String.class);
            pm.maskedNumber = (String) DeserializeHelper.deserialize("maskedNumber", context, data, String.class);
            pm.expirationDate = (String) DeserializeHelper.deserialize("expirationDate", context, data, String.class);
            pm.last4 = (String) DeserializeHelper.deserialize("last4", context, data, String.class);

            return pm;
        }
    }
}
