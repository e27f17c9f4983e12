/*
 * Hosts the Unity player as the whole content view and forwards lifecycle, memory, configuration,
 * focus and input events to it. It also serves Mimo ads: XiaoMiChaping requests interstitials and
 * MIShiping requests rewarded videos, and each shows its ad as soon as it loads. Interstitials are
 * requested by the public Show* methods. They are also requested by runInterstitialTimer, which
 * starts when q.Control() is nonzero three seconds after onCreate. The timer's checks use limit,
 * interval and frequency read from q, plus the static Zong, lastTime and isShow that the
 * interstitial callbacks update. A completed rewarded video is reported to Unity through
 * UnitySendMessage.
 */
package com.taltelix.carattack;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.miui.zeus.mimo.sdk.ad.AdWorkerFactory;
import com.miui.zeus.mimo.sdk.ad.IAdWorker;
import com.miui.zeus.mimo.sdk.ad.IRewardVideoAdWorker;
import com.miui.zeus.mimo.sdk.listener.MimoAdListener;
import com.miui.zeus.mimo.sdk.listener.MimoRewardVideoListener;
import com.r.k.d.q;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.xiaomi.ad.common.pojo.AdType;
import com.xiaomi.hy.dj.HyDJ;

import java.text.SimpleDateFormat;
import java.util.Date;

public class UnityPlayerActivity extends Activity {
    /**
     * Replaced on each MIShiping call. The listener reads this field when the ad loads, so it
     * shows whichever worker was stored last.
     */
    IRewardVideoAdWorker mPortraitVideoAdWorker;
    /**
     * Created near the end of onCreate. Every lifecycle and input override below calls it, so they
     * assume onCreate has finished.
     */
    protected UnityPlayer mUnityPlayer;
    private String TAG="yjx";
    /////////////////////////////////小米波插屏//////////////////////////////////////////
    //仅用于小米下的状态变量
    private IAdWorker mAdWorker;


    /////////////////////////////////友盟数据统计//////////////////////////////////////////

    /**屏幕展示次数上限*/
    public int limit=0;
    /**控制展示时间间隔*/
    public int interval=0;
    /**每多少秒展示一次*/
    public int frequency=0;
    /**点击率*/
    public int Click=0;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Window features must be requested before any content is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // The unity extra is rewritten in place, so the player created below sees the value
        // returned by updateUnityCommandLineArguments.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        /**初始化方法 必写**/
        HyDJ.getInstance().onMainActivityCreate(this);

        // Only READ_PHONE_STATE is requested here, under request code 0. This class handles no
        // permission result, so onCreate carries on at once whether or not it is granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
            }
        }


        q.t(this, this, "YOUR_CONTROL_APP_ID", "YOUR_CONTROL_CHANNEL_ID");


        Log.e(TAG,"onCreate: "+q.Control());
        Log.e(TAG,"onCreate: "+q.Control());


        //初始化友盟
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "mi", UMConfigure.DEVICE_TYPE_PHONE, null);
        //仅统计页面不统计Fragment ，设置日页面统计模式为LEGACY_MANUAL，结合手动埋点MobclickAgent.onPageStart和MobclickAgent.onPageEnd使用
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
        UMConfigure.setProcessEvent(true);

        // These values drive the interstitial timer. limit caps the shown count Zong, interval is
        // the delay in seconds between timer passes, and frequency is the minimum gap in seconds
        // since the last interstitial. Click is only logged.
        limit=q.showMax();
        interval=q.interval();
        frequency=q.endsaShow();
        Click=q.asdfdsick();
        Log.e("上","===== "+q.showMax());
        Log.e("上限","==="+limit);
        Log.e("控制展示时间间隔","======"+interval);
        Log.e("每多少秒展示一次","==="+frequency);
        Log.e("点击率","==="+Click);


        //控制插屏的定时器
        new Handler().postDelayed(new Runnable(){
            // Runs once, three seconds after onCreate. If q.Control() returns 0 at that moment,
            // the timer loop never starts for this activity.
            public void run() {
                //当此变量值为0时 啥都不干
                if (q.Control()!=0){
                    runInterstitialTimer();
                }
            }
        }, 3000);

        ////////////////////定义显示窗口///////////////////////
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    /**
     * Static, so these values outlive one instance of the activity within the same process.
     * currTime is used only in log output.
     */
    public static long currTime=0;
    public static long lastTime=0;
    /**
     * Whole seconds since lastTime, recomputed on every timer pass.
     */
    public static int currjiange=0;

    //isShow是用于控制弹出频率的
    public static int Zong=0;
    /**
     * True from onAdPresent until 500 ms after onAdDismissed, and the timer skips requesting while
     * it is true. The Show* methods do not check it. Zong counts presented interstitials and is
     * never reset here.
     */
    public static boolean isShow=false;


    /**
     * 取时间戳所在分钟内的秒数 (0-59)
     * @param msec
     * @return
     */
    public int secondOfMinute(long msec)
    {
        // Example: a time whose seconds field reads 07 formats to "07" and parses to 7. The result
        // is used only in log lines.
        return Integer.parseInt(new SimpleDateFormat("ss").format(new Date(msec)));
    }




    /**
     * A self-rescheduling loop on the main thread. Each pass waits interval seconds, may show one
     * interstitial, then calls itself again until the activity is destroyed. With interval 0 it
     * re-posts with no delay.
     */
    public void runInterstitialTimer(){
        ///////////////////控制间隔////////////////////
        currTime=System.currentTimeMillis();

        Log.e("aaa","frequency=== "+frequency);
        Log.e("aaa","currTime=== "+secondOfMinute(currTime));
        Log.e("aaa","lastTime=== "+secondOfMinute(lastTime));

        /**控制展示时间间隔*/
        new Handler().postDelayed(new Runnable(){
            public void run() {
                // Ends the loop once the activity is gone; otherwise each pass would post another.
                if (isDestroyed()) return;
                // Whole seconds since the last ad, taken after the delay so that an ad closed
                // meanwhile counts.
                currjiange=(int)((System.currentTimeMillis()-lastTime)/1000);
                // Example with frequency 30: after an ad dismissed at time T, the pass at T+45 s
                // gives currjiange 45. Since 45 >= 30, an interstitial is requested if Zong <
                // limit and isShow is false. On the very first pass lastTime is 0, so the gap is
                // huge and only limit and isShow decide.
                Log.e("aaa","==== "+limit+" ==000=="+currjiange);
                //  frequency为设定的每间隔frequency秒弹一次
                if (currjiange<0){
                    Log.e("currjiange","=====: "+currjiange);
                    // Negative only when the clock was set back past the last ad.
                    if (Zong<limit && currjiange+60>=frequency) {
                        // Blocks a request while an interstitial is on screen or was dismissed
                        // less than 500 ms ago.
                        if (!isShow){
                            XiaoMiChaping(UnityPlayerActivity.this);
                            Log.e("aaa","TanChuCurrTime3====="+secondOfMinute(currTime));
                            Log.e("aaa","TanChuLastTime3====="+secondOfMinute(lastTime));
                        }
                    }
                }else {
                    // With limit 0, Zong < limit is never true, so the timer never requests an ad.
                    if (Zong<limit && currjiange>=frequency) {
                        if (!isShow){
                            XiaoMiChaping(UnityPlayerActivity.this);
                            Log.e("aaa","TanChuCurrTime4====="+secondOfMinute(currTime));
                            Log.e("aaa","TanChuLastTime4====="+secondOfMinute(lastTime));
                        }
                    }
                }
                // Scheduled whether or not an ad was requested, so the loop keeps running until
                // the isDestroyed check stops it.
                runInterstitialTimer();
            }
        }, interval*1000);
    }


    //===============================外部调用区==========================================================================

    public void ShowPause() {
        Log.e(TAG,"ShowPause: ");
        // check_Time lets this through at most once per minute. Example: pauses at 0 s and 30 s
        // give one ad, while pauses at 0 s and 61 s give two.
        if (check_Time()){
            XiaoMiChaping(this);
        }
    }

    public void ShowLose() {
        Log.e(TAG,"ShowLose: ");
        // No time or count check here. Zong is still incremented by onAdPresent, so these shows
        // count toward the timer's limit, and ShowWin below behaves the same way.
        XiaoMiChaping(this);
    }

    public void ShowWin() {
        Log.e(TAG,"ShowWin: ");
        XiaoMiChaping(this);
    }

    //////////////////激励视频-Boost加速//////////////////
    public void BoostVideo(){
        Log.e(TAG,"BoostVideo: ");
        Toast.makeText(UnityPlayerActivity.this, "广告加载中...请稍后", Toast.LENGTH_SHORT).show();
        MIShiping(UnityPlayerActivity.this,"Boost_CallBack");       // 当sdk调用完毕后进行回调通知
    }

    //////////////////激励视频-Health健脑//////////////////
    public void HealthVideo(){
        Log.e(TAG,"HealthVideo: ");
        Toast.makeText(UnityPlayerActivity.this, "广告加载中...请稍后", Toast.LENGTH_SHORT).show();

        // The name passed here becomes the Unity method that onVideoComplete calls.
        MIShiping(UnityPlayerActivity.this,"Health_CallBack");
    }

    //////////////////激励视频-Life试炼//////////////////
    public void LifeVideo(){
        Log.e(TAG,"LifeVideo: ");
        Toast.makeText(UnityPlayerActivity.this, "广告加载中...请稍后", Toast.LENGTH_SHORT).show();
        MIShiping(UnityPlayerActivity.this,"Life_CallBack");
    }


    //===============================系统函数区==========================================================================


    public static long lastTime1 = 0;
    /**
     * Static, so it is shared by every caller and instance. It both tests and updates lastTime1,
     * so a true result opens the next one-minute window. lastTime1 starts at 0, so the first call
     * returns true.
     */
    public static boolean check_Time()
    {
        if (System.currentTimeMillis()-lastTime1>=1*60*1000){
            lastTime1 = System.currentTimeMillis();
            return true;
        }else {
            return false;
        }
    }


    //===============================自定义函数区==========================================================================
    public void XiaoMiChaping(final Activity activity)   //检测显示广告的外部调用区

    {
        // Each call builds a new worker and stores it in mAdWorker, which onAdLoaded reads when
        // the ad arrives.
        try {
            // The given activity's decor view is passed as the container for the interstitial.
            mAdWorker = AdWorkerFactory.getAdWorker(activity, (ViewGroup) activity.getWindow().getDecorView(), new MimoAdListener() {


                @Override
                public void onStimulateSuccess() {

                }

                @Override
                public void onAdPresent() {
                    Log.e("TAG", "onAdPresent");
                    // The show time recorded here feeds the interval check in
                    // runInterstitialTimer, and the show counts toward limit.
                    lastTime=System.currentTimeMillis();
                    isShow=true;
                    Zong++;
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    Log.e(TAG, "onAdLoaded");
                    try {
                        // The ad is shown as soon as a load completes; there is no separate
                        // trigger to display it.
                        mAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdFailed(String s) {
                    Log.e("TAG", "onAdFailed");
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e(TAG, s);
                    Log.e("失败的日志", s.toString());
                    Log.e("失败的日志", s.toString());
                    Log.e("失败的日志", s.toString());
                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG, "onAdDismissed");
                    // Setting lastTime again on dismiss makes the timer's frequency gap count from
                    // when the ad closed, not from when it appeared.
                    lastTime=System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            // 当此变量值为ture时，则展示；false时不展示；通过控制时间控制插屏的跳动
                            isShow=false;
                        }
                    }, 500);            //此变量用于防止 onAdDismissed执行过快，而不执行run函数
                }

                @Override
                public void onAdClick() {
                    Log.e("TAG", "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");
                    Log.e(TAG, "onAdClick");

                }

            }, AdType.AD_INTERSTITIAL);


            // load only starts the request; the listener above then shows the ad and updates the
            // shared state. Any exception from building or loading is caught and printed, so the
            // caller never sees the failure.
            mAdWorker.load("YOUR_INTERSTITIAL_POSITION_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void MIShiping(final Activity activity, final String CallBackName) {
        try {
            // Unlike the interstitial, the reward worker receives its position id when it is
            // created, and load takes no argument.
            mPortraitVideoAdWorker = AdWorkerFactory.getRewardVideoAdWorker(activity, "YOUR_REWARD_VIDEO_POSITION_ID", AdType.AD_REWARDED_VIDEO);
            mPortraitVideoAdWorker.setListener(new MimoRewardVideoListener() {
                @Override
                public void onVideoStart() {
                    Log.e(TAG,"onVideoStart: ");
                }

                @Override
                public void onVideoPause() {
                    Log.e(TAG,"onVideoPause: ");
                }

                @Override
                public void onVideoComplete() {
                    Log.e(TAG,"onVideoComplete: ");
                    // The message goes to the object named Life_CallBack and the method named by
                    // CallBackName, with an empty argument. Every reward type therefore reaches
                    // that same object.
                    UnityPlayer.UnitySendMessage("Life_CallBack", CallBackName,"");
                }

                @Override
                public void onAdPresent() {
                    Log.e(TAG,"视频onAdPresent: ");

                }

                @Override
                public void onAdClick() {
                    Log.e(TAG,"视频onAdClick: ");

                }

                @Override
                public void onAdDismissed() {
                    Log.e(TAG,"视频onAdDismissed: ");

                }

                @Override
                public void onAdFailed(String s) {
                    Log.e(TAG,"onAdFailed: "+s);
                }

                @Override
                public void onAdLoaded(int i) {
                    Log.e(TAG,"onAdLoaded: "+i);
                    try {
                        Log.e("RewardVideoDemoActivity", "展示视频广告");
                        // The video appears as soon as it loads; until then the user only sees the
                        // toast from the calling method.
                        mPortraitVideoAdWorker.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStimulateSuccess() {
                    Log.e(TAG,"onStimulateSuccess: ");

                }
            });
            mPortraitVideoAdWorker.load();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    protected void onNewIntent(Intent intent)
    {
        // To support deep linking, we need to make sure that the client can get access to
        // the last sent intent. The clients access this through a JNI api that allows them
        // to get the intent set on launch. To update that after launch we have to manually
        // replace the intent with the one caught here.
        setIntent(intent);
    }



    @Override protected void onDestroy ()
    {
        // The player is destroyed before super.onDestroy, while the activity still exists.
        mUnityPlayer.destroy();
        super.onDestroy();
    }

    //父类的 activity 声明周期函数
    @Override protected void onPause()
    {
        super.onPause();
        // MobclickAgent needs onPause and onResume called as a pair for its session timing; they
        // are matched here and in onResume below.
        mUnityPlayer.pause();

        //统计多少
        MobclickAgent.onPause(this);

    }

    //父类的 activity 声明周期函数
    @Override protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();

        //统计多少
        MobclickAgent.onResume(this);
    }

    @Override protected void onStart()
    {
        super.onStart();
        mUnityPlayer.start();
    }

    @Override protected void onStop()
    {
        super.onStop();
        mUnityPlayer.stop();
    }

    // 重写以下函数以进行缓存管理。
    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the critical running level is forwarded to the player; milder trim levels are
        // ignored.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
            mUnityPlayer.lowMemory();
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // ACTION_MULTIPLE events, such as a string of characters delivered as one event, go
        // straight to the player. All other events take the normal path, which reaches onKeyDown
        // and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event)   //重写监听键盘事件
    {
        // Key, touch and generic motion events all go to the player, and its result is returned.
        // super is never called, so the activity's default handling, such as back closing it, is
        // not reached here.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onTouchEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }
    protected String updateUnityCommandLineArguments(String cmdLine)
    {
        // Returns the argument unchanged, so a missing extra stays null.
        return cmdLine;
    }
}
