/*
 * Hosts the example game's single screen and drives every SDK call from it. The activity hands its
 * base context, each lifecycle event, new intents, activity results, back presses, configuration
 * changes and permission results to the SDK singleton, and always calls super first. Buttons built
 * in onCreate call login, pay, reportRole, verifiedInfo, logout and exit. Each SDK callback
 * becomes one line through print. Login runs only from its button or from the agreement callback
 * registered in onCreate, so without a tap the first login comes only after that callback fires.
 */
package com.braronix.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.braronix.sdk.BraroNixSDKManager;
import com.braronix.sdk.bean.RoleInfo;
import com.braronix.sdk.listener.LoginResultParam;
import com.braronix.sdk.listener.OnExitCallback;
import com.braronix.sdk.listener.OnLoginCallback;
import com.braronix.sdk.listener.OnPayCallback;
import com.braronix.sdk.listener.OnUploadCallback;
import com.braronix.sdk.listener.OnVerifiedInfoCallback;
import com.braronix.sdk.listener.PayParam;
import com.braronix.sdk.listener.VerifiedInfoResult;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The example game's one screen: it forwards its lifecycle to the SDK, logs in once the player
 * agreed to the SDK's agreement, and has a button for each other SDK call. It prints every
 * callback it receives, and keeps them in {@link #EVENTS}.
 */
public class GameActivity extends Activity {
    /**
     * Shared by all instances and read by GameStart after the run. A copy-on-write list lets
     * callbacks add from any thread while another thread joins it into one string.
     */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * Taken from the SDK singleton in onCreate, so button actions and lifecycle forwards rely on
     * onCreate having run first.
     */
    private BraroNixSDKManager sdk;

    /**
     * Records an event in EVENTS and echoes it to standard output with a [game] prefix, so the
     * printed log and the list carry the same text.
     */
    static void print(String event) {
        EVENTS.add(event);
        System.out.println("[game] " + event);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Uses getInstance directly because attachBaseContext runs before onCreate, when the sdk
        // field is still null.
        BraroNixSDKManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sdk = BraroNixSDKManager.getInstance();
        // The buttons stack vertically inside a ScrollView so all seven stay reachable on a short
        // screen.
        LinearLayout buttons = new LinearLayout(this);
        buttons.setOrientation(LinearLayout.VERTICAL);
        addButton(buttons, "Login", () -> login());
        // Pays a fixed amount of "6", which PayParam reads as yuan.
        addButton(buttons, "Pay", () -> pay("6"));
        // Create role reports level 1 with isCreateRole true. Level up reports the same role at
        // level 2 with it false.
        addButton(buttons, "Create role", () -> reportRole(true, "1"));
        addButton(buttons, "Level up", () -> reportRole(false, "2"));
        addButton(buttons, "Verified info", () -> verifiedInfo());
        addButton(buttons, "Logout", () -> sdk.logout(this));
        addButton(buttons, "Exit", () -> exit());
        ScrollView column = new ScrollView(this);
        column.addView(buttons);
        setContentView(column);

        sdk.onCreate(this);
        sdk.setUserLogoutCallback(() -> print("onLogout"));
        // Agreeing in the SDK's popup logs onAgreementClick and then starts login at once, with no
        // button tap.
        sdk.setAgreementClickCallBack(() -> {
            print("onAgreementClick");
            login();
        });
    }

    /**
     * Wraps a Runnable as the button's click listener and appends the button to parent in call
     * order, which fixes the on-screen order.
     */
    private void addButton(LinearLayout parent, String text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        parent.addView(button);
    }

    void login() {
        // The false argument goes to the SDK unchanged. On success only the top-level token and
        // username are printed, not those inside getData().
        sdk.login(this, false, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam result) {
                print("onLoginSuccess token=" + result.getToken() + " username=" + result.getUsername());
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                print("onLoginFailure code=" + code + " msg=" + msg);
            }
        });
    }

    void pay(String money) {
        PayParam param = new PayParam();
        param.money = money;
        param.productName = "60 gems";
        param.productDesc = "a bag of 60 gems";
        param.productID = "gems60";
        param.roleId = "r1001";
        param.roleName = "Knight";
        param.roleLevel = "2";
        param.serverid = "s1";
        param.serverName = "Server 1";
        // The attach value is unique per call because it uses the current millisecond count, e.g.
        // 12345678 gives "game-order-12345678".
        param.attach = "game-order-" + System.currentTimeMillis();
        sdk.pay(this, param, new OnPayCallback() {
            @Override
            public void paySuccess(int code, String msg) {
                print("paySuccess code=" + code + " msg=" + msg);
            }

            @Override
            public void payError(int code, String msg) {
                print("payError code=" + code + " msg=" + msg);
            }
        });
    }

    void reportRole(boolean create, String level) {
        RoleInfo role = new RoleInfo();
        role.serverId = "s1";
        role.serverName = "Server 1";
        role.roleId = "r1001";
        role.roleName = "Knight";
        role.roleLevel = level;
        role.vipLevel = "0";
        role.roleBalance = "100";
        role.partyName = "Guild";
        // The create time is in whole seconds: 12345678 milliseconds divide to 12345 and become
        // the string "12345".
        role.roleCreateTime = String.valueOf(System.currentTimeMillis() / 1000);
        role.isCreateRole = create;
        sdk.updateGameRoleData(this, role, new OnUploadCallback() {
            @Override
            public void upLoadSucced() {
                print("upLoadSucced");
            }

            @Override
            public void upLoadFail(int code, String msg) {
                print("upLoadFail code=" + code + " msg=" + msg);
            }
        });
    }

    void verifiedInfo() {
        sdk.getVerifiedInfo(this, new OnVerifiedInfoCallback() {
            @Override
            public void requestSucc(VerifiedInfoResult result) {
                print("requestSucc verified=" + result.getData().isIs_verified()
                        + " realname=" + result.getData().getRealname());
            }

            @Override
            public void requestFail(int code, String msg) {
                print("requestFail code=" + code + " msg=" + msg);
            }
        });
    }

    void exit() {
        sdk.exit(this, new OnExitCallback() {
            @Override
            public void success() {
                print("exit success");
            }

            @Override
            public void fail() {
                print("exit cancelled");
            }
        });
    }

    /**
     * Each hook from here to the end calls super first, then passes this activity and the same
     * arguments to the SDK, one SDK method per hook.
     */
    @Override
    protected void onStart() {
        super.onStart();
        sdk.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        sdk.onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        sdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        sdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        sdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sdk.onBackPressed(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        sdk.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        sdk.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
