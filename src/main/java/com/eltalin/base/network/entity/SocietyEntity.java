/*
 * A user's society (union) badge: id, logo and label.
 */
package com.eltalin.base.network.entity;

public class SocietyEntity {
    private String societyId;
    private String logo;
    private String label;

    public String getSocietyId() {
        return societyId;
    }

    public void setSocietyId(String societyId) {
        this.societyId = societyId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
