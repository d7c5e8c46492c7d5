/*
 * Shows a non-cancelable prompt asking the player to accept a user agreement and privacy policy,
 * optionally listing the permissions to be requested. A static showDialog builds an instance,
 * fills its fields and calls doShow, which sizes the window, loads the layout and passes control
 * to initWebView to wire the buttons, title, permission grid and link text. Agreeing dismisses the
 * prompt and calls listener.onAgreed. Cancelling dismisses it, shows a tip, then finishes the
 * activity and exits the process two seconds later. Display and dismissal go through the inner
 * AlertDialog ad, not through this Dialog's own window.
 */
package com.lt.sdk.base.dpp;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.dpp.utils.PermissionGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class U8ProtocolDialog extends Dialog {

    /**
     * Used for resources, display metrics, finishing on exit, and as the host passed to both link
     * spans.
     */
    private Activity context;
    private IProtocolListener listener;
    /**
     * When null or empty, the permission description and grid are hidden.
     */
    private List<U8PermissionInfo> permissions;
    /**
     * Comma-separated and split in initWebView, so it must be non-null before doShow runs.
     */
    private String protocolUrl;
    /**
     * Matched case-insensitively against "landscape" to pick a 60% width; any other value,
     * including null, gives 90%.
     */
    private String orientation;
    private String customProtocolDesc;
    private String userUrl;
    /**
     * Starts empty so the first showDialog, which never sets it, lets a one-part protocolUrl fill
     * it. For protocolUrl "x", both links then open "x".
     */
    private String userAgreementUrl = "";

    /**
     * Filled by generateData; its size also sets the grid's column count in doScreenAdaptation.
     */
    private List<PermissionGridAdapter.PermissionItemData> permissionLst;

    /**
     * Built without cancel on back or outside touch, so only the two buttons close it.
     */
    private AlertDialog ad;
    /**
     * Defaults to false; when false and the tip layout exists, the protocol tip is hidden and the
     * title changes.
     */
    private boolean showProtocol;

    /**
     * The themeResId reaches only the Dialog superclass, while ad comes from a plain Builder on
     * the same activity.
     */
    public U8ProtocolDialog(Activity context, int themeResId) {
        super(context, themeResId);
        this.context = context;

        ad = new AlertDialog.Builder(this.context).create();
        ad.setCancelable(false);
        ad.setCanceledOnTouchOutside(false);
        ad.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
    }

    /**
     * 统一管理展示逻辑
     */
    private void doShow() {
        // Window attributes are read and set only after show(), as the comment below says.
        ad.show();
        //这句话必须放在ad.show()后面，否则无效
        WindowManager.LayoutParams attrs = ad.getWindow().getAttributes();
        // Worked example: a 1080 px wide portrait screen gives attrs.width 972; a 2400 px wide
        // landscape screen gives 1440.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        float width = 0.9f;
        if ("landscape".equalsIgnoreCase(orientation)) {
            width = 0.6f;
        }
        attrs.width = (int) (dm.widthPixels * width);
        ad.getWindow().setAttributes(attrs);
        Window window = ad.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The layout is resolved by name through ResourceHelper at runtime, so the resource must
        // exist under that name.
        window.setContentView(ResourceHelper.getIdentifier(context, "R.layout.u8_protocol2_dialog_layout"));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        layoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

        window.setAttributes(layoutParams);
        // Must follow setContentView, because every view lookup in initWebView goes through this
        // window.
        initWebView(window);
    }

    /**
     * 初始化弹窗内容
     */

    private void initWebView(Window window) {


        //注册确认按钮
        Button btn = (Button) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_ok");
        // Agreeing runs doRequestPermission, which closes the prompt and then calls the listener.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                doRequestPermission();
            }
        });
        //注册取消按钮
        Button btnCancel = (Button) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_cancel");
        // Declining never calls the listener; the tip is shown, and exitGame schedules the
        // shutdown.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                ResourceHelper.showTip(context, "R.string.u8_permission_exit_tip");
                exitGame();
            }
        });

        // For "a,b", userUrl is "a" and userAgreementUrl is "b". A one-part split fills
        // userAgreementUrl only when showDialog passed none. A split with no parts, such as ",",
        // keeps it. A null protocolUrl throws here.
        String[] urls = protocolUrl.split(",");
        if (urls.length >= 2) {
            userUrl = urls[0];
            userAgreementUrl = urls[1];
        } else if (urls.length == 1 && (userAgreementUrl == null || userAgreementUrl.isEmpty())) {
            userAgreementUrl = urls[0];
        }

        TextView title = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_title");
        LinearLayout protocolLayout = (LinearLayout) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_tip_layout");
        // A layout without the tip section always gets the confirm title, even when showProtocol
        // is false.
        if (showProtocol || protocolLayout == null) {
            title.setText(ResourceHelper.getString(context, "R.string.u8_permission_confirm_title"));
            Log.d("initWebView, show Protocol");
        } else {
            title.setText(ResourceHelper.getString(context, "R.string.u8_permission_title"));
            protocolLayout.setVisibility(View.GONE);
            Log.d("initWebView, not show showProtocol, exchange title");
        }

        //处理权限列表
        TextView desc = (TextView) ResourceHelper.getViewByWindow(window, "R.id.txt_permission_desc");
        RelativeLayout content = (RelativeLayout) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_content");
        if (permissions != null && permissions.size() > 0) {
            Log.d("initWebView, show permission");
            desc.setVisibility(View.VISIBLE);
            content.setVisibility(View.VISIBLE);
            permissionLst = new ArrayList<>();
            // The list is filled by generateData after the adapter is built and before setAdapter.
            PermissionGridAdapter permissionGridAdapter = new PermissionGridAdapter(getContext(), permissionLst);
            generateData();
            GridView grid = (GridView) ResourceHelper.getViewByWindow(window, "R.id.u8_permission_gridview");
            // Runs after generateData because it sizes the grid from the number of items.
            doScreenAdaptation(grid);
            grid.setAdapter(permissionGridAdapter);
        } else {
            desc.setVisibility(View.GONE);
            content.setVisibility(View.GONE);
            Log.d("initWebView, permission is null,not show permission list");
        }

        //处理协议内容
        TextView protocolName = (TextView) ResourceHelper.getViewByWindow(window, "R.id.u8_protocol_tip_text");


        // Without LinkMovementMethod, taps on the ClickableSpans below would not reach their
        // onClick.
        protocolName.setMovementMethod(LinkMovementMethod.getInstance());

        // A non-empty userAgreementUrl gives two links joined by "和"; otherwise one link is cut
        // out of the txt4 string.
        if (userAgreementUrl != null && !userAgreementUrl.isEmpty()) {
            Log.d("initWebView, show protocol and userAgreement");
            SpannableStringBuilder builder = new SpannableStringBuilder(ResourceHelper.getString(context, "R.string.u8_permission_confirm_txt3"));
            int start = builder.length();
            builder.append("《用户协议》");
            int end = builder.length();
            // The first link opens userAgreementUrl, which is the second comma part when there is
            // one. The second link below opens the first part, or the whole trimmed protocolUrl
            // when it has one part.
            builder.setSpan(new UserClickableSpan(context, userAgreementUrl.trim()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append("和");

            start = builder.length();
            builder.append("《隐私政策》");
            end = builder.length();

            builder.setSpan(new ProtocolClickableSpan(context, (userUrl != null ? userUrl : protocolUrl).trim()), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            builder.append("。");

            protocolName.setText(builder);
        } else {
            Log.d("initWebView, only show protocol");
            // The txt4 string must contain both 《 and 》; the span covers 《 through 》 inclusive,
            // since indexOf("》") + 1 is the end.
            SpannableString spannableString = new SpannableString(ResourceHelper.getString(context, "R.string.u8_permission_confirm_txt4"));
            spannableString.setSpan(new ProtocolClickableSpan(context, protocolUrl.trim()),
                    spannableString.toString().indexOf("《"),
                    spannableString.toString().indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#4EADE7")),
                    spannableString.toString().indexOf("《"),
                    spannableString.toString().indexOf("》") + 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            protocolName.setText(spannableString);
        }
    }

    /**
     * 不同意用户协议关闭游戏
     */
    public void exitGame() {
        // The 2000 ms delay on the main looper leaves the exit tip on screen before finish and
        // System.exit(0) end the process.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    context.finish();
                    System.exit(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 2000);

    }

    /**
     * 点下一步开始申请权限
     */
    public void doRequestPermission() {
            // Dismisses first, so the prompt is gone before onAgreed runs; with a null listener it
            // only closes.
            dismiss();
            if (listener != null) {
                listener.onAgreed();
            }
    }


    /**
     * 数据初始化
     */
    private void generateData() {
        // Each permission's group is lowercased into a drawable name: group "STORAGE" gives
        // "R.drawable.U8_storage". The entry's text is its getCname value.
        for (U8PermissionInfo e : permissions) {
            PermissionGridAdapter.PermissionItemData item =
                    new PermissionGridAdapter.PermissionItemData("R.drawable.U8_" + e.getGroup().toLowerCase(), e.getCname());
            permissionLst.add(item);
        }
    }

    /**
     * 计算屏幕适配
     */
    private void doScreenAdaptation(GridView grid) {
        // Worked example at density 2.0 with 3 permissions: gWidth = 3 * 84 * 2 = 504 px and
        // mWidth = 160 px. That leaves 4 dp per column beyond the item width, of which 3 px is
        // used as spacing.
        int gvNum = permissionLst.size();//每个权限一列，列数即权限数
        //适配屏幕
        DisplayMetrics metrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;  //屏幕像素密度
        int gWidth = (int) (gvNum * 84 * density);
        int mWidth = (int) (80 * density); //单个item的宽

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        grid.setLayoutParams(params);
        grid.setColumnWidth(mWidth); // 设置列表项宽
        grid.setHorizontalSpacing(3); // 设置列表项水平间距
        // NO_STRETCH keeps columns at mWidth instead of spreading them across the 504 px grid.
        grid.setStretchMode(GridView.NO_STRETCH);
        grid.setNumColumns(gvNum);


    }

    @Override
    public void dismiss() {

        // Closes ad, not this Dialog; it does nothing when ad is null and only prints any
        // exception from ad.dismiss.
        if (ad == null) {
            return;
        }

        try {

            ad.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaves permissions empty and showProtocol false. A null listener returns before doShow, so
     * nothing is shown. customProtocolDesc is only logged and stored.
     */
    public static void showDialog(Activity context, String protocolUrl, String orientation, String customProtocolDesc, IProtocolListener listener) {
        Log.d("show permission dialog. the protocol url is :" + protocolUrl + ";customProtocolDesc is:" + customProtocolDesc);
        U8ProtocolDialog dialog = new U8ProtocolDialog(context, ResourceHelper.getIdentifier(context, "R.style.u8_permission_dialog"));
        dialog.listener = listener;
        dialog.protocolUrl = protocolUrl;
        dialog.orientation = orientation;
        dialog.customProtocolDesc = customProtocolDesc;
        if (listener == null) {
            return;
        }
        dialog.doShow();

    }
    /**
     * Shows even when the listener is null, in which case agreeing only closes the prompt. A null
     * or empty userAgreementUrl lets a one-part protocolUrl supply the agreement link.
     */
    public static void showDialog(Activity context,boolean showProtocol, String protocolUrl, String userAgreementUrl, String orientation, List<U8PermissionInfo> permissions, IProtocolListener listener) {
        U8ProtocolDialog dialog = new U8ProtocolDialog(context, ResourceHelper.getIdentifier(context, "R.style.u8_permission_dialog"));
        dialog.listener = listener;
        dialog.permissions = permissions;
        dialog.protocolUrl = protocolUrl;
        dialog.userAgreementUrl = userAgreementUrl;
        dialog.orientation = orientation;
        dialog.showProtocol = showProtocol;
        dialog.doShow();
    }

    /**
     * Opens its URL through U8ProtocolActivity.showUserAgreement. The empty updateDrawState keeps
     * ClickableSpan's default link colour and underline off, so the link colour comes only from
     * the paired ForegroundColorSpan.
     */
    private static class UserClickableSpan extends ClickableSpan {
        private Activity activity;
        private String url;

        public UserClickableSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            U8ProtocolActivity.showUserAgreement(activity, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }

    /**
     * Same as UserClickableSpan except that a click goes to U8ProtocolActivity.showProtocol. It is
     * used for the privacy-policy link and for the single link in the txt4 text.
     */
    private static class ProtocolClickableSpan extends ClickableSpan {
        private Activity activity;
        private String url;

        public ProtocolClickableSpan(Activity activity, String url) {
            this.activity = activity;
            this.url = url;
        }

        @Override
        public void onClick(View v) {
            U8ProtocolActivity.showProtocol(activity, url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {

        }
    }
}
