/*
 * Holder of title-bar button specs with no setters and no constructor arguments. Only reflective
 * filling sets its fields, so the field names must match the incoming keys, and the getters return
 * null until then.
 */
package com.obraren.jdd.entity;

import java.util.List;

/**
 * The buttons a web page asks the title bar to show (type 1 text, else an image).
 */
public class ActionButtons {

    private List<ButtonsBean> buttons;

    public List<ButtonsBean> getButtons() {
        return buttons;
    }

    public static class ButtonsBean {

        private int type;
        private String src;
        private String javascript;

        public int getType() {
            return type;
        }

        public String getSrc() {
            return src;
        }

        public String getJavascript() {
            return javascript;
        }

    }
}
