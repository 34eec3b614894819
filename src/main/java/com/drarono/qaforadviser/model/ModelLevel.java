/*
 * Parsed from the result of api 2023 by ModelUserReq. Every field is an int left at 0 when its key
 * is absent, and each current value has a NextLevel counterpart, e.g. Experience against
 * NextLevelExperience.
 */
package com.drarono.qaforadviser.model;

/**
 * 用户等级：当前经验、采纳数、信用及升到下一级所需的值
 */
public class ModelLevel extends ModelBase {

    private int Experience;
    private int AdoptCount;
    private int Credit;
    private int NextLevelExperience;
    private int NextLevelAdoptCount;
    private int NextLevelCredit;

    public int getExperience() {
        return Experience;
    }

    public int getAdoptCount() {
        return AdoptCount;
    }

    public int getCredit() {
        return Credit;
    }

    public int getNextLevelExperience() {
        return NextLevelExperience;
    }

    public int getNextLevelAdoptCount() {
        return NextLevelAdoptCount;
    }

    public int getNextLevelCredit() {
        return NextLevelCredit;
    }
}
