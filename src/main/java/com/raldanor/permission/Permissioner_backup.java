/*
 * Runs a one-at-a-time runtime permission flow for an Activity. star walks the configured array
 * from index 0, skips entries that are already granted, asks for the first missing one and ends in
 * the callback's onSuccess or onFail. The host Activity must forward its
 * onRequestPermissionsResult, onActivityResult and onResume calls, because those calls resume the
 * walk at mRequestPosition. Two marker strings open the overlay and write-settings system screens
 * instead of the normal permission dialog. A stored boolean per permission, read with default
 * true, records whether that permission was ever requested, so a later denial with no rationale
 * leads to a dialog that offers the app details settings screen.
 */
package com.raldanor.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * All flow state lives in instance fields shared by the public entry points and the dialog
 * listeners, so one instance serves one Activity with one request code.
 */
@Deprecated
public class Permissioner_backup {
    /**
     * Entries are Android permission names or the two marker strings, asked in array order; a null
     * or empty array makes star report success at once.
     */
    private String[] mPermissions;//权限申请列表
    private Activity mPermissionActivity;
    /**
     * The same code is passed to requestPermissions and startActivityForResult, so both result
     * callbacks drop anything carrying another code.
     */
    private int mRequestCode;//权限请求码
    private PUDOnRequestPermissionsResultCallback mResultCallback;
    /**
     * Set as soon as star is entered and cleared wherever the flow ends, so a second star call
     * while a dialog or request is pending returns without doing anything.
     */
    private boolean interfaceStar = false;
    /**
     * True only after requests have actually started; the three forwarded callbacks ignore every
     * call while it is false.
     */
    private boolean star = false;
    /**
     * Index of the entry being handled; it is reset to 0 per run and advanced each time an entry
     * is found granted.
     */
    private int mRequestPosition = 0;
    /**
     * Permission whose settings screen was opened; onResume uses it to re-check after the user
     * returns, and onActivityResult clears it.
     */
    private String mOnResumePermission;

    public Permissioner_backup(String[] permissions, Activity permissionActivity, int requestCode, PUDOnRequestPermissionsResultCallback resultCallback) {
        mPermissions = permissions;
        mPermissionActivity = permissionActivity;
        mRequestCode = requestCode;
        mResultCallback = resultCallback;
    }

    public boolean isInterfaceStar() {
        return interfaceStar;
    }

    public boolean isStar() {
        return star;
    }

    /**
     * Below API 23, or when the app targets below 23, runtime permissions do not apply and success
     * is reported without asking. With isShowDialog, an explanatory dialog comes before the first
     * request, but only if the stored flag says it has never been shown.
     */
    public void star(boolean isShowDialog) {
        if (isInterfaceStar()) {
            return;
        }
        interfaceStar = true;
        // Both flags are reset before the callback, so the callback may call star again without
        // being blocked.
        if (mPermissions == null || mPermissions.length == 0) {
            interfaceStar = false;
            star = false;
            mResultCallback.onSuccess();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                mPermissionActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            // Stored flag with default false, so the intro dialog appears at most once for as long
            // as the stored value survives.
            boolean isShowed = PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).loadBooleanKey("isShowDialog", false);

            if (isShowDialog && !isShowed) {
                // Saved before the dialog is shown, so the dialog will not reappear even if the
                // user picks cancel.
                PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).saveBooleanKey("isShowDialog", true);

                AlertDialog.Builder dialog = new AlertDialog.Builder(mPermissionActivity);
                dialog.setTitle("提示");
                dialog.setMessage("即将开始权限申请，请勿拒绝任何一个权限，否则将导致游戏无法进入，谢谢");
                dialog.setPositiveButton("开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        starRequestPermission();
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mPermissionActivity, "您已取消权限申请，游戏初始化失败", Toast.LENGTH_LONG).show();
                        star = false;
                        interfaceStar = false;
                        mResultCallback.onFail();
                    }
                });
                // Not cancelable, so back cannot dismiss it; a dismissal would leave interfaceStar
                // true with no callback ever fired.
                dialog.setCancelable(false);
                dialog.show();
            } else {
                starRequestPermission();
            }
        } else {
            interfaceStar = false;
            star = false;
            mResultCallback.onSuccess();
        }
    }

    /**
     * Restarting at 0 makes every run re-check the whole list, so permissions granted earlier are
     * skipped quickly.
     */
    private void starRequestPermission() {
        star = true;
        mRequestPosition = 0;
        requestPermission(mRequestPosition);
    }

    /**
     * Each skipped entry advances mRequestPosition and recurses. For example, with entries A, B, C
     * where A and B are granted, the calls go 0, 1, 2 and only C is requested. The canDrawOverlays
     * and canWrite calls need API 23, which the callers check first.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void requestPermission(int position) {
        // Running past the end means every entry was granted, so the flow finishes with success.
        if (position >= mPermissions.length) {
            star = false;
            interfaceStar = false;
            mResultCallback.onSuccess();
            return;
        }
        // requestPermissions takes an array, and only one permission is asked per request, so the
        // current entry is wrapped alone.
        final String[] currentPermission = {mPermissions[position]};
        if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(mPermissions[position]) && Settings.canDrawOverlays(mPermissionActivity)) {
            mRequestPosition++;
            requestPermission(mRequestPosition);
        } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(mPermissions[position]) && Settings.System.canWrite(mPermissionActivity)) {
            mRequestPosition++;
            requestPermission(mRequestPosition);
        } else if (ContextCompat.checkSelfPermission(mPermissionActivity, mPermissions[position]) == PackageManager.PERMISSION_GRANTED) {
            mRequestPosition++;
            requestPermission(mRequestPosition);
        } else {
            // Special screens: remember the entry for onResume and open its system screen. The
            // outcome arrives in onActivityResult under mRequestCode.
            if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(mPermissions[position])) {
                mOnResumePermission = mPermissions[position];
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + mPermissionActivity.getPackageName()));
                mPermissionActivity.startActivityForResult(intent, mRequestCode);
            } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(mPermissions[position])) {
                mOnResumePermission = mPermissions[position];
                Intent intent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS", Uri.parse("package:" + mPermissionActivity.getPackageName()));
                mPermissionActivity.startActivityForResult(intent, mRequestCode);
            } else {
                // 每个权限首次申请时标记为true，申请后置为false
                if (ActivityCompat.shouldShowRequestPermissionRationale(mPermissionActivity, mPermissions[position])
                        || PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).loadBooleanKey(currentPermission[0], true)) {
                    ActivityCompat.requestPermissions(mPermissionActivity,
                            currentPermission, mRequestCode);
                    // Cleared after the first real request. From then on, a false rationale means
                    // the system will no longer show its dialog for this permission, which routes
                    // later denials to the settings dialog.
                    PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).saveBooleanKey(currentPermission[0], false);
                } else {
                    // The permission was asked before and the system gives no rationale, so its
                    // dialog would not appear; the user is sent to the app details screen instead.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mPermissionActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("需要赋予权限：" + mPermissions[mRequestPosition] + "，不开启将无法正常工作！");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mPermissionActivity, "申请权限失败，请手动至\"设置\"-\"应用权限\"页面设置，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                            star = false;
                            interfaceStar = false;
                            mResultCallback.onFail();
                        }
                    });
                    dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mOnResumePermission = mPermissions[mRequestPosition];
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"
                                    + mPermissionActivity.getPackageName()));
                            mPermissionActivity.startActivityForResult(intent, mRequestCode);
                        }
                    });
                    // Not cancelable, so the user must either fail the flow or go to settings, and
                    // neither path leaves the flags stuck.
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            }
        }
    }

    /**
     * Only grantResults[0] is read, since each request carries a single permission. An empty
     * result array counts as a denial.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (!star) {
            return;
        }
        if (requestCode != mRequestCode) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                mPermissionActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return;
        }
        if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
            // Example: with 3 entries, a grant at position 2 satisfies 2 >= 2 and finishes; a
            // grant at position 1 moves to 2, and requestPermission re-checks that entry before
            // asking.
            if (mRequestPosition >= mPermissions.length - 1) {
                star = false;
                interfaceStar = false;
                mResultCallback.onSuccess();
            } else {
                mRequestPosition++;
                requestPermission(mRequestPosition);
            }
        } else {
            // Matches a returned name against the current entry. If nothing matches, for instance
            // an empty permissions array, the method returns and the flow keeps waiting.
            String needPermission = null;
            for (String permission : permissions) {
                if (mRequestPosition >= mPermissions.length) {
                    break;
                }
                if (permission.equals(mPermissions[mRequestPosition])) {
                    needPermission = permission;
                }
            }
            if (TextUtils.isEmpty(needPermission)) {
                return;
            }
            // While the system can still show its dialog, or the permission was never requested,
            // the user is warned and the same permission is asked again right away.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mPermissionActivity, needPermission)
                    || PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).loadBooleanKey(needPermission, true)) {
                Toast.makeText(mPermissionActivity, "请勿拒绝该权限，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                requestPermission(mRequestPosition);
            } else {
                // A dialog is shown only while the permission is still denied.
                if (ActivityCompat.checkSelfPermission(mPermissionActivity, needPermission) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mPermissionActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("需要赋予权限：" + mPermissions[mRequestPosition] + "，不开启将无法正常工作！");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mPermissionActivity, "申请权限失败，请手动至\"设置\"-\"应用权限\"页面设置，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                            star = false;
                            interfaceStar = false;
                            mResultCallback.onFail();
                        }
                    });
                    dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mOnResumePermission = mPermissions[mRequestPosition];
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"
                                    + mPermissionActivity.getPackageName()));
                            mPermissionActivity.startActivityForResult(intent, mRequestCode);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                }
            }
        }
    }

    /**
     * Handles returns from the overlay, write-settings and app details screens. resultCode and
     * data are ignored, because the grant state is read again from the system.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!star) {
            return;
        }
        if (requestCode != mRequestCode) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                mPermissionActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return;
        }
        // Guards the index lookups below against a position that has already run past the end.
        if (mRequestPosition >= mPermissions.length) {
            return;
        }
        // Android delivers onActivityResult before onResume, so clearing this here stops onResume
        // from handling the same return a second time.
        mOnResumePermission = null;
        if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(mPermissions[mRequestPosition])) {
            // Granted: finish at the last entry or move to the next one. Not granted: warn and
            // reopen the same screen through requestPermission.
            if (Settings.canDrawOverlays(mPermissionActivity)) {
                if (mRequestPosition >= mPermissions.length - 1) {
                    star = false;
                    interfaceStar = false;
                    mResultCallback.onSuccess();
                } else {
                    mRequestPosition++;
                    requestPermission(mRequestPosition);
                }
            } else {
                Toast.makeText(mPermissionActivity, "请勿拒绝该权限，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                requestPermission(mRequestPosition);
            }

        } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(mPermissions[mRequestPosition])) {
            if (Settings.System.canWrite(mPermissionActivity)) {
                if (mRequestPosition >= mPermissions.length - 1) {
                    star = false;
                    interfaceStar = false;
                    mResultCallback.onSuccess();
                } else {
                    mRequestPosition++;
                    requestPermission(mRequestPosition);
                }
            } else {
                Toast.makeText(mPermissionActivity, "请勿拒绝该权限，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                requestPermission(mRequestPosition);
            }
        } else {
            // An ordinary permission back from app details is asked again whenever the system can
            // still show its dialog.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mPermissionActivity, mPermissions[mRequestPosition])
                    || PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).loadBooleanKey(mPermissions[mRequestPosition], true)) {
                requestPermission(mRequestPosition);
            } else {
                // Still denied with no rationale: the settings dialog is offered again.
                if (ActivityCompat.checkSelfPermission(mPermissionActivity, mPermissions[mRequestPosition]) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mPermissionActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("需要赋予权限：" + mPermissions[mRequestPosition] + "，不开启将无法正常工作！");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mPermissionActivity, "申请权限失败，请手动至\"设置\"-\"应用权限\"页面设置，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                            star = false;
                            interfaceStar = false;
                            mResultCallback.onFail();
                        }
                    });
                    dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mOnResumePermission = mPermissions[mRequestPosition];
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"
                                    + mPermissionActivity.getPackageName()));
                            mPermissionActivity.startActivityForResult(intent, mRequestCode);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                } else {
                    // The user granted it in settings, so the walk continues with the next entry.
                    mRequestPosition++;
                    requestPermission(mRequestPosition);
                }
            }
        }
    }

    /**
     * Fallback for returning from a settings screen when onActivityResult did not run or did not
     * clear mOnResumePermission. It finds the remembered entry in the list and continues from
     * there.
     */
    public void onResume() {
        // Does nothing unless a flow is active, the index is in range, a screen was opened and
        // runtime permissions apply.
        if (!star ||
                mRequestPosition >= mPermissions.length ||
                TextUtils.isEmpty(mOnResumePermission) ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                mPermissionActivity.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.M) {
            return;
        }
        if ("ACTION_MANAGE_OVERLAY_PERMISSION".equals(mOnResumePermission)) {
            Toast.makeText(mPermissionActivity, "请勿拒绝该权限，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
            // Linear search; the first matching entry is used, so a duplicate name always resolves
            // to its earliest index.
            for (int i = 0; i < mPermissions.length; i++) {
                if (mOnResumePermission.equals(mPermissions[i])) {
                    requestPermission(i);
                    return;
                }
            }
        } else if ("ACTION_MANAGE_WRITE_SETTINGS".equals(mPermissions[mRequestPosition])) {
            for (int i = 0; i < mPermissions.length; i++) {
                if (mOnResumePermission.equals(mPermissions[i])) {
                    requestPermission(i);
                    return;
                }
            }
        } else {
            // Same test as in requestPermission: if the system can still ask, or this permission
            // was never requested, it is requested again from its index.
            if (ActivityCompat.shouldShowRequestPermissionRationale(mPermissionActivity, mOnResumePermission)
                    || PUDSharedPreferences.getInstance(mPermissionActivity.getApplicationContext()).loadBooleanKey(mOnResumePermission, true)) {
                for (int i = 0; i < mPermissions.length; i++) {
                    if (mOnResumePermission.equals(mPermissions[i])) {
                        requestPermission(i);
                        return;
                    }
                }
            } else {
                if (ActivityCompat.checkSelfPermission(mPermissionActivity, mOnResumePermission) != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder dialog = new AlertDialog.Builder(mPermissionActivity);
                    dialog.setTitle("提示");
                    dialog.setMessage("需要赋予权限：" + mOnResumePermission + "，不开启将无法正常工作！");
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(mPermissionActivity, "申请权限失败，请手动至\"设置\"-\"应用权限\"页面设置，否则游戏将无法继续运行!!!", Toast.LENGTH_LONG).show();
                            star = false;
                            interfaceStar = false;
                            mResultCallback.onFail();
                        }
                    });
                    dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the other settings buttons, this one leaves
                            // mOnResumePermission as it is, and the guard above has already shown
                            // it to be non-empty.
                            Intent intent = new Intent(
                                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:"
                                    + mPermissionActivity.getPackageName()));
                            mPermissionActivity.startActivityForResult(intent, mRequestCode);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.create().show();
                } else {
                    // Already granted, so the walk resumes at the entry after the remembered one.
                    for (int i = 0; i < mPermissions.length; i++) {
                        if (mOnResumePermission.equals(mPermissions[i])) {
                            requestPermission(i + 1);
                            return;
                        }
                    }
                }
            }
        }
    }
}
