/*
 * Rate-limits repeated actions by keeping one static millisecond timestamp per action. An allow…
 * call passes only when more than that action's window has elapsed since its last accepted call. A
 * passing call stores the current time; a refused call leaves the stamp alone, so the window
 * counts from the last success rather than the last attempt. Every stamp starts at 0, so the first
 * call of each gate passes. Three cache checks read the stamps the other way round, answering true
 * while less than fifteen minutes have passed.
 */
package com.garrilix.yundong.Utils;

public class ClickIntervalUtils {

    public static long lastActionTimeS=0;
    public static long lastActionTimeT=0;
    public static long lastActionTimeU=0;
    public static long lastActionTimeP=0;
    public static long lastActionTimeR=0;
    public static long lastActionTimeQ=0;
    public static long stepCountTime = 0;
    public static long stepCountTimeB = 0;
    public static long enableTxTime = 0;
    /**
     * Public and mutable; allowTxEnable reads it on every call, so assigning a new value changes
     * that gate's window at once.
     */
    public static long defaultClickInterval=1500;
    public static long activationRewardTime=0;
    public static long activationRewardTimeB=0;
    public static long activationRewardTimeC=0;
    public static long activationRewardTimeD=0;
    public static long activationRewardTimeE=0;
    public static long activationNetTime=0;
    public static long activationFullVideoTime=0;
    public static long enableRefreshHomeNet=0;
    public static long enableRefreshHomeBattery=0;
    public static long enableRefreshHomeMeLog=0;
    public static long enableRefreshHomeMeB=0;
    public static long enableRefreshHomeMe=0;
    public static long showAnimTime =0;
    public static long showDialogTime =0;
    /**
     * Unit for most windows below, for example allowActionR uses base_time*3 = 3000 ms and
     * allowReloadVideo base_time*20 = 20000 ms.
     */
    private static long base_time =1000;

    public static long stepDialogTime =0;
    public static long showDialogTimeG =0;
    public static long showH5AdDialogTimeB =0;
    public static long ShowRedPackDialogTime =0;
    public static long showH5AdDialogTimeC =0;
    public static long showH5AdDialogTime =0;
    public static long showSignInDialogTime =0;
    public static long showDialogTimeM=0;
    public static long showDialogTimeO=0;
    public static long showDialogTimeZ=0;
    public static long showDialogTimeV=0;
    public static long showDialogTimeW=0;
    public static long showDialogTimeY=0;
    public static long showDialogTimeX=0;

    public  static long rewardVideoTime=0;
    public  static long fullScreenVideoTime=0;
    public static long reloadVideoTime=0;

    /**
     * Passes only when more than 1000 ms separate this call from the last accepted one: with
     * stepDialogTime at 10000, a call at 11000 gives a gap of exactly 1000 and is refused because
     * the test is strict, while a call at 11001 passes and becomes the new stamp.
     */
    public static boolean allowStepDialog(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("TAG", "StepCount  currentTime - showDialogTime==" + (currenttime - stepDialogTime));
        long footer_time = 1000;
        if (currenttime - stepDialogTime > footer_time) {
            stepDialogTime = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Window is 2500 ms and a refused call does not move showH5AdDialogTime, so with taps every
     * second after an accepted one at T, the taps at T+1000 and T+2000 are refused and the one at
     * T+3000 passes.
     */
    public static boolean allowH5AdDialog(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showH5AdDialogTime==" + (currenttime - showH5AdDialogTime));
        long footer_time = 1000*2+500;
        if (currenttime - showH5AdDialogTime >footer_time) {
            showH5AdDialogTime = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same 1000 ms gate as allowStepDialog but on its own stamp, showDialogTimeO, so the two never
     * hold each other back.
     */
    public static boolean allowDialogO(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeO));
        long footer_time = 1000;
        if (currenttime - showDialogTimeO > footer_time) {
            showDialogTimeO = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Shorter 800 ms window, tested and updated on showDialogTimeM only.
     */
    public static boolean allowDialogM(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("TAG", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeM));
        long footer_time = 800;
        if (currenttime - showDialogTimeM > footer_time) {
            showDialogTimeM = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 2500 ms gate whose decision and stored stamp both use showDialogTimeG.
     */
    public static boolean allowDialogG(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTime));
        long footer_time = 1000*2+500;
        if (currenttime - showDialogTimeG > footer_time) {
            showDialogTimeG = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 2500 ms gate on ShowRedPackDialogTime, independent of the other dialog stamps.
     */
    public static boolean allowRedPackDialog(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - ShowRedPackDialogTime==" + (currenttime - ShowRedPackDialogTime));
        long footer_time = 1000*2+500;
        if (currenttime - ShowRedPackDialogTime > footer_time) {
            ShowRedPackDialogTime = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 2500 ms gate on showH5AdDialogTimeC; allowH5AdDialog and allowH5AdDialogB keep separate
     * stamps, so passing one leaves the others free.
     */
    public static boolean allowH5AdDialogC(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showH5AdDialogTime==" + (currenttime - showH5AdDialogTimeC));
        long footer_time = 1000*2+500;
        if (currenttime - showH5AdDialogTimeC > footer_time) {
            showH5AdDialogTimeC = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 2500 ms gate on showH5AdDialogTimeB.
     */
    public static boolean allowH5AdDialogB(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showH5AdDialogTime==" + (currenttime - showH5AdDialogTimeB));
        long footer_time = 1000*2+500;
        if (currenttime - showH5AdDialogTimeB > footer_time) {
            showH5AdDialogTimeB = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 2500 ms gate on showSignInDialogTime.
     */
    public static boolean allowSignInDialog(){
        long currenttime = System.currentTimeMillis();
        SpUtils.i("ClickUtil", "StepCount  currentTime - showSignInDialogTime==" + (currenttime - showSignInDialogTime));
        long footer_time = 1000*2+500;
        if (currenttime - showSignInDialogTime > footer_time) {
            showSignInDialogTime = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * The window is taken from defaultClickInterval at call time, 1500 ms unless that field has
     * been reassigned.
     */
    public static boolean allowTxEnable(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableTX  currentTime - enableTX==" + (currenttime - enableTxTime));
        long footer_time = defaultClickInterval;
        if (currenttime - enableTxTime > footer_time) {
            enableTxTime = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1000 ms gate on stepCountTime; allowStepCountB repeats it with stepCountTimeB, so each may
     * pass once per second on its own.
     */
    public static boolean allowStepCount(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - stepCountTime));
        long footer_time = base_time;
        if (currenttime - stepCountTime > footer_time) {
            stepCountTime = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Plain 1000 ms gate without logging; allowActionP, allowActionQ and allowActionT work the
     * same way, each on its own lastActionTime field.
     */
    public static boolean allowActionS(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeS > base_time) {
            lastActionTimeS = currentTime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Read-only check: true while fewer than 900000 ms (15 minutes) have passed since
     * rewardVideoTime was last written. It never updates the stamp itself, so it only turns true
     * after isRewardVideoTTCacheValid has stored a time; with the stamp still 0 the gap is the
     * whole epoch time and the answer is false.
     */
    public static boolean isRewardVideoCacheValid(){
        long currentTime = System.currentTimeMillis();
        if(currentTime - rewardVideoTime<1000L*60*15) {
            Logger.error("RewardVideoPresenter","isRewardVideo cache Valid = true");
            return true;
        }else{
            Logger.error("RewardVideoPresenter","isRewardVideo cache Valid = false");
            return false;
        }

    }
    /**
     * Stores the current time on both branches, so each answer measures the gap since the previous
     * call of this method: for calls at T, T+10 min and T+30 min, the first returns false because
     * the stamp was 0, the second true, and the third false because 20 minutes exceed the limit.
     */
    public static boolean isFullScreenVideoCacheValid(){
        long currentTime = System.currentTimeMillis();
        Logger.error("FullScreenVideoPresenter","isTTFullScreeVideo cache Valid time = "+ (currentTime - fullScreenVideoTime));
        if(currentTime - fullScreenVideoTime<1000L*60*15) {
            fullScreenVideoTime = currentTime;
            Logger.error("FullScreenVideoPresenter","isTTFullScreeVideo cache Valid = true");
            return true;
        }else{
            fullScreenVideoTime = currentTime;
            Logger.error("FullScreenVideoPresenter","isTTFullScreeVideo cache Valid = false");
            return false;
        }

    }

    /**
     * Same pattern as isFullScreenVideoCacheValid but on rewardVideoTime, which it shares with
     * isRewardVideoCacheValid; each call here refreshes the stamp that the read-only check later
     * compares against.
     */
    public static boolean isRewardVideoTTCacheValid(){
        long currentTime = System.currentTimeMillis();
        Logger.error("RewardVideoPresenter","isTTRewardVideo cache Valid time = "+ (currentTime - rewardVideoTime));
        if(currentTime - rewardVideoTime<1000L*60*15) {
            rewardVideoTime = currentTime;
            Logger.error("RewardVideoPresenter","isTTRewardVideo cache Valid = true");
            return true;
        }else{
            rewardVideoTime = currentTime;
            Logger.error("RewardVideoPresenter","isTTRewardVideo cache Valid = false");
            return false;
        }

    }

    /**
     * Five-second gate: base_time*5 = 5000 ms on activationFullVideoTime.
     */
    public static boolean allowFullVideoActivation(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationFullVideo  currentTime - showDialogTime==" + (currenttime - activationFullVideoTime));
        long footer_time = base_time*5;
        if (currenttime - activationFullVideoTime > footer_time) {
            activationFullVideoTime = currenttime;
            return true;
        } else {
            return false;
        }

    }
    /**
     * Ten-second gate: base_time*10 = 10000 ms on activationNetTime; a call 9 s after the last
     * accepted one is refused.
     */
    public static boolean allowNetActivation(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationNet  currentTime - showDialogTime==" + (currenttime - activationNetTime));
        long footer_time = base_time*10;
        if (currenttime - activationNetTime > footer_time) {
            activationNetTime = currenttime;
            return true;
        } else {
            return false;
        }

    }
    public static boolean allowActionP(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeP > base_time) {
            lastActionTimeP = currentTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Second independent 1000 ms step-count gate, using stepCountTimeB.
     */
    public static boolean allowStepCountB(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - stepCountTimeB));
        long footer_time = base_time;
        if (currenttime - stepCountTimeB > footer_time) {
            stepCountTimeB = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 6000 ms gate tested and updated on showDialogTimeZ; allowDialogV, allowDialogX and
     * allowDialogY repeat it, each on its own stamp.
     */
    public static boolean allowDialogZ(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeW));
        long footer_time = 6000;
        if (currenttime - showDialogTimeZ > footer_time) {
            showDialogTimeZ = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 6000 ms gate on showDialogTimeV.
     */
    public static boolean allowDialogV(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeV));
        long footer_time = 6000;
        if (currenttime - showDialogTimeV > footer_time) {
            showDialogTimeV = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 6000 ms gate on showDialogTimeX.
     */
    public static boolean allowDialogX(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeW));
        long footer_time = 6000;
        if (currenttime - showDialogTimeX > footer_time) {
            showDialogTimeX = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 6000 ms gate on showDialogTimeY.
     */
    public static boolean allowDialogY(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTimeW));
        long footer_time = 6000;
        if (currenttime - showDialogTimeY > footer_time) {
            showDialogTimeY = currenttime;
            return true;
        } else {
            return false;
        }
    }

    public static boolean allowActionQ(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeQ > base_time) {
            lastActionTimeQ = currentTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Ten-second window, base_time*10 = 10000 ms, on lastActionTimeU.
     */
    public static boolean allowActionU(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeU > base_time*10) {
            lastActionTimeU = currentTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 800 ms gate on enableRefreshHomeBattery.
     */
    public static boolean allowRefreshHomeBattery(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableRefreshHomeBattery  currentTime - enableRefreshHomeBattery== " + (currenttime - enableRefreshHomeBattery));
        long footer_time = 800;
        if (currenttime - enableRefreshHomeBattery > footer_time) {
            enableRefreshHomeBattery = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 800 ms gate whose decision and stored stamp use enableRefreshHomeMeB.
     */
    public static boolean allowRefreshHomeMeB(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableRefreshHomeMe  currentTime - enableRefreshHomeMe== " + (currenttime - enableRefreshHomeMeLog));
        long footer_time = 800;
        if (currenttime - enableRefreshHomeMeB > footer_time) {
            enableRefreshHomeMeB = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * 800 ms gate on enableRefreshHomeNet.
     */
    public static boolean allowRefreshHomeNet(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableRefreshHomeNet  currentTime - enableRefreshHomeNet== " + (currenttime - enableRefreshHomeNet));
        long footer_time = 800;
        if (currenttime - enableRefreshHomeNet > footer_time) {
            enableRefreshHomeNet = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 1000 ms gate on enableRefreshHomeMe, separate from the 800 ms allowRefreshHomeMeB gate.
     */
    public static boolean allowRefreshHomeMe(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableRefreshHomeMe  currentTime - enableRefreshHomeMe== " + (currenttime - enableRefreshHomeMe));
        long footer_time = base_time;
        if (currenttime - enableRefreshHomeMe > footer_time) {
            enableRefreshHomeMe = currenttime;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three-second window: base_time*3 = 3000 ms on lastActionTimeR.
     */
    public static boolean allowActionR(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeR > base_time*3) {
            lastActionTimeR = currentTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Twenty-second window on reloadVideoTime: a call 19 s after the last accepted one is refused,
     * one 21 s after passes.
     */
    public static boolean allowReloadVideo(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableReloadVideo  currentTime - enableRefreshHomeBattery== " + (currenttime - reloadVideoTime));
        long footer_time = base_time*20;
        if (currenttime - reloadVideoTime > footer_time) {
            reloadVideoTime = currenttime;
            return true;
        } else {
            return false;
        }
    }
    public static boolean allowActionT(){
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastActionTimeT > base_time) {
            lastActionTimeT = currentTime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * Ten-second gate on activationRewardTime; the B to E variants below each test and update
     * their own stamp with the same 10000 ms window.
     */
    public static boolean allowRewardVideoActivation(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationRewardVideo  currentTime - showDialogTime==" + (currenttime - activationRewardTime));
        long footer_time = base_time*10;
        if (currenttime - activationRewardTime > footer_time) {
            activationRewardTime = currenttime;
            return true;
        } else {
            return false;
        }

    }

    /**
     * 10000 ms gate on activationRewardTimeB.
     */
    public static boolean allowRewardVideoActivationB(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationRewardVideo  currentTime - showDialogTime==" + (currenttime - activationRewardTimeB));
        long footer_time = base_time*10;
        if (currenttime - activationRewardTimeB > footer_time) {
            activationRewardTimeB = currenttime;
            return true;
        } else {
            return false;
        }

    }

    /**
     * 10000 ms gate tested and updated on activationRewardTimeC.
     */
    public static boolean allowRewardVideoActivationC(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationRewardVideo  currentTime - showDialogTime==" + (currenttime - activationRewardTimeB));
        long footer_time = base_time*10;
        if (currenttime - activationRewardTimeC > footer_time) {
            activationRewardTimeC = currenttime;
            return true;
        } else {
            return false;
        }

    }
    /**
     * 10000 ms gate on activationRewardTimeD.
     */
    public static boolean allowRewardVideoActivationD(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationRewardVideo  currentTime - showDialogTime==" + (currenttime - activationRewardTimeD));
        long footer_time = base_time*10;
        if (currenttime - activationRewardTimeD > footer_time) {
            activationRewardTimeD = currenttime;
            return true;
        } else {
            return false;
        }

    }
    /**
     * 10000 ms gate on activationRewardTimeE.
     */
    public static boolean allowRewardVideoActivationE(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "activationRewardVideo  currentTime - showDialogTime==" + (currenttime - activationRewardTimeE));
        long footer_time = base_time*10;
        if (currenttime - activationRewardTimeE > footer_time) {
            activationRewardTimeE = currenttime;
            return true;
        } else {
            return false;
        }

    }

    /**
     * Two-second gate: base_time*2 = 2000 ms on showAnimTime.
     */
    public static boolean allowShowAnim(){
        long currenttime = System.currentTimeMillis();
        Logger.error("ClickUtil", "enableShowAnim = " + (currenttime - showAnimTime));
        long footer_time = base_time*2;
        if (currenttime - showAnimTime > footer_time) {
            showAnimTime = currenttime;
            return true;
        } else {
            return false;
        }
    }
    /**
     * General 1000 ms click gate; among the methods here it is the only one that writes
     * showDialogTime.
     */
    public static boolean allowClick(){
        // 获取当前时间
        long currenttime = System.currentTimeMillis();
        // 计算时间差
        SpUtils.i("ClickUtil", "StepCount  currentTime - showDialogTime==" + (currenttime - showDialogTime));
        long footer_time = base_time;
        if (currenttime - showDialogTime > footer_time) {
            showDialogTime = currenttime;
            return true;
        } else {
            return false;
        }
    }
}
