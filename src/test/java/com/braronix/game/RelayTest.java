/*
 * Runs the game under a channel named "relay" instead of "braronix" by rewriting the channel key
 * in the config.properties the SDK reads from its assets. This makes the SDK load the relay
 * plugin. The test then checks that login, payment and role reports go through the SDK server to
 * that plugin, and reads what the plugin received from its static lastPay and lastRole fields.
 * ChannelConfig is a Robolectric shadow of AssetManager that reaches the real open through the
 * Assets reflector and alters only that one file.
 */
package com.braronix.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.AssetManager;

import com.braronix.sdk.BraroNixSDKManager;
import com.qm.sdk.relay.BraroNixSDK;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** A channel other than "braronix": its login, pay and role results relayed through the SDK server. */
@Config(shadows = RelayTest.ChannelConfig.class)
public class RelayTest extends GameHarness {

    @Test
    public void channelLoginPayAndRoleAreRelayed() {
        assertEquals("relay", BraroNixSDKManager.getChannelName());
        assertTrue(BraroNixSDKManager.getSdkImpl() instanceof BraroNixSDK);
        // These fields are static and outlive a single test, so they are cleared to make sure the
        // values checked come from this run.
        BraroNixSDK.lastPay = null;
        BraroNixSDK.lastRole = null;

        // the channel's verified user: openid gives the SDK account, whose login the game gets
        game.get().login();
        assertTrue(waitForEvent("onLoginSuccess"));

        game.get().pay("6");
        // The game still receives payError for this order. What is checked is that the plugin got
        // it, with the server's order id in attach and the mapped product id.
        assertTrue(waitForEvent("payError"));
        assertEquals(server().lastOrderId(), BraroNixSDK.lastPay.attach);
        assertEquals("gems60", BraroNixSDK.lastPay.productID);

        game.get().reportRole(true, "1");
        assertTrue(waitForEvent("upLoadSucced"));
        assertEquals("r1001", BraroNixSDK.lastRole.roleId);

        // an order the server refuses never reaches the channel's cashier
        BraroNixSDK.lastPay = null;
        // Clearing the events makes waitForEvent and event see only the second payment's outcome.
        GameActivity.EVENTS.clear();
        game.get().pay("0");
        assertTrue(waitForEvent("payError"));
        // The amount "0" is refused by the server with code 0, and lastPay stays null, because the
        // order never reached the plugin.
        assertEquals("payError code=0 msg=订单金额错误", event("payError"));
        assertNull(BraroNixSDK.lastPay);
    }

    /** assets/config.properties as the channel's build has it: the SDK's own, with channel "relay". */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class ChannelConfig extends ShadowArscAssetManager14 {
        @RealObject
        private AssetManager assets;

        @Implementation
        protected InputStream open(String fileName) throws IOException {
            // @Direct calls AssetManager's real open rather than this shadow, so the call does not
            // recurse back into itself.
            InputStream in = reflector(Assets.class, assets).open(fileName);
            if (!"config.properties".equals(fileName)) {
                return in;
            }
            Properties config = new Properties();
            // Loading and storing again keeps every other key as it was. Only the channel is
            // overwritten.
            config.load(in);
            config.setProperty("channel", "relay");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            config.store(out, null);
            return new ByteArrayInputStream(out.toByteArray());
        }
    }

    @ForType(AssetManager.class)
    interface Assets {
        @Direct
        InputStream open(String fileName) throws IOException;
    }
}
