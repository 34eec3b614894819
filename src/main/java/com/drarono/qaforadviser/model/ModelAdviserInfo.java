/*
 * Carries an adviser's profile as plain fields: identity and verification details, ban status,
 * brands and occupation served, answer and adoption statistics, level, points, balance and whether
 * a withdrawal account exists. Each value is set and read on its own through accessors, and
 * nothing is validated or derived. Field declarations are mixed in among their accessors rather
 * than grouped at the top.
 */
package com.drarono.qaforadviser.model;

public class ModelAdviserInfo extends ModelBase {
    /**
     * Gender is a boolean, and this class does not fix which value stands for which gender.
     */
    private boolean Gender;
    private boolean IsForbidden;    //是否被封禁
    private String RealName;
    private double AccountBalance;
    public String getInviteCode() {
        return InviteCode;
    }

    public void setInviteCode(String inviteCode) {
        InviteCode = inviteCode;
    }

    private String InviteCode;
    public boolean isGender() {
        return Gender;
    }

    public void setGender(boolean gender) {
        Gender = gender;
    }


    public String getRealName() {
        return RealName;
    }

    public void setRealName(String realName) {
        RealName = realName;
    }

    public String getIdentityNo() {
        return IdentityNo;
    }

    public void setIdentityNo(String identityNo) {
        IdentityNo = identityNo;
    }

    public String getInstruction() {
        return Instruction;
    }

    public void setInstruction(String instruction) {
        Instruction = instruction;
    }

    private String IdentityNo;
    private String Instruction;
    public boolean isHasWithdrawlAccount() {
        return HasWithdrawlAccount;
    }

    public void setHasWithdrawlAccount(boolean hasWithdrawlAccount) {
        HasWithdrawlAccount = hasWithdrawlAccount;
    }

    private boolean HasWithdrawlAccount;      //提现账号

    public double getAccountBalance() {
        return AccountBalance;
    }

    public void setAccountBalance(double accountBalance) {
        AccountBalance = accountBalance;
    }




    /**
     * BrandCodes and Brands are each a single string, so a list of brand ids or names arrives
     * already joined and must be split by the caller; the two are not kept in sync here.
     */
    private String BrandCodes;      //品牌ids
    public String getBrandCodes() {
        return BrandCodes;
    }

    public void setBrandCodes(String brandCodes) {
        BrandCodes = brandCodes;
    }

    public String getOccupationCode() {
        return OccupationCode;
    }

    public void setOccupationCode(String occupationCode) {
        OccupationCode = occupationCode;
    }

    private String OccupationCode;  //职业Code

    public boolean isForbidden() {
        return IsForbidden;
    }

    /**
     * The getter is named isForbidden and the setter setIsForbidden, so code looking for a
     * setForbidden method will not find one.
     */
    public void setIsForbidden(boolean isForbidden) {
        IsForbidden = isForbidden;
    }

    private int AnswerCount;        //回答数量
    public int getAnswerCount() {
        return AnswerCount;
    }

    public void setAnswerCount(int answerCount) {
        AnswerCount = answerCount;
    }

    private String Occupation;      //职业角色
    public String getOccupation() {
        return Occupation;
    }

    public void setOccupation(String occupation) {
        Occupation = occupation;
    }

    private int Level;              //等级
    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    private String Location;        //所在地

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * Count and rate are kept as strings, not numbers, so a caller needing arithmetic must parse
     * them; the rate is not computed from AdoptionCount and AnswerCount here.
     */
    private String AdoptionCount;   //采纳数量integer>=0
    private String AdoptionRate;    //采纳率


    public String getAdoptionCount() {
        return AdoptionCount;
    }

    public void setAdoptionCount(String adoptionCount) {
        AdoptionCount = adoptionCount;
    }

    public String getAdoptionRate() {
        return AdoptionRate;
    }

    public void setAdoptionRate(String adoptionRate) {
        AdoptionRate = adoptionRate;
    }

    private String Brands;          //品牌名称数组
    public String getBrands() {
        return Brands;
    }

    public void setBrands(String brands) {
        Brands = brands;
    }

    /**
     * Point has a getter but no setter, and the field is private, so outside this class it can
     * only be filled by reflection.
     */
    private int Point;              //积分

    public int getPoint() {
        return Point;
    }
}
