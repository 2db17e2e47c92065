/*
 * Read-only, Serializable copy of the user: private fields with getters only, so it changes only
 * by parsing a new answer. Flags such as gender, quickEditFlag, isSignIn and isNew are ints and
 * read as 0 when their key is missing; budget arrives as a String, not a number.
 */
package com.obraren.jdd.entity.response;

import java.io.Serializable;

/**
 * The user as the account service answers it (10001, 10004, 10006, 10012).
 */
public class UserInfo implements Serializable {

    private String id;
    private String accessToken;
    private String phone;
    private String unionAuth;
    private String nickname;
    private int gender;
    private String headImg;
    private int quickEditFlag;
    private int isSignIn;
    private String qqOpenid;
    private String wxUnionid;
    private String budget;
    private int medalCount;
    /**
     * A boolean whose JSON key keeps the is-prefix, matched to the field name; getIsMedalRemind
     * reads it.
     */
    private boolean isMedalRemind;
    /**
     * currentScore and collectScore are separate ints; this class never derives one from the
     * other.
     */
    private int currentScore;
    private int collectScore;
    private int signInDay;
    private int isNew;

    public String getId() {
        return id;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getPhone() {
        return phone;
    }

    public String getUnionAuth() {
        return unionAuth;
    }

    public String getNickname() {
        return nickname;
    }

    public int getGender() {
        return gender;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getQuickEditFlag() {
        return quickEditFlag;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public String getQqOpenid() {
        return qqOpenid;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public String getBudget() {
        return budget;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public boolean getIsMedalRemind() {
        return isMedalRemind;
    }

    public int getCurrentScore() {
        return currentScore;
    }

    public int getCollectScore() {
        return collectScore;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public int getIsNew() {
        return isNew;
    }

}
