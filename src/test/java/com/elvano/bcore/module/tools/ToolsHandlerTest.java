/*
 * Exercises ToolsHandler after ToolsModule is initialised on a Robolectric activity: alert,
 * clipboard, device info, saved key–value data and screen brightness. Each call takes a map of
 * named parameters built by params(). Calls that answer later report through the ModuleListener,
 * which keeps the parsed JSON under the method name in answers. Checks on toasts, dialogs and the
 * clipboard come after an idle of the main looper, which first runs anything queued there.
 */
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
import android.view.WindowManager;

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
                // An answer from any other module fails the test, and a reply that isn't valid
                // JSON fails with that reply as the message.
                assertEquals("tools", module);
                try {
                    // A later answer for the same method replaces the earlier one.
                    answers.put(method, new JSONObject(json));
                } catch (Exception e) {
                    throw new AssertionError(json, e);
                }
            }
        });
    }

    /**
     * Reads the arguments as key, value pairs, so params("key", "level", "value", "12") gives
     * {key=level, value=12}. An odd count reaches past the array's end and throws.
     */
    private static Map<String, Object> params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    @Test
    public void alertToastsWithoutButtonsAndAnswersTheButtonPressed() throws Exception {
        // With content but no buttons, the alert shows as a toast.
        assertTrue(tools.alert(params("tools_content", "saved")));
        shadowOf(getMainLooper()).idle();
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        // Buttons come as one string split on "|", here OK and Cancel, and a dialog is shown
        // instead of a toast.
        assertTrue(tools.alert(params("tools_title", "Quit?", "tools_content", "Progress is saved", "tools_button", "OK|Cancel")));
        shadowOf(getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<View> cancel = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(cancel, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        cancel.get(0).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Pressing Cancel closes the dialog and answers code 1, with the pressed button's text as
        // data.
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
    public void deviceInfoAndSavedDataAreReadBack() throws Exception {
        // getDeviceInfo accepts null and returns JSON whose package_name is the host activity's
        // package.
        assertEquals(activity.getPackageName(), new JSONObject(tools.getDeviceInfo(null)).getString("package_name"));
        assertTrue(tools.saveData(params("key", "level", "value", "12")));
        assertEquals("12", tools.getData(params("key", "level")));
    }

    @Test
    public void savedDataLongerThanTheReadBufferKeepsItsCharacters() {
        // 400 copies of a character that takes three bytes in UTF-8 make 1200 bytes in all. A
        // second key is saved after it, so the read must pick out the right entry and return every
        // character whole.
        String name = new String(new char[400]).replace("\0", "勇");
        assertTrue(tools.saveData(params("key", "hero", "value", name)));
        assertTrue(tools.saveData(params("key", "level", "value", "12")));
        assertEquals(name, tools.getData(params("key", "hero")));
    }

    /** An activity that notes the brightness its window manager is given. */
    public static class LitActivity extends Activity {
        /**
         * Starts at BRIGHTNESS_OVERRIDE_NONE, so the assertion fails unless the window's
         * attributes really changed.
         */
        float brightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
            super.onWindowAttributesChanged(params);
            brightness = params.screenBrightness;
        }
    }

    @Test
    public void screenLightIsAppliedToTheWindow() {
        LitActivity lit = Robolectric.buildActivity(LitActivity.class).setup().get();
        // The listener is null because setScreenLight sends no answer; what matters is the
        // activity whose window it changes.
        ToolsModule.getInstance().init(lit, null);
        tools.setScreenLight(params("value", "0.5"));
        // The string "0.5" must reach the window as the float 0.5.
        assertEquals(0.5f, lit.brightness, 0f);
    }
}
