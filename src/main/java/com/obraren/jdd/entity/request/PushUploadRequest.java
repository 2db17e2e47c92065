/*
 * Carries six log values for an upload request. They can be given all at once to the six-argument
 * constructor, or one at a time through setters after the no-argument constructor. Here ck_module
 * is an int, while StatisticRequest stores a field of the same name as a String.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class PushUploadRequest extends JddRequestData {

    private String log_type;
    private int ck_module;
    private String functionid;
    private String contentid;
    private String message;
    private String source;

    /**
     * Leaves every string field null and ck_module at 0 until the setters are called.
     */
    public PushUploadRequest(){

    }

    /**
     * Arguments are stored in order, with no checks or defaults, so null strings stay null.
     */
    public PushUploadRequest(String log_type, int ck_module, String functionid, String contentid, String message, String source){
        this.log_type = log_type;
        this.ck_module = ck_module;
        this.functionid = functionid;
        this.contentid = contentid;
        this.message = message;
        this.source = source;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public int getCk_module() {
        return ck_module;
    }

    public void setCk_module(int ck_module) {
        this.ck_module = ck_module;
    }

    public String getFunctionid() {
        return functionid;
    }

    public void setFunctionid(String functionid) {
        this.functionid = functionid;
    }

    public String getContentid() {
        return contentid;
    }

    public void setContentid(String contentid) {
        this.contentid = contentid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
