/*
 * Carries a card payment request between Android components as a Parcelable. The nested customer,
 * billing and amount objects are flattened into a fixed sequence of strings and one float, with
 * the encrypted card text written last. The nested parts are created along with the model and
 * exposed only through getters, so callers set values on the returned objects. Their fields are
 * private to the nested classes, but this outer class reads and assigns them directly, which Java
 * allows. Nothing here encrypts; the encrypted text is passed in through setEncryptedData.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Card payment request: customer, billing address, amount and the encrypted card data. The three
 * parts exist from construction, so callers fill them through the getters.
 */
public class VeritasPaymentRequestModel implements Parcelable {
    /**
     * Created when the model is, so the Parcel constructor can assign into them at once and the
     * getters never return null.
     */
    private CustomerInformation customerInformation = new CustomerInformation();
    private BillingAddress billingAddress = new BillingAddress();
    private TotalAmount totalAmount = new TotalAmount();
    /**
     * Base64 of the AES-encrypted "cardno|MMYY|cvv".
     */
    private String encryptedData;

    public VeritasPaymentRequestModel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them.
     */
    protected VeritasPaymentRequestModel(Parcel in) {
        // The field initializers have already run before this body, so the nested objects exist.
        // Each read must line up with the matching write, so a new field has to go into both
        // methods at the same position.
        customerInformation.firstname = in.readString();
        customerInformation.lastname = in.readString();
        customerInformation.emailAddress = in.readString();
        customerInformation.phone = in.readString();
        billingAddress.address = in.readString();
        billingAddress.city = in.readString();
        billingAddress.state = in.readString();
        billingAddress.countryCode = in.readString();
        billingAddress.zipcode = in.readString();
        totalAmount.currency = in.readString();
        // A float carries the amount, so 10.1 arrives as the nearest float value,
        // 10.1000003814697265625.
        totalAmount.value = in.readFloat();
        encryptedData = in.readString();
    }

    /**
     * Android calls this to rebuild the model from a Parcel, for example one read from an Intent
     * extra.
     */
    public static final Creator<VeritasPaymentRequestModel> CREATOR = new Creator<VeritasPaymentRequestModel>() {
        @Override
        public VeritasPaymentRequestModel createFromParcel(Parcel in) {
            return new VeritasPaymentRequestModel(in);
        }

        @Override
        public VeritasPaymentRequestModel[] newArray(int size) {
            return new VeritasPaymentRequestModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings may be written; readString then returns null on the reading side.
        dest.writeString(customerInformation.firstname);
        dest.writeString(customerInformation.lastname);
        dest.writeString(customerInformation.emailAddress);
        dest.writeString(customerInformation.phone);
        dest.writeString(billingAddress.address);
        dest.writeString(billingAddress.city);
        dest.writeString(billingAddress.state);
        dest.writeString(billingAddress.countryCode);
        dest.writeString(billingAddress.zipcode);
        dest.writeString(totalAmount.currency);
        dest.writeFloat(totalAmount.value);
        dest.writeString(encryptedData);
    }

    public CustomerInformation getCustomerInformation() {
        return customerInformation;
    }

    public BillingAddress getBillingAddress() {
        return billingAddress;
    }

    public TotalAmount getTotalAmount() {
        return totalAmount;
    }

    /**
     * Stores the Base64 text exactly as given. It is produced elsewhere.
     */
    public void setEncryptedData(String encryptedData) {
        this.encryptedData = encryptedData;
    }

    /**
     * Has setters only; the outer class reads these private fields directly when writing the
     * parcel.
     */
    public static class CustomerInformation {
        private String firstname, lastname, emailAddress, phone;

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public void setLastname(String lastname) {
            this.lastname = lastname;
        }

        public void setEmailAddress(String emailAddress) {
            this.emailAddress = emailAddress;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    public static class BillingAddress {
        private String address, city, state, countryCode, zipcode;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }

        public void setZipcode(String zipcode) {
            this.zipcode = zipcode;
        }
    }

    /**
     * value is a primitive float, so it is 0 until setValue runs and is written to the parcel as
     * 0.0.
     */
    public static class TotalAmount {
        private String currency;
        private float value;

        public void setCurrency(String currency) {
            this.currency = currency;
        }

        public void setValue(float value) {
            this.value = value;
        }
    }
}
