/*
 * Mutable ad details whose setters return this, so calls can be chained; AdHandler sets the ad id
 * on every load, and numbers that are never set stay 0.
 */
package com.lt.sdk.base.model;

/**
 * 广告参数
 */
public class AdParams {
    private String adId;
    private String adPlugName;
    private double ecpm;
    private double revenue;

    public AdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdParams setAdPlugName(String adPlugName) {
        this.adPlugName = adPlugName;
        return this;
    }

    public AdParams setEcpm(double ecpm) {
        this.ecpm = ecpm;
        return this;
    }

    public AdParams setRevenue(double revenue) {
        this.revenue = revenue;
        return this;
    }
}
