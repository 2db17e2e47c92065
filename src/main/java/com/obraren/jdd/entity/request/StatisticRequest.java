/*
 * Carries page, module and log-type strings for a statistics request, plus an optional param0. Two
 * constructors differ only in whether param0 is given. All four fields have getters and setters,
 * so values can be changed after construction.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class StatisticRequest extends JddRequestData {

    /**
     * page : 查看统计的具体页面
     * ck_module : 查看统计的模块
     * param0 : 参数
     */

    private String page;
    private String ck_module;
    private String log_type;
    /**
     * This is null whenever the three-argument constructor is used and no setter call follows.
     */
    private String param0;

    /**
     * Leaves param0 unset, so it stays null.
     */
    public StatisticRequest(String page, String ck_module, String log_type) {
        this.page = page;
        this.ck_module = ck_module;
        this.log_type = log_type;
    }

    /**
     * Takes the same first three arguments as the other constructor, with param0 added last.
     */
    public StatisticRequest(String page, String ck_module, String log_type, String param0) {
        this.page = page;
        this.ck_module = ck_module;
        this.param0 = param0;
        this.log_type = log_type;
    }

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getCk_module() {
        return ck_module;
    }

    public void setCk_module(String ck_module) {
        this.ck_module = ck_module;
    }

    public String getLog_type() {
        return log_type;
    }

    public void setLog_type(String log_type) {
        this.log_type = log_type;
    }

    public String getParam0() {
        return param0;
    }

    public void setParam0(String param0) {
        this.param0 = param0;
    }

}
