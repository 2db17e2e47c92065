/*
 * Two callbacks: onSave passes the entered bill fields, onSubmit passes nothing.
 */
package com.obraren.jdd.widget.callback;

public interface OnBillSubmitListener {
    public void onSave(String category, String remark, String time, double money, double interest);
    public void onSubmit();
}
