/*
 * Gates entry into LoadActivity on a fixed list of runtime permissions. On Android M and later,
 * checkAndRequestPermissions gathers the permissions not yet granted into mNeedRequestPMSList and
 * asks for them. When none are missing, or on older versions at once, next() starts LoadActivity
 * and finishes this activity. After the system dialog answers, onRequestPermissionsResult
 * re-checks the whole list and either moves on or offers the app settings or quitting. Returning
 * from settings through onRestart, or pressing back, runs the same check again.
 */
package com.taltelix.carattack;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于新增权限场景的申请页面
 */
public class PermissionActivity extends Activity {

    /**
     * Emptied and refilled by each checkAndRequestPermissions with the permissions still denied
     * at that check.
     */
    private List<String> mNeedRequestPMSList = new ArrayList<>();
    /**
     * Filled in onCreate and read by every later check, so onRestart and onKeyDown depend on
     * onCreate having run first.
     */
    private String[] permissionList;

    //用于权限校验与申请的页面
    private static Class clazz = LoadActivity.class;  //跳举的版面

    /**
     * Shared by requestPermissions and the check in onRequestPermissionsResult, so the two must
     * stay equal.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 100;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        permissionList = new String[]{
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
        };

        // Runtime permissions exist only from Android 6.0 (M). Below that they are granted at
        // install time, so the activity moves on directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取用户授权
            checkAndRequestPermissions();
        } else {
            next();
        }

    }

    /**
     * 获取用户授权
     **/
    @TargetApi(Build.VERSION_CODES.M)
    private void checkAndRequestPermissions() {
        mNeedRequestPMSList.clear();
        for (String permission : permissionList) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                mNeedRequestPMSList.add(permission);
            }
        }
        // Example: if only READ_PHONE_STATE is denied, the list holds that one entry and only that
        // permission is requested.
        if (mNeedRequestPMSList.size() == 0) {
            Log.e("KKK===QX","权限都已经有了 跳转游戏");
            next();
        } else {
            Log.e("KKK===QX","有权限需要申请，主动申请");
            // The answer arrives asynchronously in onRequestPermissionsResult, under the same
            // request code.
            ActivityCompat.requestPermissions(this, mNeedRequestPMSList.toArray(new String[0]), REQUEST_PERMISSIONS_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.e("KKK","onRequestPermissionsResult:" + requestCode);
        // Only answers to the request made with REQUEST_PERMISSIONS_CODE are handled. Any other
        // code is ignored.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            //如果请求被拒绝，那么通常grantResults数组为空
            //如果被允许，则为是授权结果为，PackageManager.PERMISSION_GRANTED
            Boolean isAuthority = hasNecessaryPMSGranted(permissionList);
            // The result is read from the current grant state of the whole list, not from
            // grantResults, so an interrupted request with empty arrays does not count as granted.
            if (isAuthority) {
                Log.e("KKK===QX","应用已经获得SDK运行必须的权限");
                next();
            } else {
                Log.e("KKK===QX"," 如果用户没有授权，那么应该说明意图，引导用户去设置里面授权。");
                // Shown each time a request ends with any permission in the list still denied.
                // That includes permissions the system no longer prompts for, which can then only
                // be granted from the settings page opened below.
                AlertDialog.Builder builder = new AlertDialog.Builder(PermissionActivity.this);
                builder.setTitle("提示");
                builder.setMessage("程序缺少必须的权限，请前往‘设置-应用权限’进行授权");
                builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package: URI opens this app's own details page.
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionActivity.this.finish();
                        // finish closes the activity, and System.exit then stops the whole
                        // process.
                        System.exit(0);
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("KKK===onResume","onResume");
    }
    //刷新权限
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.e("KKK===onRestart","onRestart");
        // This runs when the user comes back from the settings page opened by the dialog. If all
        // permissions are now granted the app moves on; if some are still denied, the system
        // request is made again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //获取用户授权
            checkAndRequestPermissions();
        } else {
            next();
        }
    }
    //检测权限是否申请成功
    private boolean hasNecessaryPMSGranted(String[] permissions) {
        // Stops at the first permission still denied and logs it. An empty array yields true.
        for (String permission : permissions) {
            if(checkPermission(PermissionActivity.this, permission)){
                Log.e("KKK===QXHQ","fail=="+permission);
                return false;
            }
        }
        return true;
    }
    //权限校验的关键函数
    private static boolean checkPermission(Context context, String permission) {
        // Returns true when the permission is denied.
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    //用于重写键盘事件 客户不能 不让手机返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //判断是否是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //判断权限获取
            checkAndRequestPermissions();
        }
        // Back never closes this activity, because super is skipped. Each back press re-runs the
        // permission check instead.
        return false;
    }

    //跳转主页面 关闭自己
    public void next() {
        Log.e("zzzzzz","这里即将跳转SpllActivity");
        // finish() removes this activity from the back stack, so pressing back in LoadActivity
        // does not return here.
        startActivity(new Intent(PermissionActivity.this, clazz));
        finish();
    }

}
