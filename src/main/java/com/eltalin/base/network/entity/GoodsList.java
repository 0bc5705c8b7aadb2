/*
 * One item of a recharge package: icon, corner label and value text.
 */
package com.eltalin.base.network.entity;

public class GoodsList implements java.io.Serializable {
    private String icon;
    private String cornerMarkers;
    private String valueText;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCornerMarkers() {
        return cornerMarkers;
    }

    public void setCornerMarkers(String cornerMarkers) {
        this.cornerMarkers = cornerMarkers;
    }

    public String getValueText() {
        return valueText;
    }

    public void setValueText(String valueText) {
        this.valueText = valueText;
    }
}
