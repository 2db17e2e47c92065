/*
 * Carries one integer task id. It is fixed at construction, and zero or negative values are stored
 * as given.
 */
package com.obraren.jdd.entity.request;

import com.obraren.jdd.http.JddRequestData;

/**
 * @Description: 完成任务请求Json
 *
 */
public class FinishTaskRequestData extends JddRequestData {

    private int taskId;

    public FinishTaskRequestData(int taskId) {
        this.taskId = taskId;
    }
}
