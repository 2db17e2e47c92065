/*
 * Carries a head image, nickname, gender and quick-edit flag for a user-info update. The two int
 * fields default to nothing special, because the constructor needs all four values.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * @Description: 更新用户数据请求Json
 */
public class UpdateUserInfoRequestData extends JddRequestData {
    /**
     * nickname : string
     * gender : 1
     * headImg : string
     * quickEditFlag : 1
     */

    private String headImg;
    private String nickname;
    private int gender;
    private int quickEditFlag;

    /**
     * The parameter order is headImg, nickname, gender, quickEditFlag. This differs from the field
     * list in the comment above, so callers must follow this signature.
     */
    public UpdateUserInfoRequestData(String headImg, String nickname, int gender, int quickEditFlag) {
        this.headImg = headImg;
        this.nickname = nickname;
        this.gender = gender;
        this.quickEditFlag = quickEditFlag;
    }
}
