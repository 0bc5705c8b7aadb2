/*
 * One package of robot uses for sale: the count, its U-coin price and the unit text; selected is the list's mark.
 */
package com.eltalin.base.network.entity.message;

public class RobotRechargeItem {
    private int num;
    private int coin;
    private String unit;
    private transient boolean selected;

    public int getNum() {
        return num;
    }

    public int getCoin() {
        return coin;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
