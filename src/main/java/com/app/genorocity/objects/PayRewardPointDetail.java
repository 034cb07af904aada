/*
 * Carries reward-point and payment figures as doubles: total points, reward cash, a transaction
 * rate, merchant and customer reward counts and money, a transfer rate, a reward count and an
 * equivalent money value. Each getter and setter only reads or assigns its field, with no
 * arithmetic or checks between values. Unset values read 0.0.
 */
package com.app.genorocity.objects;

public class PayRewardPointDetail
{
    /**
     * These first three fields are private and can be reached only through their accessors.
     */
    private double TotalRewardPoints;
    private double RewardCash;
    private double TransactionRate;
    /**
     * These fields are public, so callers may skip the accessors below. Both routes read and write
     * the same storage, and nothing here relates the counts to their money amounts or rates.
     */
    public double MerchantRewardCount, MerchantRewardMoney;
    public double CustomerRewardCount, TransferRate, CustomerRewardMoney;
    public double RewardCount, EquivalentMoney;

    public double getTotalRewardPoints() {
        return TotalRewardPoints;
    }

    public void setTotalRewardPoints(double totalRewardPoints) {
        TotalRewardPoints = totalRewardPoints;
    }

    public double getRewardCash() {
        return RewardCash;
    }

    public void setRewardCash(double rewardCash) {
        RewardCash = rewardCash;
    }

    public double getTransactionRate() {
        return TransactionRate;
    }

    public void setTransactionRate(double transactionRate) {
        TransactionRate = transactionRate;
    }

    public double getMerchantRewardCount() {
        return MerchantRewardCount;
    }

    public void setMerchantRewardCount(double merchantRewardCount) {
        MerchantRewardCount = merchantRewardCount;
    }

    public double getCustomerRewardCount() {
        return CustomerRewardCount;
    }

    public void setCustomerRewardCount(double customerRewardCount) {
        CustomerRewardCount = customerRewardCount;
    }

    public double getMerchantRewardMoney() {
        return MerchantRewardMoney;
    }

    public void setMerchantRewardMoney(double merchantRewardMoney) {
        MerchantRewardMoney = merchantRewardMoney;
    }

    public double getCustomerRewardMoney() {
        return CustomerRewardMoney;
    }

    public void setCustomerRewardMoney(double customerRewardMoney) {
        CustomerRewardMoney = customerRewardMoney;
    }

    public double getEquivalentMoney() {
        return EquivalentMoney;
    }

    public void setEquivalentMoney(double equivalentMoney) {
        EquivalentMoney = equivalentMoney;
    }

    public double getRewardCount() {
        return RewardCount;
    }

    public void setRewardCount(double rewardCount) {
        RewardCount = rewardCount;
    }

    public double getTransferRate() {
        return TransferRate;
    }

    public void setTransferRate(double transferRate) {
        TransferRate = transferRate;
    }
}
