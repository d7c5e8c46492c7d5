/*
 * Drives both forms of U8ProtocolDialog.showDialog under Robolectric and checks the dialog: its
 * title, which sections show, the permission grid, the links in the tip text and the pages they
 * open, and the cancel path. Views and strings are found by name through ResourceHelper, so the
 * tests follow the layout's id names.
 */
package com.lt.sdk.base.dpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lt.sdk.base.common.utils.ResourceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class U8ProtocolDialogTest {
    private Activity activity;
    /**
     * Counts listener calls; JUnit makes a new instance for each test, so the count starts at 0
     * every time.
     */
    private int agreed;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T find(Dialog dialog, String id) {
        // Builds "R.id.<id>" so that ResourceHelper can resolve it in the app's package.
        return (T) dialog.findViewById(ResourceHelper.getIdentifier(activity, "R.id." + id));
    }

    private String string(String name) {
        return ResourceHelper.getString(activity, "R.string." + name);
    }

    @Test
    public void firstOverloadOpensWithoutProtocolOrPermissionsAndAgreeCallsTheListener() {
        U8ProtocolDialog.showDialog(activity, "https://p.test/privacy", "portrait", "", null);
        // Without a listener, no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());

        U8ProtocolDialog.showDialog(activity, "https://p.test/privacy", "portrait", "", () -> agreed++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(string("u8_permission_title"), this.<TextView>find(dialog, "u8_permission_title").getText().toString());
        // The short form shows neither the protocol tip nor the permission section.
        assertEquals(View.GONE, find(dialog, "u8_protocol_tip_layout").getVisibility());
        assertEquals(View.GONE, find(dialog, "u8_permission_content").getVisibility());
        find(dialog, "u8_protocol_ok").performClick();
        assertFalse(dialog.isShowing());
        // One tap on ok dismisses the dialog and calls the listener exactly once.
        assertEquals(1, agreed);
    }

    @Test
    public void secondOverloadShowsOneGridCellPerPermissionAndTheProtocolBlock() {
        // The long form with showProtocol true shows the confirm title and the tip, and each
        // permission becomes one grid cell.
        U8ProtocolDialog.showDialog(activity, true, "https://p.test/privacy", "https://u.test/user", "landscape",
                Arrays.asList(new U8PermissionInfo("STORAGE", "存储"), new U8PermissionInfo("LOCATION", "位置")), null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string("u8_permission_confirm_title"), this.<TextView>find(dialog, "u8_permission_title").getText().toString());
        assertEquals(View.VISIBLE, find(dialog, "u8_protocol_tip_layout").getVisibility());
        GridView grid = find(dialog, "u8_permission_gridview");
        assertEquals(2, grid.getAdapter().getCount());
        // Cell 1 is the second permission: its icon has a drawable and its text is that
        // permission's name.
        ViewGroup cell = (ViewGroup) grid.getAdapter().getView(1, null, grid);
        assertNotNull(((ImageView) cell.getChildAt(0)).getDrawable());
        assertEquals("位置", ((TextView) cell.getChildAt(1)).getText().toString());

        // An empty permission list hides the permission section.
        U8ProtocolDialog.showDialog(activity, true, "https://p.test/privacy", "", "portrait", Collections.emptyList(), null);
        assertEquals(View.GONE, find(ShadowDialog.getLatestDialog(), "u8_permission_content").getVisibility());
    }

    @Test
    public void aLinkOpensItsUrlInTheProtocolActivitysWebView() {
        U8ProtocolDialog.showDialog(activity, "https://p.test/privacy", "portrait", "", () -> agreed++);
        Spanned tip = (Spanned) this.<TextView>find(ShadowDialog.getLatestDialog(), "u8_protocol_tip_text").getText();
        ClickableSpan[] links = tip.getSpans(0, tip.length(), ClickableSpan.class);
        // The tip carries two links: the user agreement first, then the privacy policy.
        assertEquals(2, links.length);
        // The span covers the user agreement title, including its book-title marks.
        assertEquals("《用户协议》", tip.subSequence(tip.getSpanStart(links[0]), tip.getSpanEnd(links[0])).toString());
        links[1].onClick(null);
        // Builds the protocol page from the intent the click started, then reads the WebView as
        // the content view's first child.
        U8ProtocolActivity page = Robolectric.buildActivity(U8ProtocolActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://p.test/privacy", shadowOf(webView).getLastLoadedUrl());

        // A user agreement url of its own stays; "privacy,user" gives each link its part.
        assertEquals(Arrays.asList("https://u.test/user", "https://p.test/privacy"),
                openedUrls(true, "https://p.test/privacy", "https://u.test/user"));
        assertEquals(Arrays.asList("https://u.test/user", "https://p.test/privacy"),
                openedUrls(false, "https://p.test/privacy,https://u.test/user", ""));

        // Without a user agreement url there is one link.
        U8ProtocolDialog.showDialog(activity, false, "", "", "portrait", null, null);
        tip = (Spanned) this.<TextView>find(ShadowDialog.getLatestDialog(), "u8_protocol_tip_text").getText();
        assertEquals(1, tip.getSpans(0, tip.length(), ClickableSpan.class).length);
    }

    private List<String> openedUrls(boolean showProtocol, String protocolUrl, String userAgreementUrl) {
        U8ProtocolDialog.showDialog(activity, showProtocol, protocolUrl, userAgreementUrl, "portrait", null, null);
        Spanned tip = (Spanned) this.<TextView>find(ShadowDialog.getLatestDialog(), "u8_protocol_tip_text").getText();
        List<String> urls = new ArrayList<>();
        for (ClickableSpan link : tip.getSpans(0, tip.length(), ClickableSpan.class)) {
            link.onClick(null);
            // Each click's intent is popped straight after the click, so the urls come out in link
            // order.
            urls.add(shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        }
        return urls;
    }

    @Test
    public void cancelClosesTheDialogAndShowsTheExitTip() {
        U8ProtocolDialog.showDialog(activity, "https://p.test/privacy", "portrait", "", () -> agreed++);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Cancel dismisses the dialog, shows the exit tip toast and never calls the listener.
        find(dialog, "u8_protocol_cancel").performClick();
        assertFalse(dialog.isShowing());
        assertEquals(string("u8_permission_exit_tip"), ShadowToast.getTextOfLatestToast());
        assertEquals(0, agreed);
        // exitGame ends the process after its delay: the test stops before that.
        assertFalse(activity.isFinishing());
    }
}
