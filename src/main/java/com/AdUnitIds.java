/*
 * Holds up to three ad unit ids that AdManager tries in the order primary, secondary, tertiary.
 */
package com;

public final class AdUnitIds {
    public String tertiaryId;
    public String primaryId;
    public String secondaryId;

    /**
     * Each id starts as an empty string because AdManager calls isEmpty on every one.
     */
    public AdUnitIds() {
        this.tertiaryId = "";
        this.primaryId = "";
        this.secondaryId = "";
    }
}
