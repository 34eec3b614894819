/*
 * Holds an adviser's earnings summary and payout destination: running totals of income and
 * withdrawals, the current balance, and the account number, owner name and type to pay out to.
 * Each value is a plain field set and read through accessors, with no checks and no derived
 * values.
 */
package com.drarono.qaforadviser.model;

public class ModelAccount extends ModelBase {
    private double TotalIncome;
    private double TotalWithdraw;
    /**
     * Balance is stored apart from the two totals, so setting TotalIncome or TotalWithdraw does
     * not recompute it; callers must keep the three consistent themselves.
     */
    private double Balance;
    private String Account;      //提现账号
    private String AccountOwner;  //账号持有者姓名
    private String AccountType;     //账号类型
    public double getTotalIncome() {
        return TotalIncome;
    }

    public void setTotalIncome(double totalIncome) {
        TotalIncome = totalIncome;
    }

    public double getTotalWithdraw() {
        return TotalWithdraw;
    }

    public void setTotalWithdraw(double totalWithdraw) {
        TotalWithdraw = totalWithdraw;
    }

    public double getBalance() {
        return Balance;
    }

    public void setBalance(double balance) {
        Balance = balance;
    }

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getAccountOwner() {
        return AccountOwner;
    }

    public void setAccountOwner(String accountOwner) {
        AccountOwner = accountOwner;
    }

    public String getAccountType() {
        return AccountType;
    }

    public void setAccountType(String accountType) {
        AccountType = accountType;
    }
}
