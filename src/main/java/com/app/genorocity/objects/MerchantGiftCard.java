/*
 * Holds one gift card's data as a flat mutable record: descriptive text, int ids paired with name
 * strings, whole-number prices, costs and limits, and a set of untyped Object fields. Every member
 * is a plain field with a getter and a setter. Nothing validates, converts or copies values, and
 * every field starts at null, 0 or false until set. CardPackage is the only list, and its element
 * type is left open, like the Object fields.
 */
package com.app.genorocity.objects;

import java.util.List;

public class MerchantGiftCard {

    /**
     * Id is a String while the other ids, such as CardTypeId, CurrencyId and StoreId, are ints, so
     * the two kinds cannot be compared or swapped without conversion.
     */
    private String Id;
    private String CardName;
    private String CardDesc;
    private String CardImage;
    /**
     * Each int id, such as CardTypeId or CurrencyId, sits beside a matching name string. The class
     * keeps no link between them, so setting one leaves the other unchanged.
     */
    private int CardTypeId;
    private String CardTypeName;
    private int CurrencyId;
    private String CurrencyName;
    /**
     * CardPrice, AdminCost, MerchantCost and ConsumerCost are ints and hold whole numbers only.
     * Any fractional amount must be rounded or scaled before it is set.
     */
    private int CardPrice;
    private int CardFormatId;
    private String CardFormatName;
    private int CardProviderId;
    private String CardProviderName;
    private String CardProviderImage;
    private int CountryId;
    private String CountryName;
    /**
     * Booleans default to false, so an unset CanSoldInternationally, IsActive or IsMerchant reads
     * the same as an explicit false.
     */
    private boolean CanSoldInternationally;
    /**
     * The three terms document paths are Object-typed and accept any value; callers must check the
     * runtime type before using one as a path.
     */
    private Object AdminTermsDocPath;
    private Object MerchantTermsDocPath;
    private Object ConsumerTermsDocPath;
    private boolean IsActive;
    private String UpdatedBy;
    /**
     * UpdatedOn and CreatedOnUTC are stored as text and never parsed here, so their format is
     * whatever the caller set.
     */
    private String UpdatedOn;
    private Object CardMerchantLogo;
    /**
     * AvailableQuantity is returned exactly as stored; nothing here decrements it or keeps it at
     * or above zero.
     */
    private int AvailableQuantity;
    private int EarnPoint;
    /**
     * Unlike its neighbours, this field name starts in lowercase; its accessors are still
     * getUserCardId and setUserCardId.
     */
    private int userCardId;
    private int AdminCost;
    private int MerchantCost;
    private int ConsumerCost;
    private String QRCodePath;
    /**
     * The five limits are plain ints. Nothing in this class checks their sign or any relation
     * between them, such as MonthlyLimit against YearlyLimit.
     */
    private int TotalLimit;
    private int TopUpLimit;
    private int TransferLimit;
    private int MonthlyLimit;
    private int YearlyLimit;
    private int TaggedType;
    private String TaggedMerchant;
    private Object TaggedIndustry;
    /**
     * Kept as a String, so its characters, including any leading zeros, are stored exactly as
     * given.
     */
    private String BIN;
    private String CardOwner;
    private String CreatedBy;
    private String CreatedOnUTC;
    /**
     * These list-like fields are typed Object rather than List, so iterating one needs a cast
     * after checking its runtime type.
     */
    private Object CardNumbers;
    private Object GiftCardTransactionLogModel;
    private Object TopupTransactions;
    private Object TransferTransactions;
    private Object MerchantList;
    private Object IndustryTypeList;
    private Object CardLocationList;
    private Object InviteConsumerList;
    private Object StoreList;
    /**
     * StoreId is a single int while StoreList is untyped; nothing ties the id to any entry of that
     * list.
     */
    private int StoreId;
    private Object MerchantEmail;
    private boolean IsMerchant;
    /**
     * The only real list field. Its wildcard type lets any list be stored, but through
     * getCardPackage its elements can only be read as Object.
     */
    private List<?> CardPackage;

    public String getId() {
        return Id;
    }

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getCardName() {
        return CardName;
    }

    public void setCardName(String CardName) {
        this.CardName = CardName;
    }

    public String getCardDesc() {
        return CardDesc;
    }

    public void setCardDesc(String CardDesc) {
        this.CardDesc = CardDesc;
    }

    public String getCardImage() {
        return CardImage;
    }

    public void setCardImage(String CardImage) {
        this.CardImage = CardImage;
    }

    public int getCardTypeId() {
        return CardTypeId;
    }

    public void setCardTypeId(int CardTypeId) {
        this.CardTypeId = CardTypeId;
    }

    public String getCardTypeName() {
        return CardTypeName;
    }

    public void setCardTypeName(String CardTypeName) {
        this.CardTypeName = CardTypeName;
    }

    public int getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(int CurrencyId) {
        this.CurrencyId = CurrencyId;
    }

    public String getCurrencyName() {
        return CurrencyName;
    }

    public void setCurrencyName(String CurrencyName) {
        this.CurrencyName = CurrencyName;
    }

    public int getCardPrice() {
        return CardPrice;
    }

    public void setCardPrice(int CardPrice) {
        this.CardPrice = CardPrice;
    }

    public int getCardFormatId() {
        return CardFormatId;
    }

    public void setCardFormatId(int CardFormatId) {
        this.CardFormatId = CardFormatId;
    }

    public String getCardFormatName() {
        return CardFormatName;
    }

    public void setCardFormatName(String CardFormatName) {
        this.CardFormatName = CardFormatName;
    }

    public int getCardProviderId() {
        return CardProviderId;
    }

    public void setCardProviderId(int CardProviderId) {
        this.CardProviderId = CardProviderId;
    }

    public String getCardProviderName() {
        return CardProviderName;
    }

    public void setCardProviderName(String CardProviderName) {
        this.CardProviderName = CardProviderName;
    }

    public String getCardProviderImage() {
        return CardProviderImage;
    }

    public void setCardProviderImage(String CardProviderImage) {
        this.CardProviderImage = CardProviderImage;
    }

    public int getCountryId() {
        return CountryId;
    }

    public void setCountryId(int CountryId) {
        this.CountryId = CountryId;
    }

    public boolean isCanSoldInternationally() {
        return CanSoldInternationally;
    }

    public void setCanSoldInternationally(boolean CanSoldInternationally) {
        this.CanSoldInternationally = CanSoldInternationally;
    }

    public Object getAdminTermsDocPath() {
        return AdminTermsDocPath;
    }

    public void setAdminTermsDocPath(Object AdminTermsDocPath) {
        this.AdminTermsDocPath = AdminTermsDocPath;
    }

    public Object getMerchantTermsDocPath() {
        return MerchantTermsDocPath;
    }

    public void setMerchantTermsDocPath(Object MerchantTermsDocPath) {
        this.MerchantTermsDocPath = MerchantTermsDocPath;
    }

    public Object getConsumerTermsDocPath() {
        return ConsumerTermsDocPath;
    }

    public void setConsumerTermsDocPath(Object ConsumerTermsDocPath) {
        this.ConsumerTermsDocPath = ConsumerTermsDocPath;
    }

    public boolean isIsActive() {
        return IsActive;
    }

    public void setIsActive(boolean IsActive) {
        this.IsActive = IsActive;
    }

    public String getUpdatedBy() {
        return UpdatedBy;
    }

    public void setUpdatedBy(String UpdatedBy) {
        this.UpdatedBy = UpdatedBy;
    }

    public String getUpdatedOn() {
        return UpdatedOn;
    }

    public void setUpdatedOn(String UpdatedOn) {
        this.UpdatedOn = UpdatedOn;
    }

    public Object getCardMerchantLogo() {
        return CardMerchantLogo;
    }

    public void setCardMerchantLogo(Object CardMerchantLogo) {
        this.CardMerchantLogo = CardMerchantLogo;
    }

    public int getAvailableQuantity() {
        return AvailableQuantity;
    }

    public void setAvailableQuantity(int AvailableQuantity) {
        this.AvailableQuantity = AvailableQuantity;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String CountryName) {
        this.CountryName = CountryName;
    }

    public int getEarnPoint() {
        return EarnPoint;
    }

    public void setEarnPoint(int EarnPoint) {
        this.EarnPoint = EarnPoint;
    }

    public int getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(int userCardId) {
        this.userCardId = userCardId;
    }

    public int getAdminCost() {
        return AdminCost;
    }

    public void setAdminCost(int AdminCost) {
        this.AdminCost = AdminCost;
    }

    public int getMerchantCost() {
        return MerchantCost;
    }

    public void setMerchantCost(int MerchantCost) {
        this.MerchantCost = MerchantCost;
    }

    public int getConsumerCost() {
        return ConsumerCost;
    }

    public void setConsumerCost(int ConsumerCost) {
        this.ConsumerCost = ConsumerCost;
    }

    public String getQRCodePath() {
        return QRCodePath;
    }

    public void setQRCodePath(String QRCodePath) {
        this.QRCodePath = QRCodePath;
    }

    public int getTotalLimit() {
        return TotalLimit;
    }

    public void setTotalLimit(int TotalLimit) {
        this.TotalLimit = TotalLimit;
    }

    public int getTopUpLimit() {
        return TopUpLimit;
    }

    public void setTopUpLimit(int TopUpLimit) {
        this.TopUpLimit = TopUpLimit;
    }

    public int getTransferLimit() {
        return TransferLimit;
    }

    public void setTransferLimit(int TransferLimit) {
        this.TransferLimit = TransferLimit;
    }

    public int getMonthlyLimit() {
        return MonthlyLimit;
    }

    public void setMonthlyLimit(int MonthlyLimit) {
        this.MonthlyLimit = MonthlyLimit;
    }

    public int getYearlyLimit() {
        return YearlyLimit;
    }

    public void setYearlyLimit(int YearlyLimit) {
        this.YearlyLimit = YearlyLimit;
    }

    public int getTaggedType() {
        return TaggedType;
    }

    public void setTaggedType(int TaggedType) {
        this.TaggedType = TaggedType;
    }

    public String getTaggedMerchant() {
        return TaggedMerchant;
    }

    public void setTaggedMerchant(String TaggedMerchant) {
        this.TaggedMerchant = TaggedMerchant;
    }

    public Object getTaggedIndustry() {
        return TaggedIndustry;
    }

    public void setTaggedIndustry(Object TaggedIndustry) {
        this.TaggedIndustry = TaggedIndustry;
    }

    public String getBIN() {
        return BIN;
    }

    public void setBIN(String BIN) {
        this.BIN = BIN;
    }

    public String getCardOwner() {
        return CardOwner;
    }

    public void setCardOwner(String CardOwner) {
        this.CardOwner = CardOwner;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String CreatedBy) {
        this.CreatedBy = CreatedBy;
    }

    public String getCreatedOnUTC() {
        return CreatedOnUTC;
    }

    public void setCreatedOnUTC(String CreatedOnUTC) {
        this.CreatedOnUTC = CreatedOnUTC;
    }

    public Object getCardNumbers() {
        return CardNumbers;
    }

    public void setCardNumbers(Object CardNumbers) {
        this.CardNumbers = CardNumbers;
    }

    public Object getGiftCardTransactionLogModel() {
        return GiftCardTransactionLogModel;
    }

    public void setGiftCardTransactionLogModel(Object GiftCardTransactionLogModel) {
        this.GiftCardTransactionLogModel = GiftCardTransactionLogModel;
    }

    public Object getTopupTransactions() {
        return TopupTransactions;
    }

    public void setTopupTransactions(Object TopupTransactions) {
        this.TopupTransactions = TopupTransactions;
    }

    public Object getTransferTransactions() {
        return TransferTransactions;
    }

    public void setTransferTransactions(Object TransferTransactions) {
        this.TransferTransactions = TransferTransactions;
    }

    public Object getMerchantList() {
        return MerchantList;
    }

    public void setMerchantList(Object MerchantList) {
        this.MerchantList = MerchantList;
    }

    public Object getIndustryTypeList() {
        return IndustryTypeList;
    }

    public void setIndustryTypeList(Object IndustryTypeList) {
        this.IndustryTypeList = IndustryTypeList;
    }

    public Object getCardLocationList() {
        return CardLocationList;
    }

    public void setCardLocationList(Object CardLocationList) {
        this.CardLocationList = CardLocationList;
    }

    public Object getInviteConsumerList() {
        return InviteConsumerList;
    }

    public void setInviteConsumerList(Object InviteConsumerList) {
        this.InviteConsumerList = InviteConsumerList;
    }

    public Object getStoreList() {
        return StoreList;
    }

    public void setStoreList(Object StoreList) {
        this.StoreList = StoreList;
    }

    public int getStoreId() {
        return StoreId;
    }

    public void setStoreId(int StoreId) {
        this.StoreId = StoreId;
    }

    public Object getMerchantEmail() {
        return MerchantEmail;
    }

    public void setMerchantEmail(Object MerchantEmail) {
        this.MerchantEmail = MerchantEmail;
    }

    public boolean isIsMerchant() {
        return IsMerchant;
    }

    public void setIsMerchant(boolean IsMerchant) {
        this.IsMerchant = IsMerchant;
    }

    public List<?> getCardPackage() {
        return CardPackage;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes by the caller are
     * visible through getCardPackage.
     */
    public void setCardPackage(List<?> CardPackage) {
        this.CardPackage = CardPackage;
    }
}
