/*
 * Holds one stored account record: token and ids, profile fields, WeChat and QQ login ids, a
 * gender code, a quick-edit flag, login and sign-in state, and the time of the last change. Both
 * full constructors and updateUser stamp lastOperationTime with the current clock. updateUser
 * overwrites this record in place from a server copy, reading through the getters, so the same
 * conversions apply as on any read. String fields default to "" rather than null, except
 * unionAuth, which starts as null; UserCursor writes only the non-null strings.
 */
package com.obraren.jdd.entity.objectbox;

import android.text.TextUtils;

import com.obraren.jdd.utils.StringByteUtils;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class User {

    public static final int SEX_UNKNOWN = 0;
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * 快速编辑 - 关
     */
    public static final int QUICK_EDIT_CLOSED = 0;
    /**
     * 快速编辑 - 开
     */
    public static final int QUICK_EDIT_OPENED = 1;

    /**
     * Zero on a new record; UserCursor.put replaces it with the id the store assigns.
     */
    @Id
    long id;
    String accessToken = "";
    String userId = "";
    String phone = "";
    String nickname = "";
    String avatarUrl = "";
    String wxUnionId = "";
    String wxNickname = "";
    String qqOpenId = "";
    String qqNickname = "";
    String unionAuth;
    /**
     * 性别
     * @see #SEX_UNKNOWN
     * @see #SEX_MALE
     * @see #SEX_FEMALE
     */
    int gender;
    /**
     * 快速编辑标志
     */
    int quickEditFlag;

    /**
     * 是否已登录
     */
    boolean isLogin;
    /**
     * 是否已签到
     */
    int isSignIn;

    /**
     * 上次操作时间
     */
    long lastOperationTime;

    public User() {
    }

    /**
     * 构造方法
     */
    public User(String accessToken, String userId, String phone, String unionAuth, String nickname, int gender, String avatarUrl, int quickEditFlag, boolean isLogin,int isSignIn) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.phone = phone;
        this.unionAuth = unionAuth;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.quickEditFlag = quickEditFlag;
        this.isLogin = isLogin;
        this.isSignIn = isSignIn;
        // The creation time also serves as the first operation time, so a record built this way
        // never has lastOperationTime 0.
        this.lastOperationTime = System.currentTimeMillis();
    }

    /**
     * Unlike the constructor above, this one takes the WeChat and QQ fields and has no sign-in
     * argument.
     */
    public User(String accessToken, String userId, String phone, String unionAuth, String nickname, int gender, String avatarUrl, String wxUnionId, String wxNickname, String qqOpenId, String qqNickname, int quickEditFlag, boolean isLogin) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.phone = phone;
        this.unionAuth = unionAuth;
        this.nickname = nickname;
        this.gender = gender;
        this.avatarUrl = avatarUrl;
        this.wxUnionId = wxUnionId;
        this.wxNickname = wxNickname;
        this.qqOpenId = qqOpenId;
        this.qqNickname = qqNickname;
        this.quickEditFlag = quickEditFlag;
        this.isLogin = isLogin;
        this.isSignIn = isSignIn;
        this.lastOperationTime = System.currentTimeMillis();
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUnionAuth() {
        return unionAuth;
    }

    public void setUnionAuth(String unionAuth) {
        this.unionAuth = unionAuth;
    }

    public String getNickname() {
        // Only reads pass through StringByteUtils.truncate. The stored field keeps whatever
        // setNickname was given, while updateUser copies the truncated form.
        return StringByteUtils.truncate(nickname);
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatarUrl() {
        // TextUtils.isEmpty covers both null and "". A value that starts with the prefix has every
        // occurrence rewritten to the http form. The field itself is changed, so the next put
        // stores the rewritten URL.
        if(!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("https://third")) {
            avatarUrl = avatarUrl.replaceAll("https://third","http://third");
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getWxUnionId() {
        return wxUnionId;
    }

    public void setWxUnionId(String wxUnionId) {
        this.wxUnionId = wxUnionId;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getQqOpenId() {
        return qqOpenId;
    }

    public void setQqOpenId(String qqOpenId) {
        this.qqOpenId = qqOpenId;
    }

    public String getQqNickname() {
        return qqNickname;
    }

    public void setQqNickname(String qqNickname) {
        this.qqNickname = qqNickname;
    }

    public int getQuickEditFlag() {
        return quickEditFlag;
    }

    public void setQuickEditFlag(int quickEditFlag) {
        this.quickEditFlag = quickEditFlag;
    }

    public boolean isLogin() {
        // The stored flag alone is not enough. With isLogin true but accessToken "" or userId
        // null, this returns false.
        return isLogin && !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId);
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public int getIsSignIn() {
        return isSignIn;
    }

    public void setIsSignIn(int isSignIn) {
        this.isSignIn = isSignIn;
    }

    public long getLastOperationTime() {
        return lastOperationTime;
    }

    public void setLastOperationTime(long lastOperationTime) {
        this.lastOperationTime = lastOperationTime;
    }

    /**
     * 更新用户
     */
    public User updateUser(User userFromServer) {
        // Values come through the source's getters, so the copied nickname is truncated, the
        // avatar URL is rewritten, and the login flag is the derived value from isLogin(). A null
        // argument throws NullPointerException.
        setAccessToken(userFromServer.getAccessToken());
        setUserId(userFromServer.getUserId());
        setPhone(userFromServer.getPhone());
        setUnionAuth(userFromServer.getUnionAuth());
        setNickname(userFromServer.getNickname());
        setGender(userFromServer.getGender());
        setAvatarUrl(userFromServer.getAvatarUrl());
        // wxNickname and qqNickname are not among the copied fields and keep their current values.
        setQqOpenId(userFromServer.getQqOpenId());
        setWxUnionId(userFromServer.getWxUnionId());
        setQuickEditFlag(userFromServer.getQuickEditFlag());
        setLogin(userFromServer.isLogin());
        setIsSignIn(userFromServer.getIsSignIn());
        // The source's timestamp is not copied; the time of this merge is stored instead.
        setLastOperationTime(System.currentTimeMillis());

        // Returns this same instance, not a copy.
        return this;
    }
}
