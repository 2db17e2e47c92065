package com.obraren.jdd.entity.response;

/**
 * Answer of login (10001) and bind (10006): the user, as getUserInfo answers it.
 */
public class LoginResponse extends GetUserInfoResponse {
}
