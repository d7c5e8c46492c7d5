package com.anythink.core.api;

/**
 * STAND-IN for the TopOn/AnyThink SDK's ad info: the values an ad was registered with in
 * ATInventory. No channel, sub channel or scenario is set in the stand-in, so those are empty.
 */
public class ATAdInfo {
    private final String placementId;
    private final String format;
    private final String networkName;
    private final double ecpm;
    private final double revenue;
    private final String currency;
    private final String adsourceId;

    ATAdInfo(String placementId, String format, String networkName, double ecpm, double revenue, String currency, String adsourceId) {
        this.placementId = placementId;
        this.format = format;
        this.networkName = networkName;
        this.ecpm = ecpm;
        this.revenue = revenue;
        this.currency = currency;
        this.adsourceId = adsourceId;
    }

    public double getEcpm() {
        return ecpm;
    }

    public Double getPublisherRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getFormat() {
        return format;
    }

    public String getCurrency() {
        return currency;
    }

    public String getChannel() {
        return "";
    }

    public String getSubChannel() {
        return "";
    }

    public String getPlacementId() {
        return placementId;
    }

    /**
     * Returns the TopOn placement id in this stub, whereas the SDK gives the ad network's own
     * placement id.
     */
    public String getNetworkPlacementId() {
        return placementId;
    }

    public String getAdsourceId() {
        return adsourceId;
    }

    public String getScenarioId() {
        return "";
    }

    @Override
    public String toString() {
        return "ATAdInfo{placementId=" + placementId + ", format=" + format + ", networkName=" + networkName
                + ", ecpm=" + ecpm + ", revenue=" + revenue + ", currency=" + currency + ", adsourceId=" + adsourceId + "}";
    }
}
