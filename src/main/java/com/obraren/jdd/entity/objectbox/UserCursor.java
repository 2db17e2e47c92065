/*
 * Writes User objects into the ObjectBox store through one transaction's cursor. put passes the
 * entity's fields to three native collect calls, using property ids that the static block caches
 * from User_. The id the store assigns is then copied back onto the entity. Factory lets User_
 * hand out a new cursor for each transaction.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;

public final class UserCursor extends Cursor<User> {
    /**
     * Reading User_.__ID_GETTER here makes User_ finish its static initialization before this
     * class's static block reads the property ids.
     */
    private static final User_.UserIdGetter ID_GETTER = User_.__ID_GETTER;
    private static final int __ID_accessToken;
    private static final int __ID_userId;
    private static final int __ID_phone;
    private static final int __ID_unionAuth;
    private static final int __ID_nickname;
    private static final int __ID_gender;
    private static final int __ID_avatarUrl;
    private static final int __ID_wxUnionId;
    private static final int __ID_wxNickname;
    private static final int __ID_qqOpenId;
    private static final int __ID_qqNickname;
    private static final int __ID_quickEditFlag;
    private static final int __ID_isLogin;
    private static final int __ID_isSignIn;
    private static final int __ID_lastOperationTime;

    public UserCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, User_.__INSTANCE, boxStore);
    }

    public final long getId(User entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(User entity) {
        String accessToken = entity.accessToken;
        // A property id of 0 tells the native collect call to skip that slot, so a null string is
        // left unwritten instead of stored.
        int __id1 = accessToken != null ? __ID_accessToken : 0;
        String userId = entity.userId;
        int __id2 = userId != null ? __ID_userId : 0;
        String phone = entity.phone;
        int __id3 = phone != null ? __ID_phone : 0;
        String unionAuth = entity.unionAuth;
        int __id4 = unionAuth != null ? __ID_unionAuth : 0;
        // The third argument marks this call's place within one put: 1 starts it, 0 continues it,
        // and 2 in the final call completes it. The id argument stays 0 until the final call.
        collect400000(this.cursor, 0L, 1, __id1, accessToken, __id2, userId, __id3, phone, __id4, unionAuth);
        String nickname = entity.nickname;
        int __id5 = nickname != null ? __ID_nickname : 0;
        String avatarUrl = entity.avatarUrl;
        int __id6 = avatarUrl != null ? __ID_avatarUrl : 0;
        String wxUnionId = entity.wxUnionId;
        int __id7 = wxUnionId != null ? __ID_wxUnionId : 0;
        String wxNickname = entity.wxNickname;
        int __id8 = wxNickname != null ? __ID_wxNickname : 0;
        collect400000(this.cursor, 0L, 0, __id5, nickname, __id6, avatarUrl, __id7, wxUnionId, __id8, wxNickname);
        String qqOpenId = entity.qqOpenId;
        int __id9 = qqOpenId != null ? __ID_qqOpenId : 0;
        String qqNickname = entity.qqNickname;
        int __id10 = qqNickname != null ? __ID_qqNickname : 0;
        long _total = entity.id;
        // The final call carries the last two strings and every scalar, with unused string,
        // byte-array, float and double slots padded with id 0. gender and quickEditFlag are
        // widened to long, and isLogin goes in as 1 or 0. An id of 0 inserts a new row and returns
        // its new id; a non-zero id overwrites that row.
        long _idx = collect313311(this.cursor, _total, 2, __id9, qqOpenId, __id10, qqNickname, 0, null, 0, null, __ID_lastOperationTime, entity.lastOperationTime, __ID_gender, (long) entity.gender, __ID_quickEditFlag, (long) entity.quickEditFlag, __ID_isSignIn, entity.isSignIn, __ID_isLogin, entity.isLogin ? 1 : 0, 0, 0, 0, 0.0F, 0, 0.0D);
        // Writing the id back means a second put of the same object updates its row instead of
        // inserting another.
        entity.id = _idx;
        return _idx;
    }

    static {
        // Copies each property's model id from User_ once, so put does not look them up on every
        // call.
        __ID_accessToken = User_.accessToken.id;
        __ID_userId = User_.userId.id;
        __ID_phone = User_.phone.id;
        __ID_unionAuth = User_.unionAuth.id;
        __ID_nickname = User_.nickname.id;
        __ID_gender = User_.gender.id;
        __ID_avatarUrl = User_.avatarUrl.id;
        __ID_wxUnionId = User_.wxUnionId.id;
        __ID_wxNickname = User_.wxNickname.id;
        __ID_qqOpenId = User_.qqOpenId.id;
        __ID_qqNickname = User_.qqNickname.id;
        __ID_quickEditFlag = User_.quickEditFlag.id;
        __ID_isLogin = User_.isLogin.id;
        __ID_isSignIn = User_.isSignIn.id;
        __ID_lastOperationTime = User_.lastOperationTime.id;
    }

    @Internal
    static final class Factory implements CursorFactory<User> {
        Factory() {
        }

        public Cursor<User> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new UserCursor(tx, cursor, boxStore);
        }
    }
}
