/*
 * A plain holder for one wheel index answer, with two nested item types. The int constants are the
 * values that the type and status fields are compared with. WheelActivity1 reads the prize names
 * and ids, the draws left and the extra rewards from it. Lists are stored as given and may be
 * null, which readers must check.
 */
package com.obraren.sceneadsdk.wheel.data;

import java.util.List;

/**
 * The wheel page: its prizes in wheel order, the draws left today, today's draws and the extra
 * rewards that many draws unlock.
 */
public class WheelDataBean {
    /** Prize types. */
    public static final int TYPE_COIN = 1, TYPE_LUCK_CARD = 2, TYPE_NOTHING = 3;
    /** Extra reward states. */
    public static final int EXT_LOCKED = 0, EXT_CLAIMABLE = 1, EXT_CLAIMED = 2;

    private List<Prize> prizes;
    /**
     * Zero disables the draw button in WheelActivity1, and any larger value enables it.
     */
    private int remainTimes;
    private int drawTimes;
    private List<ExtReward> extConfigs;

    public List<Prize> getPrizes() {
        return prizes;
    }

    public void setPrizes(List<Prize> prizes) {
        this.prizes = prizes;
    }

    public int getRemainTimes() {
        return remainTimes;
    }

    public void setRemainTimes(int remainTimes) {
        this.remainTimes = remainTimes;
    }

    public int getDrawTimes() {
        return drawTimes;
    }

    public void setDrawTimes(int drawTimes) {
        this.drawTimes = drawTimes;
    }

    public List<ExtReward> getExtConfigs() {
        return extConfigs;
    }

    public void setExtConfigs(List<ExtReward> extConfigs) {
        this.extConfigs = extConfigs;
    }

    public static class Prize {
        /**
         * Matched against WheelLotteyDarwBean.getId to find the name of the prize a draw won.
         */
        private int id;
        private int type;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /** Claimed through WheelManager.getReward(id) once drawTimes draws are done. */
    public static class ExtReward {
        private int id;
        private int drawTimes;
        private int coin;
        /**
         * One of EXT_LOCKED, EXT_CLAIMABLE or EXT_CLAIMED. Only EXT_CLAIMABLE leaves the
         * activity's button enabled, and EXT_CLAIMED adds a claimed mark to its text.
         */
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getDrawTimes() {
            return drawTimes;
        }

        public void setDrawTimes(int drawTimes) {
            this.drawTimes = drawTimes;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
