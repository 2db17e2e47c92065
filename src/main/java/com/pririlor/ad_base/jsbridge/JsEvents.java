/*
 * Bridge names shared with the page. Only MODAL_CLOSE, MODAL_SHOW, JUMP_TO_LAND, GET_INFO and
 * MY_PRIZE have handlers built by JsHandlerFactory.
 */
package com.pririlor.ad_base.jsbridge;

public class JsEvents {
    public static final String MODAL_CLOSE = "modalClose";
    public static final String IMG_CLICK = "imgClick";
    public static final String BTN_CLICK = "btnClick";
    public static final String MODAL_SHOW = "modalShow";
    public static final String HAS_NO_TIMES = "hasNoTimes";
    public static final String USER_START_BTN = "userStartBtn";
    public static final String JUMP_TO_LAND = "jumpToLand";
    public static final String GET_INFO = "getInfo";
    public static final String MY_PRIZE = "myPrize";

}
