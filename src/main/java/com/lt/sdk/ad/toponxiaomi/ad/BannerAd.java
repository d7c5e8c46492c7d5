/*
 * Loads and shows a self-rendered native banner over the main activity. doLoad tears down the
 * previous view and ad, builds a fresh ATNativeAdView and ATNative, and requests an ad. Its
 * callback keeps only non-express ads and reports through onLoad. doShow renders the stored ad
 * through canvasView into that view and pins it bottom-centre, sized by orientation; doHide only
 * hides it. canvasView inflates native_banner_layout, fills media, text and app-info views from
 * the ad's material, collects click views, and hands the layout and prepare info to the ad. The
 * activity captured in doInit is the context for every later view.
 */
package com.lt.sdk.ad.toponxiaomi.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdAppInfo;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeDislikeListener;
import com.anythink.nativead.api.ATNativeEventListener;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.ATNativeNetworkListener;
import com.anythink.nativead.api.ATNativePrepareExInfo;
import com.anythink.nativead.api.ATNativePrepareInfo;
import com.anythink.nativead.api.NativeAd;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdCtrl;
import com.lt.sdk.ad.toponxiaomi.TopOnXiaomiAdHandle;
import com.lt.sdk.ad.toponxiaomi.utils.MutiImageView;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 自定义banner
 * </pre>
 */

public class BannerAd extends TopOnXiaomiAdHandle {
    /**
     * The views are attached to this activity, which is captured once in doInit.
     */
    private ATNative atNative;
    /**
     * The last ad handed over by the load callback; the next doLoad destroys it before requesting
     * another.
     */
    private NativeAd nativeAd;
    private Activity context;
    /**
     * The container the banner is drawn into and attached to the activity; a new one is made on
     * every doLoad.
     */
    private ATNativeAdView mATNativeView;

    @Override
    protected void doInit() {
        super.doInit();
        // Read once here only, so a later change of main activity is not seen by this banner.
        context = SDKPlatform.getInstance().getMainActivity();
        // hasThird is set only when the second banner id list is non-empty.
        if (TopOnXiaomiAdCtrl.getInstance().getBannerIdList2().length > 0) {
            hasThird = true;
        }
    }

    @Override
    protected void doLoad(String adId) {
        super.doLoad(adId);
        // Clear the previous ad view's children and detach it before a fresh ATNativeAdView
        // replaces it.
        if (mATNativeView != null) {
            mATNativeView.removeAllViews();
            if (mATNativeView.getParent() != null) {
                ((ViewGroup) mATNativeView.getParent()).removeView(mATNativeView);
            }
        }
        // Release the previous ad before requesting a new one.
        if (nativeAd != null) {
            nativeAd.destory();
        }
        // A fresh view per load means the detached old one is never re-added.
        mATNativeView = new ATNativeAdView(context);
        // The callback reads the atNative field rather than a local, so it sees whichever ATNative
        // the latest doLoad stored.
        atNative = new ATNative(context, adId, new ATNativeNetworkListener() {
            @Override
            public void onNativeAdLoaded() {
                // nativeAd is stored before the express check, so a rejected express ad still sits
                // in nativeAd until the next doLoad destroys it.
                nativeAd = atNative.getNativeAd();
                if (nativeAd != null) {
                    // Only self-rendered ads fit this class, because canvasView inflates its own
                    // layout. Express (template) ads are rejected here and belong to
                    // TemplateBannerAd.
                    if (nativeAd.isNativeExpress()) {
                        Log.e("nativeAd is native express ad, please check ad id");
                        onLoad(false, null);
                        return;
                    }
                    // adInfo is only updated when the load succeeds.
                    adInfo = nativeAd.getAdInfo();
                    onLoad(true, null);
                } else {
                    onLoad(false, "nativeAd is null");
                }
            }

            @Override
            public void onNativeAdLoadFail(AdError adError) {
                onLoad(false, adError.toString());
            }
        });
        // The request only starts the load; the result arrives later in one of the two callbacks
        // above.
        atNative.makeAdRequest();
    }

    @Override
    protected void doShow() {
        super.doShow();
        // If nativeAd is null, canvasView only logs and returns. The view is still attached and
        // onShow still reports true.
        canvasView();
        // Screen size comes from the application's WindowManager, so the orientation test compares
        // the raw display width and height, e.g. 2340x1080 counts as landscape.
        WindowManager wm = (WindowManager) ApplicationHolder.getCurrApplication().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        float density = dm.density;
        //设备宽高比
        FrameLayout.LayoutParams nativeParam;
        // In landscape the banner is a fixed 340x60 dp. In portrait it is full width and 100 dp
        // tall. At density 3 that is 1020x180 px, or full width x 300 px.
        if (screenWidth > screenHeight) {
            nativeParam = new FrameLayout.LayoutParams((int) (340 * density), (int) (60 * density));
        } else {
            nativeParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) (100 * density));
        }
        // addContentView would throw if the view already had a parent, so it is only added once
        // per view. The close button detaches it, which lets the next show add it again.
        if (mATNativeView.getParent() == null) {
            // Gravity is set only when the view is added, because the params are used only by
            // addContentView.
            nativeParam.gravity = Gravity.BOTTOM | Gravity.CENTER;
            context.addContentView(mATNativeView, nativeParam);
        }
        onShow(true, null);
    }

    @Override
    protected void doHide() {
        super.doHide();
        // The view is only made GONE here. The load that onHide starts detaches it.
        mATNativeView.setVisibility(View.GONE);
        // The view is hidden before onHide is reported, so listeners never see a hidden state with
        // the banner still drawn.
        onHide();
    }

    /**
     * Builds the self-rendered banner from the layout named "native_banner_layout". Every id
     * looked up below must exist in that layout, because the found views are used without null
     * checks.
     */
    private void canvasView(){
        if(nativeAd==null){
            Log.e("nativeAd is null.");
            return;
        }
        // Both listeners are set on every render, so each show wires clicks and closes to this
        // handle again.
        nativeAd.setNativeEventListener(new ATNativeEventListener() {
            @Override
            public void onAdImpressed(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
            }

            @Override
            public void onAdClicked(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                // A click also hides the banner.
                onClick();
                hide();
            }

            @Override
            public void onAdVideoStart(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoEnd(ATNativeAdView atNativeAdView) {
            }

            @Override
            public void onAdVideoProgress(ATNativeAdView atNativeAdView, int i) {
            }
        });
        nativeAd.setDislikeCallbackListener(new ATNativeDislikeListener() {
            @Override
            public void onAdCloseButtonClick(ATNativeAdView atNativeAdView, ATAdInfo atAdInfo) {
                onClose();
                hide();
                // Detach on close so that doShow re-adds the view through its getParent() check.
                if (atNativeAdView.getParent() != null) {
                    ((ViewGroup) atNativeAdView.getParent()).removeView(atNativeAdView);
                }
            }
        });
        // Drop the previous render before inflating a new one.
        mATNativeView.removeAllViews();
        //渲染自定义模板
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so attributes on its root that need a parent's
        // params are ignored; an unknown layout name gives id 0, and inflate then throws.
        View selfRenderView = inflater.inflate(context.getResources().getIdentifier("native_banner_layout", "layout", context.getPackageName()), null);
        //自用广告模块：ad_img 广告图片，ad_title 广告标题，ad_desc 广告描述，ad_btn 广告按钮
        FrameLayout mediaView = (FrameLayout) findView(selfRenderView, "ad_img");//视频广告容器，针对视频广告作优先处理
        TextView titleView = (TextView) findView(selfRenderView, "ad_title");
        TextView textView = (TextView) findView(selfRenderView, "ad_desc");
        TextView ctaView = (TextView) findView(selfRenderView, "ad_btn");
        TextView mAppName = (TextView) findView(selfRenderView, "ad_app_name");
        TextView mAppVersion = (TextView) findView(selfRenderView, "ad_app_version");
        TextView mAppDeveloper = (TextView) findView(selfRenderView, "ad_app_developer");
        TextView mAppFunction = (TextView) findView(selfRenderView, "ad_app_function");
        TextView mAppPermissions =
                (TextView) findView(selfRenderView, "ad_app_permissions");
        TextView mAppPrivacyUrl =
                (TextView) findView(selfRenderView, "ad_app_privacy_url");
        TextView mCloseText = (TextView)findView(selfRenderView, "ad_close");


        List<View> clickViews = new ArrayList<>();
        // The extended prepare info is created so the app-info, permission and privacy click lists
        // can be attached further down.
        final ATNativePrepareInfo nativePrepareInfo = new ATNativePrepareExInfo();
        // All content below is read from this material object, which is assumed non-null once
        // nativeAd is.
        ATNativeMaterial nativeMaterial = nativeAd.getAdMaterial();

        // The layout's own close text closes and hides the banner the same way as the ad's close
        // button.
        mCloseText.setOnClickListener(v -> {
            onClose();
            hide();
        });

        //填充广告自渲染视图
        //图片或视频区域
        View mediaAdView = nativeMaterial.getAdMediaView(mediaView);
        List<String> imageList = nativeMaterial.getImageUrlList();
        // Zero or negative dimensions count as unknown and send the layout to the 1024:600 default
        // below.
        int mainImageWidth = nativeMaterial.getMainImageWidth();
        int mainImageHeight = nativeMaterial.getMainImageHeight();
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The media target width is the screen width minus 10 dp, e.g. 1080 - 30 = 1050 px at
        // density 3.
        int realMainImageWidth = metrics.widthPixels - dip2px(context, 10);
        FrameLayout.LayoutParams mainImageParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A wider-than-tall image keeps its aspect ratio, using integer math. For example, 1050 *
        // 720 / 1280 = 590 px high for a 1280x720 image.
        if (mainImageWidth > 0 && mainImageHeight > 0 && mainImageWidth > mainImageHeight) {
            int realMainImageHeight = realMainImageWidth * mainImageHeight / mainImageWidth;
            mainImageParam.width = realMainImageWidth;
            mainImageParam.height = realMainImageHeight;
        } else {
            // The width stays MATCH_PARENT here while the height is still worked out from
            // realMainImageWidth.
            mainImageParam.width = FrameLayout.LayoutParams.MATCH_PARENT;
            // Without usable or landscape dimensions, the height assumes 1024:600. For example,
            // 1050 * 600 / 1024 = 615 px.
            mainImageParam.height = realMainImageWidth * 600 / 1024;//默认1024x600(横幅)
        }
        // Clearing first keeps a re-render from stacking a second media view in the container.
        mediaView.removeAllViews();
        // Media is chosen in this order: the SDK media view (video), then several images, then a
        // single main image. With none of these, the container is hidden.
        if (mediaAdView != null) {
            // A view that already has a parent cannot be added again, so detach it first.
            if (mediaAdView.getParent() != null) {
                ((ViewGroup) mediaAdView.getParent()).removeView(mediaAdView);
            }
            //视频
            mainImageParam.gravity = Gravity.CENTER;
            mediaAdView.setLayoutParams(mainImageParam);
            mediaView.addView(mediaAdView, mainImageParam);
            mediaView.setVisibility(View.VISIBLE);
        } else if (imageList != null && imageList.size() > 1) {
            //多图预览
            MutiImageView mutiImageView = new MutiImageView(context);
            // The multi-image row gets the raw material dimensions for its own aspect math and
            // uses wrap-content params, not mainImageParam.
            mutiImageView.setImageList(imageList, mainImageWidth, mainImageHeight);
            // Registering the row as the main image and as a click view makes a tap on it count as
            // an ad click.
            nativePrepareInfo.setMainImageView(mutiImageView);
            mediaView.addView(mutiImageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT));
            clickViews.add(mutiImageView);
            mediaView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(nativeMaterial.getMainImageUrl())) {
            //单图预览
            ATNativeImageView mainImage = new ATNativeImageView(context);
            mainImage.setImage(nativeMaterial.getMainImageUrl());
            mainImage.setLayoutParams(mainImageParam);
            mediaView.addView(mainImage, mainImageParam);
            nativePrepareInfo.setMainImageView(mainImage);
            clickViews.add(mainImage);
            mediaView.setVisibility(View.VISIBLE);
        } else {
            mediaView.removeAllViews();
            mediaView.setVisibility(View.GONE);
        }
        //title
        String title = nativeMaterial.getTitle();
        // Title, description and CTA each follow one rule. Only non-empty ones are filled,
        // registered with nativePrepareInfo and made clickable. Empty ones are hidden.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            nativePrepareInfo.setTitleView(titleView);
            clickViews.add(titleView);
            titleView.setVisibility(View.VISIBLE);
        } else {
            titleView.setVisibility(View.GONE);
        }
        //desc
        String desc = nativeMaterial.getDescriptionText();
        if (!TextUtils.isEmpty(desc)) {
            textView.setText(desc);
            nativePrepareInfo.setDescView(textView);
            clickViews.add(textView);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
        // cta
        String callToAction = nativeMaterial.getCallToActionText();
        if (!TextUtils.isEmpty(callToAction)) {
            ctaView.setText(callToAction);
            nativePrepareInfo.setCtaView(ctaView);
            clickViews.add(ctaView);
            ctaView.setVisibility(View.VISIBLE);
        } else {
            ctaView.setVisibility(View.GONE);
        }

        ATAdAppInfo appInfo = nativeMaterial.getAdAppInfo();
        // Empty name, version or developer values leave the layout's existing text in place, and
        // these views stay visible.
        if (appInfo != null) {
            // The three lists are handed to the SDK as separate click groups, so taps on app info,
            // permissions and privacy can be told apart.
            List<View> appInfoClickViews = new ArrayList<>();
            List<View> privacyClickViews = new ArrayList<>();
            List<View> permissionClickViews = new ArrayList<>();
            // The app name view is filled but never added to any click list, unlike version,
            // developer and function.
            String name = appInfo.getAppName();
            if (!TextUtils.isEmpty(name)) {
                mAppName.setText(TextUtils.isEmpty(name) ? "" : name);
            }

            String version = appInfo.getAppVersion();
            appInfoClickViews.add(mAppVersion);
            if (!TextUtils.isEmpty(version)) {
                mAppVersion.setText(TextUtils.isEmpty(version) ? "" : version);
            }

            String developer = appInfo.getPublisher();
            appInfoClickViews.add(mAppDeveloper);
            if (!TextUtils.isEmpty(developer)) {
                mAppDeveloper.setText(TextUtils.isEmpty(developer) ? "" : developer);
            }

            String function = appInfo.getFunctionUrl();
            appInfoClickViews.add(mAppFunction);
            if (!TextUtils.isEmpty(function)) {
                mAppFunction.setText(function);
                // The function, permission and privacy views show the raw URL text and are hidden
                // when their URL is empty.
                mAppFunction.setVisibility(View.VISIBLE);
            } else {
                // Hidden app detail links also lose any click listener left from an earlier
                // render.
                mAppFunction.setOnClickListener(null);
                mAppFunction.setVisibility(View.GONE);
            }
            String permissionUrl = appInfo.getAppPermissonUrl();
            permissionClickViews.add(mAppPermissions);
            if (!TextUtils.isEmpty(permissionUrl)) {
                mAppPermissions.setText(permissionUrl);
                mAppPermissions.setVisibility(View.VISIBLE);
            } else {
                mAppPermissions.setOnClickListener(null);
                mAppPermissions.setVisibility(View.GONE);
            }

            String privacyUrl = appInfo.getAppPrivacyUrl();
            privacyClickViews.add(mAppPrivacyUrl);
            if (!TextUtils.isEmpty(privacyUrl)) {
                mAppPrivacyUrl.setText(privacyUrl);
                mAppPrivacyUrl.setVisibility(View.VISIBLE);
            } else {
                mAppPrivacyUrl.setOnClickListener(null);
                mAppPrivacyUrl.setVisibility(View.GONE);
            }

            // The check always passes here, since nativePrepareInfo is created as
            // ATNativePrepareExInfo above.
            if (nativePrepareInfo instanceof ATNativePrepareExInfo) {
                ((ATNativePrepareExInfo) nativePrepareInfo).setAppInfoClickViewList(appInfoClickViews);
                ((ATNativePrepareExInfo) nativePrepareInfo).setPermissionClickViewList(permissionClickViews);
                ((ATNativePrepareExInfo) nativePrepareInfo).setPrivacyClickViewList(privacyClickViews);
            }


        } else {
            // Without app info, every app detail field is hidden.
            mAppName.setVisibility(View.GONE);
            mAppDeveloper.setVisibility(View.GONE);
            mAppFunction.setVisibility(View.GONE);
            mAppPermissions.setVisibility(View.GONE);
            mAppPrivacyUrl.setVisibility(View.GONE);
            mAppVersion.setVisibility(View.GONE);
        }

        // Only the views filled above are clickable.
        nativePrepareInfo.setClickViewList(clickViews);

        // Attach the inflated layout to the ad view first, then register the prepared views with
        // the ad.
        nativeAd.renderAdContainer(mATNativeView, selfRenderView);
        // prepare runs after renderAdContainer so that the views it registers are already inside
        // mATNativeView.
        nativeAd.prepare(mATNativeView, nativePrepareInfo);
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById then returns null.
     */
    private View findView(View parent, String idName){
        // The id is looked up in the parent's resources but under the activity's package name.
        return parent.findViewById(parent.getResources().getIdentifier(idName, "id", context.getPackageName()));
    }

    /**
     * Returns a mipmap resource id by name in the activity's package, or 0 when there is none.
     */
    private int getMipmapId(String name, ATNativeAdView mATNativeAdView) {
        return mATNativeAdView.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 rounds to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
