/*
 * Holds a customer's contact details, timestamps and four lists of stored payment data, and passes
 * them between Android components through a Parcel. The class has no setters, so callers only read
 * values through getters. getDefaultPaymentMethod picks the default entry out of paymentMethods.
 * writeToParcel and the protected constructor must list the twelve strings and then the four lists
 * in the same order.
 */
package com.telreto.sdk.data.braintree;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BTCustomerInfo implements Parcelable {

    private String id;
    private String merchantId;
    private String firstName;
    private String lastName;
    private String company;
    private String email;
    private String phone;
    private String fax;
    private String website;
    private String createdAt;
    private String updatedAt;
    private String customFields;

    /**
     * Each list starts empty, and the Parcel constructor also creates a new list before filling
     * it, so the list getters return non-null lists.
     */
    private List<BTPaymentMethod> creditCards = new ArrayList<>();
    private List<BTPaymentMethod> paypalAccounts = new ArrayList<>();
    private List<BTBillingAddress> addresses = new ArrayList<>();
    private List<BTPaymentMethod> paymentMethods = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getFax() {
        return fax;
    }

    public String getWebsite() {
        return website;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCustomFields() {
        return customFields;
    }

    /**
     * Like the other list getters, returns the internal list itself, so a caller's edits change
     * this object.
     */
    public List<BTPaymentMethod> getCreditCards() {
        return creditCards;
    }

    public List<BTPaymentMethod> getPaypalAccounts() {
        return paypalAccounts;
    }

    public List<BTBillingAddress> getAddresses() {
        return addresses;
    }

    public List<BTPaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * Scans only paymentMethods, not creditCards or paypalAccounts, and returns the first entry
     * whose isDefault is true. Entries with an unset flag count as false. For [A not default, B
     * default, C default] it returns B. An empty list, or one with no default, gives null.
     */
    public BTPaymentMethod getDefaultPaymentMethod() {
        for(BTPaymentMethod method : this.paymentMethods) {
            if(method.isDefault()) return method;
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.merchantId);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.company);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.fax);
        dest.writeString(this.website);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.customFields);
        // writeList stores each list's size and then each element, so the reading side can rebuild
        // the items only if they are Parcelable types it can load with the matching class loader.
        dest.writeList(this.creditCards);
        dest.writeList(this.paypalAccounts);
        dest.writeList(this.addresses);
        dest.writeList(this.paymentMethods);
    }

    public BTCustomerInfo() {
    }

    /**
     * Reads values back in the order writeToParcel wrote them; a field added to one side only
     * misaligns every later read. Each list is created afresh before readList, because readList
     * adds items into the list it is given.
     */
    protected BTCustomerInfo(Parcel in) {
        this.id = in.readString();
        this.merchantId = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.company = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.fax = in.readString();
        this.website = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.customFields = in.readString();
        this.creditCards = new ArrayList<BTPaymentMethod>();
        in.readList(this.creditCards, BTPaymentMethod.class.getClassLoader());
        this.paypalAccounts = new ArrayList<BTPaymentMethod>();
        in.readList(this.paypalAccounts, BTPaymentMethod.class.getClassLoader());
        this.addresses = new ArrayList<BTBillingAddress>();
        in.readList(this.addresses, BTBillingAddress.class.getClassLoader());
        this.paymentMethods = new ArrayList<BTPaymentMethod>();
        in.readList(this.paymentMethods, BTPaymentMethod.class.getClassLoader());
    }

    public static final Parcelable.Creator<BTCustomerInfo> CREATOR = new Parcelable.Creator<BTCustomerInfo>() {
        @Override
        public BTCustomerInfo createFromParcel(Parcel source) {
            return new BTCustomerInfo(source);
        }

        @Override
        public BTCustomerInfo[] newArray(int size) {
            return new BTCustomerInfo[size];
        }
    };
}
