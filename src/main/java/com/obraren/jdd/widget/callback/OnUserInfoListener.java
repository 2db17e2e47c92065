/*
 * Login callbacks: login start, a loaded UserInfo, and login failure.
 */
package com.obraren.jdd.widget.callback;

import com.obraren.jdd.entity.response.UserInfo;

public interface OnUserInfoListener {
    void onLoginStart();

    void onUserInfoLoaded(UserInfo info);

    void onLoginFailed();
}
