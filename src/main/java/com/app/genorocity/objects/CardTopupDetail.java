/*
 * Models a card top-up response: a status string, an untyped error and a Data payload. Data groups
 * the consumer's cards, currencies, source types, card types, fee settings and one transaction's
 * details. Every field is reached through plain getters and setters with no checks, so any of them
 * may be null when unset. TransactionDetails is the only type here that can be written to an
 * Android Parcel, and it also turns its CreatedOn text into a day/month/year string for display.
 * The remaining nested types are plain holders whose lists and objects hang off Data.
 */
package com.app.genorocity.objects;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CardTopupDetail {

    /**
     * Payload of the response; it stays null until setData is called, so chained calls such as
     * getData().getFeeDetails() throw when it was never set.
     */
    private Data data;
    /**
     * Typed as Object, so whatever value is set is held as is; nothing in this class inspects it.
     */
    private Object error;
    /**
     * Free-form status text; this class never compares it against fixed values.
     */
    private String status;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Object getError() {
        return error;
    }

    public void setError(Object error) {
        this.error = error;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * This and the other nested types, except the parcelable TransactionDetails, are inner, not
     * static. Creating one with new from outside needs an enclosing CardTopupDetail instance.
     */
    public class CardType {

        /**
         * Numeric id and name of a card type; they default to 0 and null when unset.
         */
        private int Id;
        private String Name;

        public int getId() {
            return Id;
        }

        public void setId(int id) {
            Id = id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String name) {
            Name = name;
        }

    }

    /**
     * Flattens one card and one of its card numbers into a single record: the card's id and name
     * beside the number's id, text and ValidTill, plus a card type id.
     */
    public class ConsumerCard {

        private String CardId;
        private String CardName;
        private int CardNumberID;
        private String CardNumber;
        private String ValidTill;
        private int CardTypeId;

        public String getCardId() {
            return CardId;
        }

        public void setCardId(String CardId) {
            this.CardId = CardId;
        }

        public String getCardName() {
            return CardName;
        }

        public void setCardName(String CardName) {
            this.CardName = CardName;
        }

        public int getCardNumberID() {
            return CardNumberID;
        }

        public void setCardNumberID(int CardNumberID) {
            this.CardNumberID = CardNumberID;
        }

        public String getCardNumber() {
            return CardNumber;
        }

        public void setCardNumber(String CardNumber) {
            this.CardNumber = CardNumber;
        }

        public String getValidTill() {
            return ValidTill;
        }

        public void setValidTill(String ValidTill) {
            this.ValidTill = ValidTill;
        }

        public int getCardTypeId() {
            return CardTypeId;
        }

        public void setCardTypeId(int CardTypeId) {
            this.CardTypeId = CardTypeId;
        }

    }

    /**
     * One currency entry: a numeric id with code, name and symbol text, each read and written
     * without checks.
     */
    public class CurrencyList {
        private int id;
        private String code;
        private String name;
        private String symbol;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }
    }

    /**
     * Groups everything the top-up payload carries. The four lists start as null rather than
     * empty, so iterating getConsumerCards() and the others needs a null check when a list was
     * never set; FeeDetails and TransactionDetails default to null the same way.
     */
    public class Data {

        private List<ConsumerCard> ConsumerCards = null;
        private List<CurrencyList> CurrencyList = null;
        private List<SourceType> SourceTypes = null;
        private List<CardType> CardTypes = null;
        /**
         * These fields share their type's name, e.g. FeeDetails FeeDetails. Inside Data, the bare
         * name in an expression refers to the field, which is why the setters can assign without
         * this.
         */
        private FeeDetails FeeDetails;
        private TransactionDetails TransactionDetails;

        public FeeDetails getFeeDetails() {
            return FeeDetails;
        }

        public void setFeeDetails(FeeDetails feeDetails) {
            FeeDetails = feeDetails;
        }

        public List<ConsumerCard> getConsumerCards() {
            return ConsumerCards;
        }

        public void setConsumerCards(List<ConsumerCard> consumerCards) {
            this.ConsumerCards = consumerCards;
        }

        public List<CurrencyList> getCurrencyList() {
            return CurrencyList;
        }

        public void setCurrencyList(List<CurrencyList> currencyList) {
            this.CurrencyList = currencyList;
        }

        public List<SourceType> getSourceTypes() {
            return SourceTypes;
        }

        public void setSourceTypes(List<SourceType> sourcesTypes) {
            this.SourceTypes = sourcesTypes;
        }

        public List<CardType> getCardTypes() {
            return CardTypes;
        }

        public void setCardTypes(List<CardType> cardTypes) {
            this.CardTypes = cardTypes;
        }

        public TransactionDetails getTransactionDetails() {
            return TransactionDetails;
        }

        public void setTransactionDetails(TransactionDetails transactionDetails) {
            TransactionDetails = transactionDetails;
        }

    }

    /**
     * Fee settings are held as text rather than numbers, so any arithmetic needs parsing first,
     * and a value that isn't numeric only shows up then. The accessors drop the s prefix that the
     * fields carry; for example, getTopupFee reads sTopupFee.
     */
    public class FeeDetails {

        private int Id;
        private String sTopupFee;
        private String sTransferFeeSameCardType;
        private String sTransferFeeDiffCardType;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getTopupFee() {
            return sTopupFee;
        }

        public void setTopupFee(String sTopupFee) {
            this.sTopupFee = sTopupFee;
        }

        public String getTransferFeeSameCardType() {
            return sTransferFeeSameCardType;
        }

        public void setTransferFeeSameCardType(String sTransferFeeSameCardType) {
            this.sTransferFeeSameCardType = sTransferFeeSameCardType;
        }

        public String getTransferFeeDiffCardType() {
            return sTransferFeeDiffCardType;
        }

        public void setTransferFeeDiffCardType(String sTransferFeeDiffCardType) {
            this.sTransferFeeDiffCardType = sTransferFeeDiffCardType;
        }

    }

    /**
     * Static, unlike its siblings, so the CREATOR below can build instances from a Parcel without
     * any enclosing CardTopupDetail. This is what lets it be written to a Parcel, for example as
     * an Intent extra.
     */
    public static class TransactionDetails implements Parcelable {

        private String SenderCardNumber;
        /**
         * The amount is kept twice: as text in sAmount (getSAmount) and as a nullable Float in
         * Amount (getAmount). Neither setter updates the other, so the two can disagree.
         */
        private String sAmount;
        private int SenderCardTypeId;
        private String SourceTypeName;
        private int Id;
        private String ConsumerUserId;
        /**
         * TransactionType and Amount are boxed so they can hold null. The parcel code uses
         * writeValue and readValue for them, which carry a null across; writeLong or writeFloat
         * would throw when unboxing a null.
         */
        private Long TransactionType;
        private String sStatus;
        private Float Amount;
        private int SenderCardNumberId;
        private int ReceiverCardNumberId;
        private String ReceiverCardNumber;
        private String ReceiverCardTypeName;
        private String sTransactionFee;
        private String ReceiverMemberEmail;
        private String CreatedOn;
        private String ConfirmationNum;
        private int SourceTypeId;
        private int UserCurrencyId;
        private int ReceiverCardTypeId;

        public String getSenderCardNumber() {
            return SenderCardNumber;
        }

        public void setSenderCardNumber(String SenderCardNumber) {
            this.SenderCardNumber = SenderCardNumber;
        }

        public int getSenderCardTypeId() {
            return SenderCardTypeId;
        }

        public void setSenderCardTypeId(int SenderCardTypeId) {
            this.SenderCardTypeId = SenderCardTypeId;
        }

        public String getSourceTypeName() {
            return SourceTypeName;
        }

        public void setSourceTypeName(String SourceTypeName) {
            this.SourceTypeName = SourceTypeName;
        }

        public String getSAmount() {
            return sAmount;
        }

        public void setSAmount(String sAmount) {
            this.sAmount = sAmount;
        }

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getConsumerUserId() {
            return ConsumerUserId;
        }

        public void setConsumerUserId(String ConsumerUserId) {
            this.ConsumerUserId = ConsumerUserId;
        }

        public Long getTransactionType() {
            return TransactionType;
        }

        public void setTransactionType(Long TransactionType) {
            this.TransactionType = TransactionType;
        }

        /**
         * Returns sStatus, the transaction's own status text, which is separate from the outer
         * CardTopupDetail status.
         */
        public String getStatus() {
            return sStatus;
        }

        public void setStatus(String sStatus) {
            this.sStatus = sStatus;
        }

        public Float getAmount() {
            return Amount;
        }

        public void setAmount(Float Amount) {
            this.Amount = Amount;
        }

        public int getSenderCardNumberId() {
            return SenderCardNumberId;
        }

        public void setSenderCardNumberId(int SenderCardNumberId) {
            this.SenderCardNumberId = SenderCardNumberId;
        }

        public int getReceiverCardNumberId() {
            return ReceiverCardNumberId;
        }

        public void setReceiverCardNumberId(int ReceiverCardNumberId) {
            this.ReceiverCardNumberId = ReceiverCardNumberId;
        }

        public String getReceiverCardNumber() {
            return ReceiverCardNumber;
        }

        public void setReceiverCardNumber(String ReceiverCardNumber) {
            this.ReceiverCardNumber = ReceiverCardNumber;
        }

        public String getReceiverCardTypeName() {
            return ReceiverCardTypeName;
        }

        public void setReceiverCardTypeName(String ReceiverCardTypeName) {
            this.ReceiverCardTypeName = ReceiverCardTypeName;
        }

        /**
         * This accessor keeps the s prefix (getsTransactionFee), unlike getSAmount and getStatus,
         * so callers must use this exact name.
         */
        public String getsTransactionFee() {
            return sTransactionFee;
        }

        public void setsTransactionFee(String sTransactionFee) {
            this.sTransactionFee = sTransactionFee;
        }

        public String getReceiverMemberEmail() {
            return ReceiverMemberEmail;
        }

        public void setReceiverMemberEmail(String ReceiverMemberEmail) {
            this.ReceiverMemberEmail = ReceiverMemberEmail;
        }

        public String getCreatedOn() {
            return CreatedOn;
        }

        public void setCreatedOn(String CreatedOn) {
            this.CreatedOn = CreatedOn;
        }

        public String getConfirmationNum() {
            return ConfirmationNum;
        }

        public void setConfirmationNum(String ConfirmationNum) {
            this.ConfirmationNum = ConfirmationNum;
        }

        public int getSourceTypeId() {
            return SourceTypeId;
        }

        public void setSourceTypeId(int SourceTypeId) {
            this.SourceTypeId = SourceTypeId;
        }

        public int getUserCurrencyId() {
            return UserCurrencyId;
        }

        public void setUserCurrencyId(int UserCurrencyId) {
            this.UserCurrencyId = UserCurrencyId;
        }

        public int getReceiverCardTypeId() {
            return ReceiverCardTypeId;
        }

        public void setReceiverCardTypeId(int ReceiverCardTypeId) {
            this.ReceiverCardTypeId = ReceiverCardTypeId;
        }

        /**
         * Reformats CreatedOn for display. It builds fresh formatters on each call, because
         * SimpleDateFormat keeps mutable state and is unsafe to share between threads. It parses
         * CreatedOn with the input pattern and prints two-digit day, two-digit month and
         * four-digit year separated by slashes. Both formatters use the default time zone, so the
         * calendar day is shown as parsed, without shifting. Text lacking the millisecond part
         * fails to parse; the ParseException is printed and an empty string is returned instead of
         * throwing.
         */
        public String getDate() {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss.SSS");
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = inputFormat.parse(CreatedOn);
                return outputFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Writes the fields in declaration order. The Parcel constructor below must read them back
         * in exactly this order and with matching types, because a Parcel carries no field names.
         * Adding a field means adding a write here and a read at the same position there.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.SenderCardNumber);
            dest.writeString(this.sAmount);
            dest.writeInt(this.SenderCardTypeId);
            dest.writeString(this.SourceTypeName);
            dest.writeInt(this.Id);
            dest.writeString(this.ConsumerUserId);
            dest.writeValue(this.TransactionType);
            dest.writeString(this.sStatus);
            dest.writeValue(this.Amount);
            dest.writeInt(this.SenderCardNumberId);
            dest.writeInt(this.ReceiverCardNumberId);
            dest.writeString(this.ReceiverCardNumber);
            dest.writeString(this.ReceiverCardTypeName);
            dest.writeString(this.sTransactionFee);
            dest.writeString(this.ReceiverMemberEmail);
            dest.writeString(this.CreatedOn);
            dest.writeString(this.ConfirmationNum);
            dest.writeInt(this.SourceTypeId);
            dest.writeInt(this.UserCurrencyId);
            dest.writeInt(this.ReceiverCardTypeId);
        }

        public TransactionDetails() {
        }

        /**
         * Reads the values in the order writeToParcel wrote them; CREATOR calls it for each object
         * read from a Parcel.
         */
        protected TransactionDetails(Parcel in) {
            this.SenderCardNumber = in.readString();
            this.sAmount = in.readString();
            this.SenderCardTypeId = in.readInt();
            this.SourceTypeName = in.readString();
            this.Id = in.readInt();
            this.ConsumerUserId = in.readString();
            // readValue returns the boxed value, or the null that writeValue stored, and the cast
            // restores the Long; Amount follows the same pattern as a Float.
            this.TransactionType = (Long) in.readValue(Long.class.getClassLoader());
            this.sStatus = in.readString();
            this.Amount = (Float) in.readValue(Float.class.getClassLoader());
            this.SenderCardNumberId = in.readInt();
            this.ReceiverCardNumberId = in.readInt();
            this.ReceiverCardNumber = in.readString();
            this.ReceiverCardTypeName = in.readString();
            this.sTransactionFee = in.readString();
            this.ReceiverMemberEmail = in.readString();
            this.CreatedOn = in.readString();
            this.ConfirmationNum = in.readString();
            this.SourceTypeId = in.readInt();
            this.UserCurrencyId = in.readInt();
            this.ReceiverCardTypeId = in.readInt();
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are zero.
            return 0;
        }

        /**
         * Android reads this static field to rebuild TransactionDetails objects and arrays from a
         * Parcel; createFromParcel delegates to the protected constructor.
         */
        public static final Parcelable.Creator<TransactionDetails> CREATOR = new Parcelable.Creator<TransactionDetails>() {
            @Override
            public TransactionDetails createFromParcel(Parcel source) {
                return new TransactionDetails(source);
            }

            @Override
            public TransactionDetails[] newArray(int size) {
                return new TransactionDetails[size];
            }
        };
    }

    /**
     * One source type with an id and a name, held without checks.
     */
    public class SourceType {

        private int Id;
        private String Name;
        /**
         * Its elements are typed as Object, so whatever fills the list decides what they are; the
         * list stays null until it is set.
         */
        private List<Object> GiftCardTransactionLog = null;

        public int getId() {
            return Id;
        }

        public void setId(int Id) {
            this.Id = Id;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public List<Object> getGiftCardTransactionLog() {
            return GiftCardTransactionLog;
        }

        public void setGiftCardTransactionLog(List<Object> GiftCardTransactionLog) {
            this.GiftCardTransactionLog = GiftCardTransactionLog;
        }

    }
}
