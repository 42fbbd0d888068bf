package com.elvano.bcore.module.tools;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.view.View;

import com.elvano.android.framework.exception.HttpException;
import com.elvano.bcore.base.BCoreCode;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The tools module started through ToolsModule, its calls grouped by kind. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // a library piece: any app will do
public class ToolsHandlerTest {
    private Activity activity;
    private final ToolsHandler tools = ToolsHandler.getInstance();
    /** method -> json of each onModule("tools", method, json) */
    private final Map<String, JSONObject> answers = new HashMap<>();

    @Before
    public void startModule() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolsModule.getInstance().init(activity, new ToolsModule.ModuleListener() {
            @Override
            public void onModule(String module, String method, String json) {
                assertEquals("tools", module);
                try {
                    answers.put(method, new JSONObject(json));
                } catch (Exception e) {
                    throw new AssertionError(json, e);
                }
            }
        });
    }

    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void alertToastsWithoutButtonsAndAnswersTheButtonPressed() throws Exception {
        assertTrue(tools.alert(params("tools_content", "saved")));
        shadowOf(getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        assertTrue(tools.alert(params("tools_title", "Quit?", "tools_content", "Progress is saved", "tools_button", "OK|Cancel")));
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> cancel = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(cancel, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, answers.get("alert").getInt("code"));
        assertEquals("Cancel", answers.get("alert").getString("data"));
    }

    @Test
    public void copyToClipboardPutsTheValueOnTheClipboard() {
        assertTrue(tools.copyToClipboard(params("value", "GIFT-2024")));
        shadowOf(getMainLooper()).idle();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("GIFT-2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void deviceAndAppQueriesReadTheAppAndDevice() throws Exception {
        assertEquals(activity.getPackageName(), tools.getPackageName(null));
        assertEquals("2001", tools.getMetaData(params("key", "QM_GAMEID")));
        assertEquals(activity.getPackageName(), new JSONObject(tools.getDeviceInfo(null)).getString("package_name"));
        assertTrue(tools.saveData(params("key", "level", "value", "12")));
        assertEquals("12", tools.getData(params("key", "level")));
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.TAIWAN);
            assertEquals("zh-Hant-TW", tools.getLanguage(null));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void serverRequestsEndInTheirFailureBranch() throws Exception {
        // an overseas game, so the device check is sent too
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("is_foreign", true);
        tools.getDeviceCheckInfo(null);
        tools.getClientIPInfo(null);
        shadowOf(getMainLooper()).idle();
        // the hidden hosts are not decoded, so both fail before sending: msg is the HttpException
        assertEquals(-1, answers.get("getDeviceCheckInfo").getInt("code"));
        assertTrue(answers.get("getDeviceCheckInfo").getString("msg").startsWith(HttpException.class.getName()));
        assertEquals(BCoreCode.TOOLS_IPINFO_FAILURE, answers.get("getClientIPInfo").getInt("code"));
        assertTrue(answers.get("getClientIPInfo").getString("msg").startsWith(HttpException.class.getName()));
    }

    @Test
    public void storeReviewAnswersNotAvailable() throws Exception {
        tools.getStoreReview(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(BCoreCode.TOOLS_IPINFO_FAILURE, answers.get("getStoreReview").getInt("code"));
        assertTrue(answers.get("getStoreReview").getString("msg").contains("谷歌商店连接失败"));
    }
}
