/*
 * Carries one budget value, stored as a string rather than a number. It is not parsed or checked.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

public class UpdateBudgetRequest extends JddRequestData {

    private String budget;

    public UpdateBudgetRequest(String budget) {
        this.budget = budget;
    }
}
