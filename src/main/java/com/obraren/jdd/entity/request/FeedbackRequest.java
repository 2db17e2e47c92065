/*
 * Carries an integer feedback type, the feedback text and contact details. The constructor stores
 * them with no validation and no defaults.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class FeedbackRequest extends JddRequestData {

    private int type;
    private String content;
    private String contactInfo;

    public FeedbackRequest(int type, String content, String contactInfo) {
        this.type = type;
        this.content = content;
        this.contactInfo = contactInfo;
    }
}
