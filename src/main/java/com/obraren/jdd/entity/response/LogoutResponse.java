package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Answer of logout (10002): code and msg only.
 */
public class LogoutResponse extends JddCommonResponse {
}
