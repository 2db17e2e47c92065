/*
 * Models a response that adds a data payload to the common response fields. The payload holds one
 * nested switch whose int open flag is meant to be compared with the two constants declared here.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

public class GetTallyCancelInfoResponse extends JddCommonResponse {

    /**
     * An unset open field reads 0, which is the same as TALLY_CANCEL_CLOSE, so a missing switch
     * value counts as closed when compared with these constants.
     */
    public static final int TALLY_CANCEL_CLOSE = 0;
    public static final int TALLY_CANCEL_OPEN = 1;

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private CancelButtonSurveySwitch cancelButtonSurveySwitch;

        public CancelButtonSurveySwitch getCancelButtonSurveySwitch() {
            return cancelButtonSurveySwitch;
        }

        public void setCancelButtonSurveySwitch(CancelButtonSurveySwitch cancelButtonSurveySwitch) {
            this.cancelButtonSurveySwitch = cancelButtonSurveySwitch;
        }

        /**
         * Nested two levels deep, so a reader must check that both data and
         * cancelButtonSurveySwitch are non-null before calling getOpen.
         */
        public static class CancelButtonSurveySwitch {

            private int open;

            public int getOpen() {
                return open;
            }

            public void setOpen(int open) {
                this.open = open;
            }
        }
    }
}
