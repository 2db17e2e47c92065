/*
 * Describes the User entity to ObjectBox: its name, model id, cursor factory, id getter, and a
 * Property handle for each of the sixteen persisted fields, which can also be used to build
 * queries. Every value is set in the one static block, and the order there matters. __INSTANCE is
 * created first because each Property keeps a reference to it, and the array and id property are
 * built last from the finished handles. UserCursor reads its per-field ids from these handles.
 */
package com.obraren.jdd.entity.objectbox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class User_ implements EntityInfo<User> {
    public static final String __DB_NAME = "User";
    public static final int __ENTITY_ID = 4;
    public static final String __ENTITY_NAME = "User";
    public static final Class<User> __ENTITY_CLASS = User.class;
    public static final CursorFactory<User> __CURSOR_FACTORY = new UserCursor.Factory();
    @Internal
    static final User_.UserIdGetter __ID_GETTER = new User_.UserIdGetter();
    public static final Property id;
    public static final Property accessToken;
    public static final Property userId;
    public static final Property phone;
    public static final Property unionAuth;
    public static final Property nickname;
    public static final Property gender;
    public static final Property avatarUrl;
    public static final Property wxUnionId;
    public static final Property wxNickname;
    public static final Property qqOpenId;
    public static final Property qqNickname;
    public static final Property quickEditFlag;
    public static final Property isLogin;
    public static final Property isSignIn;
    public static final Property lastOperationTime;
    public static final Property[] __ALL_PROPERTIES;
    public static final Property __ID_PROPERTY;
    public static final User_ __INSTANCE;

    public User_() {
    }

    public Class<User> getEntityClass() {
        return __ENTITY_CLASS;
    }

    /**
     * This, getDbName and getEntityId return literal copies of __ENTITY_NAME, __DB_NAME and
     * __ENTITY_ID, so a change to one has to be made to its pair as well.
     */
    public String getEntityName() {
        return "User";
    }

    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    public IdGetter<User> getIdGetter() {
        return __ID_GETTER;
    }

    public CursorFactory<User> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public String getDbName() {
        return "User";
    }

    public int getEntityId() {
        return 4;
    }

    static {
        // Must stay first, because a Property built before this line would hold a null entity
        // reference.
        __INSTANCE = new User_();
        // The second argument is the position in __ALL_PROPERTIES and the third is the model
        // property id, which UserCursor passes to the native store. The trailing true and name
        // mark id as the primary key. Ordinals run from 0 to 15 without gaps, while the model ids
        // do not follow them.
        id = new Property(__INSTANCE, 0, 12, Long.TYPE, "id", true, "id");
        accessToken = new Property(__INSTANCE, 1, 13, String.class, "accessToken");
        userId = new Property(__INSTANCE, 2, 1, String.class, "userId");
        phone = new Property(__INSTANCE, 3, 2, String.class, "phone");
        unionAuth = new Property(__INSTANCE, 4, 16, String.class, "unionAuth");
        nickname = new Property(__INSTANCE, 5, 3, String.class, "nickname");
        gender = new Property(__INSTANCE, 6, 4, Integer.TYPE, "gender");
        avatarUrl = new Property(__INSTANCE, 7, 5, String.class, "avatarUrl");
        wxUnionId = new Property(__INSTANCE, 8, 6, String.class, "wxUnionId");
        wxNickname = new Property(__INSTANCE, 9, 7, String.class, "wxNickname");
        qqOpenId = new Property(__INSTANCE, 10, 8, String.class, "qqOpenId");
        qqNickname = new Property(__INSTANCE, 11, 9, String.class, "qqNickname");
        quickEditFlag = new Property(__INSTANCE, 12, 10, Integer.TYPE, "quickEditFlag");
        // Declared as boolean here, but UserCursor stores it as the integer 1 or 0.
        isLogin = new Property(__INSTANCE, 13, 14, Boolean.TYPE, "isLogin");
        isSignIn = new Property(__INSTANCE, 14, 17, Integer.TYPE, "isSignIn");
        lastOperationTime = new Property(__INSTANCE, 15, 11, Long.TYPE, "lastOperationTime");
        // Order matches the ordinals: position i holds the property with ordinal i.
        __ALL_PROPERTIES = new Property[]{id, accessToken, userId, phone, unionAuth, nickname, gender, avatarUrl, wxUnionId, wxNickname, qqOpenId, qqNickname, quickEditFlag, isLogin, isSignIn, lastOperationTime};
        __ID_PROPERTY = id;
    }

    @Internal
    static final class UserIdGetter implements IdGetter<User> {
        UserIdGetter() {
        }

        public long getId(User object) {
            // Returns 0 for a User that has not yet been put.
            return object.id;
        }
    }
}
