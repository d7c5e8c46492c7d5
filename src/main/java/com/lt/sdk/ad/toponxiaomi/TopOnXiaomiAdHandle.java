/*
 * Wraps one ad slot for the TopOn mediation SDK on top of the shared AdHandler lifecycle, adding a
 * fallback from the primary id list to a second id list and reporting each lifecycle step as a
 * JSON event. When hasThird is set, load() picks the id through getNextAdId(), which reads
 * loadMiFail; onLoad() then updates loadMiFail from whether the primary or the fallback id was
 * just used. adInfo supplies ecpm, revenue and every event field, and is cleared to null on a
 * failed load and on hide. Each event goes to SDKPlatform with result code 160.
 */
package com.lt.sdk.ad.toponxiaomi;

import com.anythink.core.api.ATAdInfo;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

import org.json.JSONObject;

public class TopOnXiaomiAdHandle extends AdHandler {

    /**
     * Details of the currently loaded ad; while null, every event field falls back to "unknown",
     * 0.0 or "CNY".
     */
    protected ATAdInfo adInfo=null;
    /**
     * Refreshed only inside genAdParams, so it can lag adInfo between calls.
     */
    protected double revenue=0;
    /**
     * When false, load and getNextAdId defer entirely to AdHandler and the fallback flags are
     * never read.
     */
    protected boolean hasThird=false;
    /**
     * True while the current load uses the fallback id; onLoad reads it to decide how loadMiFail
     * changes.
     */
    protected boolean isThird=false;
    /**
     * Set after a primary-id load fails so that the next getNextAdId returns the fallback id.
     */
    protected boolean loadMiFail=false;

    @Override
    protected AdParams genAdParams() {
        // Both values are recomputed from adInfo on every call, so after resetEcpm or a failed
        // load they report 0.
        if (adInfo!=null) {
            ecpm=adInfo.getEcpm();
            revenue=adInfo.getPublisherRevenue();
        } else {
            ecpm = 0;
            revenue=0;
        }
        return super.genAdParams().setAdPlugName("TpMi").setEcpm(ecpm).setRevenue(revenue);
    }

    @Override
    public void load() {
        if (!hasThird) {
            super.load();
        } else {
            // Only an UNLOAD slot starts a load; setting LOADING before doLoad makes a second call
            // before the result arrives return early.
            if (loadState!=AdLoadState.UNLOAD) return;
            loadState=AdLoadState.LOADING;
            String adId = getNextAdId();
            logD("load:"+adId);
            adParams.setAdId(adId);
            doLoad(adId);
        }
    }

    @Override
    protected String getNextAdId() {
        if (!hasThird) return super.getNextAdId();
        // after a failed Mi load, fall back to the third-party id
        String id="";
        // Trace: primary fails, so onLoad sets loadMiFail; this call then returns the fallback id
        // with isThird true; whatever that load's result, onLoad clears loadMiFail, so the call
        // after goes back to idList[0]. The fallback is thus tried once per primary failure.
        if (loadMiFail) {
            isThird=true;
            id = getThirdAdId();
        } else {
            isThird=false;
            // Always the first primary id; with hasThird set the list is not rotated.
            id=idList[0];
        }
        logD("getNextAdId: " + id);
        return id;
    }


    /**
     * Picks by the type field, not instType, and only the first entry of the matching second list;
     * any other type yields an empty id, which load still passes to doLoad.
     */
    protected String getThirdAdId() {
        if (type==AdType.Banner) {
            return TopOnXiaomiAdCtrl.getInstance().getBannerIdList2()[0];
        } else if (type==AdType.Inters) {
            return TopOnXiaomiAdCtrl.getInstance().getIntersIdList2()[0];
        } else if (type==AdType.Video) {
            return TopOnXiaomiAdCtrl.getInstance().getVideoIdList2()[0];
        }
        return "";
    }

    /**
     * Copies ecpm only; revenue is left for genAdParams to refresh.
     */
    private void setEcpm() {
        if (adInfo!=null) {
            ecpm = adInfo.getEcpm();
        } else {
            ecpm = 0;
        }
    }

    /**
     * Drops adInfo as well as ecpm, so any event sent afterwards carries the default field values.
     */
    private void resetEcpm() {
        adInfo=null;
        ecpm = 0;
    }

    @Override
    protected void onLoad(boolean suc,String msg) {
        // A primary load sets loadMiFail to the inverse of its success, while a fallback load
        // clears it whatever the result, which keeps the fallback from repeating.
        if (hasThird) {
            if (!isThird) {
                if (!suc) {
                    loadMiFail=true;
                } else {
                    loadMiFail=false;
                }
            } else {
                loadMiFail=false;
            }
        }
        // ecpm is updated before super.onLoad so the base class sees the new value; a failed load
        // sends no event.
        if (suc) { setEcpm(); genAdLoadSuccessEvent(); } else { resetEcpm(); }
        super.onLoad(suc,msg);
    }


    @Override
    protected void onShow(boolean suc,String msg) {
        // The play event is sent only when showing succeeded, but the flags below are set either
        // way.
        if (suc) { genAdPlayEvent(); }
        // banSc and banIc are cleared only for ads served by the "Mi Union" network or for the
        // SpecialTemplateBanner kind, and set for all others; they are assigned before
        // super.onShow so it sees them.
        if ((adInfo!=null&&adInfo.getNetworkName().equals("Mi Union")) || instType==AdInstType.SpecialTemplateBanner) {
            banSc = false;
            banIc = false;
        } else {
            banSc = true;
            banIc = true;
        }
        super.onShow(suc,msg);
    }
    @Override
    public void onClick() {
        // Sent before the base class handles the click, while adInfo is still in place.
        genAdClickEvent();
        super.onClick();
    }
    @Override
    protected void onHide() {
        // The hide event must go out before resetEcpm; reversing the two would report the default
        // field values instead of the shown ad's.
        genAdHideEvent();
        resetEcpm();
        super.onHide();
    }


    @Override
    public void onReward(boolean isReward) {
        // Passes isReward through so the event records whether a reward was granted.
        genAdRewardEvent(isReward);
        super.onReward(isReward);
    }

    /**
     * Maps instType to the label sent as ad_real_type; any kind not listed, such as
     * SpecialTemplateBanner, yields null, and org.json's put with a null value drops the key, so
     * the event then has no ad_real_type.
     */
    private String getAdInstType() {
        switch (instType) {
            case Inters: return "Interstitial";
            case NativeInters: return "InterstitialNative";
            case TemplateInters: return "InterstitialNativeTemplate";
            case Video: return "Reward";
            case Banner: return "Banner";
            case NativeBanner: return  "BannerNative";
            case TemplateBanner: return "BannerNativeTemplate";
            case FloatBanner: return "FloatBanner";
            case FloatIcon: return "FloatIcon";
            default:
                break;
        }
        return null;
    }

    /**
     * Builds the shared event shape with action "load_success"; ad_is_reward is fixed at 0.
     * Exceptions are logged and swallowed so reporting never interrupts the load flow.
     */
    private void genAdLoadSuccessEvent() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ad_action","load_success");
            jsonObject.put("ad_plug_name","topon");
            jsonObject.put("ad_type",adInfo!=null?adInfo.getFormat():"unknown");
            jsonObject.put("ad_revenue",adInfo!=null?adInfo.getPublisherRevenue():0.0d);
            jsonObject.put("ad_currency",adInfo!=null?adInfo.getCurrency():"CNY");
            jsonObject.put("ad_ecpm",adInfo!=null?adInfo.getEcpm():0.0d);
            jsonObject.put("ad_is_reward",0);
            jsonObject.put("ad_channel",adInfo!=null?adInfo.getChannel():"unknown");
            jsonObject.put("ad_sub_channel",adInfo!=null?adInfo.getSubChannel():"unknown");
            jsonObject.put("ad_unit_id",adInfo!=null?adInfo.getPlacementId():"unknown");
            jsonObject.put("ad_network_name",adInfo!=null?adInfo.getNetworkName():"unknown");
            jsonObject.put("ad_network_unit_id",adInfo!=null?adInfo.getNetworkPlacementId():"unknown");
            jsonObject.put("ad_source_id",adInfo!=null?adInfo.getAdsourceId():"unknown");
            jsonObject.put("ad_scene_id",adInfo!=null?adInfo.getScenarioId():"unknown");
            jsonObject.put("ad_real_type",getAdInstType());
            // Code 160 is the result channel that every event method here uses.
            SDKPlatform.getInstance().onResult(160,jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex.getMessage());
        }
    }

    /**
     * Same field set as the load event with action "play"; called from onShow only on success.
     */
    private void genAdPlayEvent() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ad_action","play");
            jsonObject.put("ad_plug_name","topon");
            jsonObject.put("ad_type",adInfo!=null?adInfo.getFormat():"unknown");
            jsonObject.put("ad_revenue",adInfo!=null?adInfo.getPublisherRevenue():0.0d);
            jsonObject.put("ad_currency",adInfo!=null?adInfo.getCurrency():"CNY");
            jsonObject.put("ad_ecpm",adInfo!=null?adInfo.getEcpm():0.0d);
            jsonObject.put("ad_is_reward",0);
            jsonObject.put("ad_channel",adInfo!=null?adInfo.getChannel():"unknown");
            jsonObject.put("ad_sub_channel",adInfo!=null?adInfo.getSubChannel():"unknown");
            jsonObject.put("ad_unit_id",adInfo!=null?adInfo.getPlacementId():"unknown");
            jsonObject.put("ad_network_name",adInfo!=null?adInfo.getNetworkName():"unknown");
            jsonObject.put("ad_network_unit_id",adInfo!=null?adInfo.getNetworkPlacementId():"unknown");
            jsonObject.put("ad_source_id",adInfo!=null?adInfo.getAdsourceId():"unknown");
            jsonObject.put("ad_scene_id",adInfo!=null?adInfo.getScenarioId():"unknown");
            jsonObject.put("ad_real_type",getAdInstType());
            SDKPlatform.getInstance().onResult(160,jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex.getMessage());
        }
    }

    /**
     * Same field set with action "click"; adInfo is not cleared by a click, so the values match
     * the shown ad.
     */
    private void genAdClickEvent() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ad_action","click");
            jsonObject.put("ad_plug_name","topon");
            jsonObject.put("ad_type",adInfo!=null?adInfo.getFormat():"unknown");
            jsonObject.put("ad_revenue",adInfo!=null?adInfo.getPublisherRevenue():0.0d);
            jsonObject.put("ad_currency",adInfo!=null?adInfo.getCurrency():"CNY");
            jsonObject.put("ad_ecpm",adInfo!=null?adInfo.getEcpm():0.0d);
            jsonObject.put("ad_is_reward",0);
            jsonObject.put("ad_channel",adInfo!=null?adInfo.getChannel():"unknown");
            jsonObject.put("ad_sub_channel",adInfo!=null?adInfo.getSubChannel():"unknown");
            jsonObject.put("ad_unit_id",adInfo!=null?adInfo.getPlacementId():"unknown");
            jsonObject.put("ad_network_name",adInfo!=null?adInfo.getNetworkName():"unknown");
            jsonObject.put("ad_network_unit_id",adInfo!=null?adInfo.getNetworkPlacementId():"unknown");
            jsonObject.put("ad_source_id",adInfo!=null?adInfo.getAdsourceId():"unknown");
            jsonObject.put("ad_scene_id",adInfo!=null?adInfo.getScenarioId():"unknown");
            jsonObject.put("ad_real_type",getAdInstType());
            SDKPlatform.getInstance().onResult(160,jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex.getMessage());
        }
    }

    /**
     * Same field set with action "hide"; relies on being called while adInfo still holds the
     * hidden ad.
     */
    private void genAdHideEvent() {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ad_action","hide");
            jsonObject.put("ad_plug_name","topon");
            jsonObject.put("ad_type",adInfo!=null?adInfo.getFormat():"unknown");
            jsonObject.put("ad_revenue",adInfo!=null?adInfo.getPublisherRevenue():0.0d);
            jsonObject.put("ad_currency",adInfo!=null?adInfo.getCurrency():"CNY");
            jsonObject.put("ad_ecpm",adInfo!=null?adInfo.getEcpm():0.0d);
            jsonObject.put("ad_is_reward",0);
            jsonObject.put("ad_channel",adInfo!=null?adInfo.getChannel():"unknown");
            jsonObject.put("ad_sub_channel",adInfo!=null?adInfo.getSubChannel():"unknown");
            jsonObject.put("ad_unit_id",adInfo!=null?adInfo.getPlacementId():"unknown");
            jsonObject.put("ad_network_name",adInfo!=null?adInfo.getNetworkName():"unknown");
            jsonObject.put("ad_network_unit_id",adInfo!=null?adInfo.getNetworkPlacementId():"unknown");
            jsonObject.put("ad_source_id",adInfo!=null?adInfo.getAdsourceId():"unknown");
            jsonObject.put("ad_scene_id",adInfo!=null?adInfo.getScenarioId():"unknown");
            jsonObject.put("ad_real_type",getAdInstType());
            SDKPlatform.getInstance().onResult(160,jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex.getMessage());
        }
    }

    /**
     * Same field set with action "reward"; this is the only event whose ad_is_reward can be
     * non-zero.
     */
    private void genAdRewardEvent(boolean isReward) {
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("ad_action","reward");
            jsonObject.put("ad_plug_name","topon");
            jsonObject.put("ad_type",adInfo!=null?adInfo.getFormat():"unknown");
            jsonObject.put("ad_revenue",adInfo!=null?adInfo.getPublisherRevenue():0.0d);
            jsonObject.put("ad_currency",adInfo!=null?adInfo.getCurrency():"CNY");
            jsonObject.put("ad_ecpm",adInfo!=null?adInfo.getEcpm():0.0d);
            // Encodes the flag as 1 for true and 0 for false, matching the 0 used by the other
            // events.
            jsonObject.put("ad_is_reward",isReward?1:0);
            jsonObject.put("ad_channel",adInfo!=null?adInfo.getChannel():"unknown");
            jsonObject.put("ad_sub_channel",adInfo!=null?adInfo.getSubChannel():"unknown");
            jsonObject.put("ad_unit_id",adInfo!=null?adInfo.getPlacementId():"unknown");
            jsonObject.put("ad_network_name",adInfo!=null?adInfo.getNetworkName():"unknown");
            jsonObject.put("ad_network_unit_id",adInfo!=null?adInfo.getNetworkPlacementId():"unknown");
            jsonObject.put("ad_source_id",adInfo!=null?adInfo.getAdsourceId():"unknown");
            jsonObject.put("ad_scene_id",adInfo!=null?adInfo.getScenarioId():"unknown");
            jsonObject.put("ad_real_type",getAdInstType());
            SDKPlatform.getInstance().onResult(160,jsonObject.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(ex.getMessage());
        }
    }

}
