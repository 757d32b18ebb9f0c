// Stand-in for the app backend's business logic (the real server can't be had): one method per path
// of network/ApiService plus Index/update, answering from in-memory users and the data files
// config.json, prizes.json and idioms.json next to this class. Field names follow the app's Bean
// classes (Gson) and the JSON keys its models read.
package com.garrilix.yundong.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Endpoints {

    /** A failure answered as {code, msg}: 301 not now, 302 done/used up, 11003 unknown session, 4xx bad request. */
    static final class ApiError extends Exception {
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Ledger {
        String name;
        int gold;
        long time;
    }

    static final class Withdrawal {
        String money;
        int gold;
        long time;
    }

    static final class Reward {
        String uid;
        int gold;
        String name;
        boolean doubled;
    }

    static final class AppUse {
        int useTime;
        int gold;
        int lastGold;
        long updated;
    }

    static final class User {
        String uid;
        String device;
        String uname;
        String pic;
        LocalDate regDay;
        long regTime;
        int gold;
        // per day, cleared when the day changes
        LocalDate day;
        Map<String, Integer> plays = new HashMap<>();
        Map<String, Integer> rewardCount = new HashMap<>();
        Map<String, Integer> taskTimes = new HashMap<>();
        Map<String, List<JsonObject>> playRecords = new HashMap<>();
        Map<String, AppUse> appUse = new LinkedHashMap<>();
        Set<Integer> idiomsDone = new HashSet<>();
        int stepsExchanged;
        int flowGold;
        int useAppGold;
        int videoNum;
        long lastVideoAt;
        boolean dailyWithdrawn;
        int checkNum;
        // kept across days
        Map<String, Long> nextRewardAt = new HashMap<>();
        Set<LocalDate> signed = new HashSet<>();
        String randStr;
        int idiomQuestion = -1;
        JsonArray idiomOptions;
        long totalSteps;
        long mobileFlow;
        long wifiFlow;
        int adEvents;
        boolean firstAuthDone;
        boolean newUserRedDone;
        boolean newUserWithdrawDone;
        boolean bindWx;
        String wxNick;
        String openid;
        String unionid;
        String city;
        int status = 2;
        boolean withdrawn;
        List<Ledger> ledger = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
        List<String> feedback = new ArrayList<>();
    }

    private final JsonObject cfg;
    private final JsonObject prizes;
    private final JsonArray idioms;
    private final String base;
    private final byte[] releaseApk;
    private final Random random = new Random();
    private final Map<String, User> byUid = new HashMap<>();
    private final Map<String, User> byDevice = new HashMap<>();
    private final Map<String, Reward> rewards = new HashMap<>();
    // never reset, so an id handed out before a reset is unknown afterwards (11003)
    private int nextUid = 100001;
    private int nextDid = 1;

    Endpoints(JsonObject cfg, JsonObject prizes, JsonArray idioms, String base) {
        this.cfg = cfg;
        this.prizes = prizes;
        this.idioms = idioms;
        this.base = base;
        this.releaseApk = fileBytes(cfg.getAsJsonObject("release").get("file").getAsString());
    }

    void reset() {
        byUid.clear();
        byDevice.clear();
        rewards.clear();
    }

    /** Adds gold to a user (test seeding); false when the uid is unknown. */
    boolean seedGold(String uid, int gold) {
        User u = byUid.get(uid);
        if (u == null) {
            return false;
        }
        credit(u, gold, "系统赠送");
        return true;
    }

    /** Moves a user's registration back by days (test seeding): a later day of the sign-in round; false when unknown. */
    boolean seedRegDay(String uid, int daysAgo) {
        User u = byUid.get(uid);
        if (u == null) {
            return false;
        }
        u.regDay = LocalDate.now().minusDays(daysAgo);
        return true;
    }

    JsonObject handle(String path, Map<String, String> p) throws ApiError {
        switch (path) {
            case "Index/appConfig": return appConfig(p);
            case "Index/taskList": return taskList(p);
            case "Index/getBanner": return banners(p);
            case "Index/getPageAd": return pageAds(p);
            case "Users/advert": return advert(p);
            case "users/feedback": return feedback(p);
            case "Index/mePageConfig": return mePage(p);
            case "Users/info": return userInfo(p);
            case "Users/withdrawList": return withdrawList(p);
            case "Index/renwuzhuan": return feed(p, "renwuzhuan");
            case "Index/gaoezhuan": return feed(p, "gaoezhuan");
            case "Users/moneyList": return moneyList(p);
            case "Users/dailyReward": return dailyReward(p);
            case "Ad/gold": return adGold(p);
            case "Users/clearUser": return clearUser(p);
            case "Users/wgold": return doubleGold(p);
            case "Users/withdraw": return withdraw(p);
            case "Users/bindWx": return bindWx(p);
            case "Users/wdCheckNum": return checkNum(p);
            case "IdionsPuzzle/question": return idiomQuestion(p);
            case "IdionsPuzzle/answer": return idiomAnswer(p);
            case "IdionsPuzzle/index": return idiomPage(p);
            case "Users/signed": return sign(p);
            case "Users/nuserRed": return newUserRed(p);
            case "BetSize/go": return play(user(p), "BetSize");
            case "BetSize/index": return gamePage(user(p), "BetSize");
            case "Users/video": return video(p);
            case "Draw/go": return play(user(p), "Draw");
            case "DrawRed/go": return play(user(p), "DrawRed");
            case "Flop/index": return gamePage(user(p), "Flop");
            case "Draw/index": return gamePage(user(p), "Draw");
            case "DrawRed/index": return gamePage(user(p), "DrawRed");
            case "Flop/go": return play(user(p), "Flop");
            case "Netflow/useAppReward": return useAppReward(p);
            case "Netflow/flowReward": return flowReward(p);
            case "Netflow/rechargeReward": return rechargeReward(p);
            case "Netflow/stepReward": return stepReward(p);
            case "Netflow/updateFlow": return updateFlow(p);
            case "Index/homePageConfig": return headerTasks(p);
            default: throw new ApiError(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- users

    /** The device a request comes from: its first non-empty device id. */
    private static String deviceOf(Map<String, String> p) {
        for (String key : new String[]{"android_id", "uuid", "imei", "oaid", "meid", "mac"}) {
            String v = p.get(key);
            if (v != null && !v.isEmpty()) {
                return key + ":" + v;
            }
        }
        return "model:" + p.get("device_brand") + "/" + p.get("pmodel");
    }

    /** The caller: by uid, or by device when no uid is sent; unknown ones get 11003. */
    private User user(Map<String, String> p) throws ApiError {
        User u = find(p);
        if (u == null) {
            throw new ApiError(11003, "登录已失效，请重新进入");
        }
        return u;
    }

    private User find(Map<String, String> p) {
        String uid = p.get("uid");
        User u = uid == null || uid.isEmpty() ? byDevice.get(deviceOf(p)) : byUid.get(uid);
        if (u != null) {
            roll(u);
        }
        return u;
    }

    private User register(String device) {
        User u = new User();
        u.uid = String.valueOf(nextUid++);
        u.device = device;
        JsonObject uc = cfg.getAsJsonObject("user");
        u.uname = uc.get("uname_prefix").getAsString() + u.uid.substring(u.uid.length() - 4);
        u.pic = uc.get("pic").getAsString();
        u.city = uc.get("city").getAsString();
        u.regDay = LocalDate.now();
        u.regTime = System.currentTimeMillis();
        byUid.put(u.uid, u);
        byDevice.put(device, u);
        roll(u);
        return u;
    }

    /** Starts a new day's counters when the date has changed since the user's last call. */
    private void roll(User u) {
        LocalDate today = LocalDate.now();
        if (today.equals(u.day)) {
            return;
        }
        u.day = today;
        u.plays.clear();
        u.rewardCount.clear();
        u.taskTimes.clear();
        u.playRecords.clear();
        u.appUse.clear();
        u.idiomsDone.clear();
        u.stepsExchanged = 0;
        u.flowGold = 0;
        u.useAppGold = 0;
        u.videoNum = 0;
        u.lastVideoAt = 0;
        u.dailyWithdrawn = false;
        u.checkNum = cfg.getAsJsonObject("risk_check").get("attempts").getAsInt();
        u.randStr = randomToken();
    }

    private boolean isNew(User u) {
        return u.regDay.equals(LocalDate.now());
    }

    private int goldMoney() {
        return cfg.get("gold_money").getAsInt();
    }

    private String money(int gold) {
        return BigDecimal.valueOf(gold).divide(BigDecimal.valueOf(goldMoney()), 2, RoundingMode.DOWN).toPlainString();
    }

    /** Adds gold, writes the ledger and returns the reward id ("did") a doubling can refer to. */
    private String credit(User u, int gold, String name) {
        u.gold += gold;
        Ledger l = new Ledger();
        l.name = name;
        l.gold = gold;
        l.time = System.currentTimeMillis();
        u.ledger.add(l);
        Reward r = new Reward();
        r.uid = u.uid;
        r.gold = gold;
        r.name = name;
        String did = "d" + (nextDid++);
        rewards.put(did, r);
        return did;
    }

    // ---------------------------------------------------------------- start-up, config, feeds

    private JsonObject appConfig(Map<String, String> p) {
        User u = find(p);
        if (u == null) {
            // the implicit login: a device without a (known) user gets one
            String device = deviceOf(p);
            u = byDevice.get(device);
            u = u != null ? u : register(device);
            roll(u);
        }
        JsonObject r = cfg.getAsJsonObject("app").deepCopy();
        r.addProperty("withdraw_gold", String.valueOf(goldMoney())); // the app's gold-to-yuan divisor
        JsonObject d = new JsonObject();
        d.add("gift", cfg.get("new_user_gift").deepCopy());
        d.addProperty("id", u.uid);
        d.addProperty("uid", u.uid);
        d.addProperty("uname", displayName(u));
        d.addProperty("pic", u.pic);
        d.addProperty("money", money(u.gold));
        d.addProperty("gold", String.valueOf(u.gold));
        d.addProperty("is_new", isNew(u) ? 1 : 0);
        d.addProperty("is_old", !isNew(u));
        d.addProperty("flow_first_gold", cfg.getAsJsonObject("flow").get("flow_max_gold").getAsDouble());
        d.addProperty("recharge_first_gold", 0);
        r.add("user_data", d);
        return r;
    }

    private String displayName(User u) {
        return u.bindWx && u.wxNick != null ? u.wxNick : u.uname;
    }

    private JsonObject taskList(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonArray list = new JsonArray();
        list.add(row(1, homeUserData(u)));
        list.add(row(15, videoTask(u)));
        list.add(row(12, null));
        list.add(row(8, title(cfg.getAsJsonObject("task_titles").get("home").getAsString())));
        list.add(row(3, listOf(cfg.getAsJsonArray("image_tasks"))));
        return with("list", list);
    }

    private JsonObject homeUserData(User u) {
        JsonObject step = cfg.getAsJsonObject("step");
        JsonObject flow = cfg.getAsJsonObject("flow");
        JsonObject use = cfg.getAsJsonObject("use_app");
        JsonObject sign = cfg.getAsJsonObject("sign");
        int dayMax = step.get("day_max").getAsInt();
        JsonObject d = new JsonObject();
        d.addProperty("today_steps", u.stepsExchanged);
        d.addProperty("step_day_max", String.valueOf(dayMax));
        d.addProperty("remain_step", Math.max(0, dayMax - u.stepsExchanged));
        d.addProperty("step_gold", BigDecimal.ONE.divide(step.get("steps_per_gold").getAsBigDecimal(), 2, RoundingMode.DOWN).toPlainString());
        d.addProperty("signed_finish", u.signed.contains(LocalDate.now()));
        d.addProperty("nickname", displayName(u));
        d.addProperty("userhead", u.pic);
        d.addProperty("gold", u.gold);
        d.addProperty("isOldUser", !isNew(u));
        d.addProperty("flowNetCount", u.mobileFlow + u.wifiFlow);
        d.addProperty("flow_kb", flow.get("flow_kb").getAsDouble());
        d.addProperty("flow_second", flow.get("flow_second").getAsDouble());
        d.addProperty("flow_max_gold", Math.max(0, flow.get("flow_max_gold").getAsInt() - u.flowGold));
        // the charging pool: full size while claims are left today, else 0 (no accrual)
        JsonObject recharge = cfg.getAsJsonObject("recharge");
        int rechargeNum = u.rewardCount.getOrDefault("recharge", 0);
        d.addProperty("recharge_gold", rechargeNum < recharge.get("daily").getAsInt() ? recharge.get("recharge_gold").getAsInt() : 0);
        d.addProperty("recharge_second", recharge.get("recharge_second").getAsDouble());
        d.addProperty("recharge_num", rechargeNum);
        d.addProperty("use_app_time", use.get("mini_time").getAsInt());
        d.addProperty("use_app_gold", use.get("gold_per_second").getAsDouble());
        d.addProperty("use_app_max_time", Math.max(0, use.get("max_gold").getAsInt() - u.useAppGold));
        d.addProperty("app_first_auth", u.firstAuthDone);
        d.addProperty("residuetime", secondsUntil(u, "limitSignVideo"));
        d.addProperty("sqhb_residuetime", secondsUntil(u, "limitSqhb"));
        d.addProperty("sign_title", sign.get("title").getAsString());
        d.addProperty("sign_hot", sign.get("hot").getAsString());
        d.add("daily_gold", signDays(u));
        d.add("ad_word", cfg.getAsJsonArray("ad_words").deepCopy());
        JsonArray used = new JsonArray();
        for (Map.Entry<String, AppUse> e : u.appUse.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("id", u.uid + "_" + e.getKey());
            a.addProperty("pkgname", e.getKey());
            a.addProperty("use_time", e.getValue().useTime);
            a.addProperty("day", u.day.toString());
            a.addProperty("update_time", time(e.getValue().updated));
            a.addProperty("gold", String.valueOf(e.getValue().gold));
            a.addProperty("last_gold", String.valueOf(e.getValue().lastGold));
            used.add(a);
        }
        d.add("already_use_app_list", used);
        JsonObject appList = new JsonObject();
        appList.addProperty("task_name", use.get("task_name").getAsString());
        // shown to users without usage access: the first-authorisation reward row
        JsonArray apps = new JsonArray();
        JsonObject firstAuth = new JsonObject();
        firstAuth.addProperty("name", "首次授权奖励");
        firstAuth.addProperty("title", "开启应用使用记录权限");
        firstAuth.addProperty("gold", use.get("first_auth_gold").getAsString());
        firstAuth.addProperty("describe", "授权后即可领取");
        apps.add(firstAuth);
        appList.add("list", apps);
        d.add("use_app_list", appList);
        d.add("lottery", row(9, cfg.getAsJsonObject("lottery_row").deepCopy()));
        return d;
    }

    private int secondsUntil(User u, String rewardType) {
        Long at = u.nextRewardAt.get(rewardType);
        return at == null ? 0 : (int) Math.max(0, (at - System.currentTimeMillis() + 999) / 1000);
    }

    private JsonObject videoTask(User u) {
        JsonObject v = cfg.getAsJsonObject("video_task");
        int total = v.get("total").getAsInt();
        int status = u.videoNum < total ? 1 : (u.dailyWithdrawn ? 3 : 2);
        long wait = u.lastVideoAt + v.get("cd").getAsLong() * 1000 - System.currentTimeMillis();
        JsonObject d = new JsonObject();
        d.addProperty("title", v.get("title").getAsString());
        d.addProperty("describe", v.get("describe").getAsString());
        d.addProperty("btn_name", v.get("btn_name").getAsString());
        d.addProperty("icon", v.get("icon").getAsString());
        d.addProperty("money", v.get("money").getAsString());
        d.addProperty("rand_str", u.randStr);
        d.addProperty("video_num", u.videoNum);
        d.addProperty("video_total", total);
        d.addProperty("status", status);
        d.addProperty("remain_time", status == 1 && wait > 0 ? (int) ((wait + 999) / 1000) : 0);
        return d;
    }

    private JsonObject feed(Map<String, String> p, String feed) throws ApiError {
        User u = user(p);
        JsonArray tasks = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (feed.equals(t.get("feed").getAsString())) {
                tasks.add(taskItem(u, t));
            }
        }
        JsonArray list = new JsonArray();
        list.add(row(8, title(cfg.getAsJsonObject("task_titles").get(feed).getAsString())));
        list.add(row(4, with("list", tasks)));
        list.add(divider());
        if ("renwuzhuan".equals(feed)) {
            list.add(row(9, cfg.getAsJsonObject("lottery_row").deepCopy()));
            list.add(row(3, listOf(cfg.getAsJsonArray("image_tasks"))));
            list.add(row(12, null));
        }
        list.add(row(13, listOf(cfg.getAsJsonArray("custom_ads"))));
        return with("list", list);
    }

    /** A task row as HomeTask.ListBean / BannerAdInfo read it, with today's progress. */
    private JsonObject taskItem(User u, JsonObject t) {
        JsonObject item = t.deepCopy();
        item.remove("feed");
        item.remove("positions");
        String id = t.get("task_id").getAsString();
        int times = u.taskTimes.getOrDefault(id, 0);
        item.addProperty("name", t.get("title").getAsString());
        item.addProperty("times", times);
        item.addProperty("hasGot", times >= t.get("maxTimes").getAsInt());
        return item;
    }

    private JsonObject headerTasks(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("header_tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (u.rewardCount.getOrDefault("task:" + t.get("task").getAsString(), 0) > 0) {
                continue; // claimed today
            }
            JsonObject item = t.deepCopy();
            item.addProperty("task_id", t.get("taskid").getAsString());
            item.addProperty("title", t.get("name").getAsString());
            item.addProperty("ad_gold", 0);
            item.addProperty("ad_taskid", "");
            item.addProperty("hasGot", false);
            item.addProperty("times", 0);
            item.addProperty("maxTimes", 1);
            list.add(item);
        }
        return with("list", list);
    }

    private JsonObject banners(Map<String, String> p) throws ApiError {
        user(p);
        String position = first(p, "position", "type");
        JsonArray list = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            if (position == null || position.equals(b.get("position").getAsString())) {
                list.add(with("url", b.get("url").getAsString(), "photo", b.get("photo").getAsString()));
            }
        }
        return with("list", list);
    }

    private JsonObject pageAds(Map<String, String> p) throws ApiError {
        User u = user(p);
        return with("list", pageAdList(u, first(p, "position", "type", "page")));
    }

    /** The H5 ad tasks of one page position; the ones still open today come first. */
    private JsonArray pageAdList(User u, String position) {
        List<JsonObject> open = new ArrayList<>();
        List<JsonObject> done = new ArrayList<>();
        for (JsonElement e : cfg.getAsJsonArray("tasks")) {
            JsonObject t = e.getAsJsonObject();
            if (!"pageAd".equals(t.get("feed").getAsString())) {
                continue;
            }
            boolean here = position == null;
            for (JsonElement pos : t.getAsJsonArray("positions")) {
                here |= pos.getAsString().equals(position);
            }
            if (here) {
                JsonObject item = taskItem(u, t);
                item.addProperty("apk_url", "");
                item.addProperty("md5", "");
                (item.get("hasGot").getAsBoolean() ? done : open).add(item);
            }
        }
        JsonArray list = new JsonArray();
        open.addAll(done);
        for (JsonObject o : open) {
            list.add(o);
        }
        return list;
    }

    private JsonObject mePage(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject d = new JsonObject();
        d.addProperty("username", displayName(u));
        d.addProperty("nickname", displayName(u));
        d.addProperty("gold", u.gold);
        d.addProperty("money", money(u.gold));
        d.addProperty("steps", u.stepsExchanged);
        d.addProperty("total_steps", String.valueOf(u.totalSteps));
        d.addProperty("netflow", flowText(u.mobileFlow + u.wifiFlow));
        d.addProperty("reg_time", u.regDay.toString());
        d.addProperty("recharge_time", "0");
        d.addProperty("userhead", u.pic);
        d.addProperty("withdraw", withdrawnMoney(u));
        d.addProperty("city", u.city);
        d.addProperty("shanglian_money", "0");
        d.add("ad_word", cfg.getAsJsonArray("ad_words").deepCopy());
        JsonArray features = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("me_features")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            String url = f.get("url").getAsString();
            // a notice on the update row tells the app a newer version is there
            f.addProperty("notice", url.endsWith("appUpgrade") && newerRelease(p.get("app_version"))
                    ? "发现新版本v" + cfg.getAsJsonObject("release").get("versionname").getAsString() + " 当前v" + p.get("app_version") : "");
            f.addProperty("h5Url", url);
            features.add(f);
        }
        JsonArray list = new JsonArray();
        list.add(row(2, d));
        list.add(row(10, cfg.getAsJsonObject("me_banner").deepCopy()));
        list.add(divider());
        list.add(row(12, null));
        list.add(divider());
        list.add(row(5, with("list", features)));
        list.add(row(14, listOf(cfg.getAsJsonArray("custom_ads"))));
        list.add(row(7, with("text", cfg.get("company").getAsString())));
        return with("list", list);
    }

    private boolean newerRelease(String appVersion) {
        if (appVersion == null || appVersion.isEmpty()) {
            return false;
        }
        String[] have = appVersion.split("\\.");
        String[] next = cfg.getAsJsonObject("release").get("versionname").getAsString().split("\\.");
        for (int i = 0; i < Math.max(have.length, next.length); i++) {
            int a = i < have.length ? parseInt(have[i], 0) : 0;
            int b = i < next.length ? parseInt(next[i], 0) : 0;
            if (a != b) {
                return b > a;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- rewards

    private JsonObject sign(Map<String, String> p) throws ApiError {
        User u = user(p);
        int day = parseInt(p.get("day"), 0);
        JsonArray gold = cfg.getAsJsonObject("sign").getAsJsonArray("gold");
        if (day < 1 || day > gold.size()) {
            throw new ApiError(400, "签到日期不正确");
        }
        LocalDate date = cycleStart(u).plusDays(day - 1);
        if (date.isAfter(LocalDate.now())) {
            throw new ApiError(301, "还没到签到时间哦");
        }
        if (u.signed.contains(date)) {
            throw new ApiError(302, "这一天已经签到过了");
        }
        int g = gold.get(day - 1).getAsInt();
        u.signed.add(date);
        String did = credit(u, g, date.equals(LocalDate.now()) ? "签到奖励" : "补签奖励");
        return with("signDay", String.valueOf(day), "gold", String.valueOf(g), "did", did);
    }

    /** First day of the user's current 7-day sign-in round (rounds count from registration). */
    private LocalDate cycleStart(User u) {
        int n = cfg.getAsJsonObject("sign").getAsJsonArray("gold").size();
        long days = ChronoUnit.DAYS.between(u.regDay, LocalDate.now());
        return u.regDay.plusDays(days / n * n);
    }

    private JsonArray signDays(User u) {
        JsonArray gold = cfg.getAsJsonObject("sign").getAsJsonArray("gold");
        LocalDate start = cycleStart(u);
        LocalDate today = LocalDate.now();
        JsonArray list = new JsonArray();
        for (int i = 0; i < gold.size(); i++) {
            LocalDate date = start.plusDays(i);
            boolean signed = u.signed.contains(date);
            JsonObject d = new JsonObject();
            d.addProperty("day", i + 1);
            d.addProperty("money", gold.get(i).getAsInt() / goldMoney()); // the day's pay in whole yuan, as the app reads it
            d.addProperty("is_today", date.equals(today));
            d.addProperty("is_signed", signed ? 1 : 0);
            d.addProperty("status", signed ? "已签到" : date.isBefore(today) ? "补签" : date.equals(today) ? "待签到" : "未签到");
            list.add(d);
        }
        return list;
    }

    private JsonObject dailyReward(Map<String, String> p) throws ApiError {
        User u = user(p);
        String type = p.get("type");
        if (type == null || type.isEmpty()) {
            throw new ApiError(400, "任务类型不能为空");
        }
        JsonObject header = null;
        for (JsonElement e : cfg.getAsJsonArray("header_tasks")) {
            if (type.equals(e.getAsJsonObject().get("task").getAsString())) {
                header = e.getAsJsonObject();
            }
        }
        String key;
        String name;
        int daily;
        int gold;
        JsonObject rule = null;
        if (header != null && type.startsWith("index_guide")) {
            key = "task:" + type;
            name = header.get("name").getAsString();
            daily = 1;
            gold = header.get("gold").getAsInt();
        } else {
            JsonObject rules = cfg.getAsJsonObject("rewards");
            rule = rules.has(type) ? rules.getAsJsonObject(type) : rules.getAsJsonObject("default");
            key = header != null ? "task:" + type : type;
            name = rule.get("name").getAsString();
            daily = rule.get("daily").getAsInt();
            gold = randomIn(rule.getAsJsonArray("gold"));
            if (secondsUntil(u, type) > 0) {
                throw new ApiError(301, "时间还没到，请稍后再来");
            }
        }
        int count = u.rewardCount.getOrDefault(key, 0);
        if (count >= daily) {
            throw new ApiError(302, "今日奖励已领完，明日再来");
        }
        u.rewardCount.put(key, count + 1);
        if (rule != null && rule.has("interval")) {
            u.nextRewardAt.put(type, System.currentTimeMillis() + rule.get("interval").getAsLong() * 1000);
        }
        String did = credit(u, gold, name);
        return with("gold", gold, "did", did, "type", type);
    }

    private JsonObject adGold(Map<String, String> p) throws ApiError {
        User u = user(p);
        String id = first(p, "task_id", "taskid");
        JsonObject task = null;
        for (JsonElement e : cfg.getAsJsonArray("tasks")) {
            if (e.getAsJsonObject().get("task_id").getAsString().equals(id)) {
                task = e.getAsJsonObject();
            }
        }
        if (task == null) {
            throw new ApiError(400, "任务不存在");
        }
        int times = u.taskTimes.getOrDefault(id, 0);
        if (times >= task.get("maxTimes").getAsInt()) {
            throw new ApiError(302, "任务今日已完成");
        }
        int gold = task.get("rewardGold").getAsInt();
        u.taskTimes.put(id, times + 1);
        String did = credit(u, gold, task.get("title").getAsString());
        return with("gold", String.valueOf(gold), "did", did, "task_id", id);
    }

    private JsonObject doubleGold(Map<String, String> p) throws ApiError {
        User u = user(p);
        Reward r = rewards.get(p.get("did"));
        if (r == null || !r.uid.equals(u.uid) || r.gold <= 0) {
            throw new ApiError(400, "奖励记录不存在");
        }
        if (r.doubled) {
            throw new ApiError(302, "这份奖励已经翻倍过了");
        }
        r.doubled = true;
        credit(u, r.gold, r.name + "翻倍");
        // the dialogs add this to the balance they had before the reward: the doubled amount, 2x
        return with("gold", 2 * r.gold, "msg", "翻倍成功，共获得" + 2 * r.gold + "金币");
    }

    private JsonObject newUserRed(Map<String, String> p) throws ApiError {
        User u = user(p);
        if (u.newUserRedDone) {
            throw new ApiError(302, "新人红包已领取");
        }
        int gold = cfg.getAsJsonObject("new_user_gift").get("first_gift_gold").getAsInt();
        u.newUserRedDone = true;
        String did = credit(u, gold, "新人红包");
        return with("hongbao_gold", String.valueOf(gold), "did", did);
    }

    private JsonObject video(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject v = cfg.getAsJsonObject("video_task");
        String task = p.get("rulestr") == null ? null : BackendServer.crypto().openRule(p.get("rulestr"));
        if (task == null || !task.equals(u.randStr)) {
            throw new ApiError(400, "任务已失效，请刷新后再试");
        }
        if (u.videoNum >= v.get("total").getAsInt()) {
            throw new ApiError(302, "今日视频任务已完成");
        }
        if (u.lastVideoAt + v.get("cd").getAsLong() * 1000 > System.currentTimeMillis()) {
            throw new ApiError(301, "视频冷却中，请稍后再来");
        }
        u.videoNum++;
        u.lastVideoAt = System.currentTimeMillis();
        u.randStr = randomToken();
        credit(u, v.get("gold").getAsInt(), "看视频任务");
        return with("video_num", u.videoNum, "rand_str", u.randStr);
    }

    private JsonObject useAppReward(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject use = cfg.getAsJsonObject("use_app");
        String pkg = p.get("pkgname");
        if (pkg == null || pkg.isEmpty()) {
            throw new ApiError(400, "应用不能为空");
        }
        if (pkg.equals(use.get("first_auth_pkg").getAsString())) {
            if (u.firstAuthDone) {
                throw new ApiError(302, "首次授权奖励已领取");
            }
            u.firstAuthDone = true;
            int gold = use.get("first_auth_gold").getAsInt();
            String did = credit(u, gold, "首次授权奖励");
            return with("gold", gold, "did", did, "pkgname", pkg, "use_time", 0, "user_gold", u.gold);
        }
        int useTime = parseInt(p.get("use_time"), 0);
        AppUse a = u.appUse.get(pkg);
        if (a == null) {
            a = new AppUse();
            u.appUse.put(pkg, a);
        }
        a.useTime = Math.max(a.useTime, useTime);
        a.updated = System.currentTimeMillis();
        // what the time used today earns, less what this app already paid, within the daily cap
        int earned = (int) (a.useTime * use.get("gold_per_second").getAsDouble()) - a.gold;
        int left = use.get("max_gold").getAsInt() - u.useAppGold;
        int gold = Math.min((int) Math.round(parseDouble(p.get("gold"))), Math.min(earned, left));
        if (left <= 0) {
            throw new ApiError(302, "今日应用奖励已领完");
        }
        if (gold <= 0) {
            throw new ApiError(400, "使用时长不足，再用一会吧");
        }
        a.gold += gold;
        a.lastGold = gold;
        u.useAppGold += gold;
        String did = credit(u, gold, "应用时长奖励");
        return with("gold", gold, "did", did, "pkgname", pkg, "use_time", a.useTime, "user_gold", u.gold);
    }

    private JsonObject flowReward(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject flow = cfg.getAsJsonObject("flow");
        int left = flow.get("flow_max_gold").getAsInt() - u.flowGold;
        if (left <= 0) {
            throw new ApiError(302, "今日流量金币已领完，明日再来");
        }
        int gold = Math.min(left, (int) Math.round(parseDouble(p.get("gold"))));
        if (gold <= 0) {
            throw new ApiError(400, "还没有可领取的金币");
        }
        u.flowGold += gold;
        credit(u, gold, "流量奖励");
        return with("gold", String.valueOf(gold), "flow_second", flow.get("flow_second").getAsString(),
                "flow_kb", flow.get("flow_kb").getAsString(), "flow_max_gold", String.valueOf(left - gold));
    }

    /** The charging pool claim: the gold the app accrued while plugged in, up to one pool, a few times a day. */
    private JsonObject rechargeReward(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject recharge = cfg.getAsJsonObject("recharge");
        int daily = recharge.get("daily").getAsInt();
        int num = u.rewardCount.getOrDefault("recharge", 0);
        if (num >= daily) {
            throw new ApiError(302, "今日充电奖励已领完，明日再来");
        }
        int gold = Math.min(recharge.get("recharge_gold").getAsInt(), (int) parseDouble(p.get("gold")));
        if (gold <= 0) {
            throw new ApiError(400, "还没有可领取的金币");
        }
        u.rewardCount.put("recharge", num + 1);
        credit(u, gold, "充电奖励");
        return with("gold", String.valueOf(gold), "num", String.valueOf(num + 1), "remain", daily - num - 1, "gvt", u.gold);
    }

    private JsonObject stepReward(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject step = cfg.getAsJsonObject("step");
        int left = step.get("day_max").getAsInt() - u.stepsExchanged;
        if (left <= 0) {
            throw new ApiError(302, "今日步数已兑换完，明日再来");
        }
        // "step" is today's running count (capped at the quota): only the part above what was exchanged today pays
        int steps = Math.min(left, parseInt(p.get("step"), 0) - u.stepsExchanged);
        int gold = steps / step.get("steps_per_gold").getAsInt();
        if (gold <= 0) {
            throw new ApiError(400, "步数太少，再走走吧");
        }
        u.stepsExchanged += steps;
        u.totalSteps += steps;
        credit(u, gold, "步数兑换");
        return with("gold", gold, "remain_step", left - steps, "step", steps, "user_gold", u.gold,
                "user_money", Double.parseDouble(money(u.gold)));
    }

    private JsonObject updateFlow(Map<String, String> p) throws ApiError {
        User u = user(p);
        u.mobileFlow = Math.max(u.mobileFlow, parseLong(p.get("mobile_flow")));
        u.wifiFlow = Math.max(u.wifiFlow, parseLong(p.get("wifi_flow")));
        return with("mobile_flow", String.valueOf(u.mobileFlow), "wifi_flow", String.valueOf(u.wifiFlow));
    }

    private JsonObject advert(Map<String, String> p) {
        User u = find(p);
        if (u != null) {
            u.adEvents++;
        }
        return with("num", u == null ? 0 : u.adEvents);
    }

    // ---------------------------------------------------------------- games

    private JsonObject game(String name) {
        return prizes.getAsJsonObject(name);
    }

    private JsonObject play(User u, String name) throws ApiError {
        JsonObject g = game(name);
        int limit = g.get("day_draws_num").getAsInt();
        int used = u.plays.getOrDefault(name, 0);
        if (used >= limit) {
            throw new ApiError(302, "今日次数已用尽，明日再来");
        }
        used++;
        u.plays.put(name, used);
        JsonObject prize = pick(g.getAsJsonArray("prizes"));
        int gold = randomIn(prize.getAsJsonArray("gold"));
        JsonObject r = new JsonObject();
        r.addProperty("id", name + "_" + used);
        r.addProperty("type", prize.get("type").getAsString());
        r.addProperty("art", prize.get("art").getAsInt());
        r.addProperty("gold", gold);
        r.addProperty("dname", prize.get("name").getAsString());
        r.addProperty("taskid", name + "_" + used);
        r.addProperty("did", gold > 0 ? credit(u, gold, gameName(name) + "-" + prize.get("name").getAsString()) : "");
        r.addProperty("link", "");
        r.addProperty("ad_gold", "0");
        r.addProperty("wtimes", 0);
        for (String k : new String[]{"grt", "gvt", "avt", "apt", "ert"}) {
            r.addProperty(k, 0);
        }
        r.addProperty("isBox", false);
        JsonArray boxs = g.getAsJsonArray("boxs");
        for (int i = 0; boxs != null && i < boxs.size(); i++) {
            JsonObject box = boxs.get(i).getAsJsonObject();
            if (box.get("num").getAsInt() == used) {
                credit(u, box.get("gold").getAsInt(), gameName(name) + "宝箱");
                r.addProperty("isBox", true);
                r.addProperty("boxPosition", i);
            }
        }
        r.addProperty("day_draws_num", String.valueOf(limit));
        r.addProperty("user_draws_num", String.valueOf(used));
        JsonObject rec = with("dname", prize.get("name").getAsString(), "type", prize.get("type").getAsInt(),
                "gold", String.valueOf(gold), "link", "", "create_time", time(System.currentTimeMillis()));
        u.playRecords.computeIfAbsent(name, k -> new ArrayList<>()).add(0, rec);
        return r;
    }

    private JsonObject gamePage(User u, String name) {
        JsonObject g = game(name);
        int used = u.plays.getOrDefault(name, 0);
        JsonObject r = new JsonObject();
        r.addProperty("day_draws_num", g.get("day_draws_num").getAsInt());
        r.addProperty("user_draws_num", used);
        if (g.has("tips")) {
            r.addProperty("rotary_table_tips", g.get("tips").getAsString());
        }
        JsonArray boxs = g.getAsJsonArray("boxs");
        if (boxs != null) {
            JsonArray list = new JsonArray();
            for (JsonElement e : boxs) {
                JsonObject b = e.getAsJsonObject();
                list.add(with("gold", b.get("gold").getAsString(), "num", b.get("num").getAsString(),
                        "msg", b.get("msg").getAsString(), "is_open", used >= b.get("num").getAsInt() ? 1 : 0));
            }
            r.add("boxs", list);
        }
        JsonArray records = new JsonArray();
        for (JsonObject rec : u.playRecords.getOrDefault(name, Collections.emptyList())) {
            records.add(rec);
        }
        r.add("draws_list", records);
        r.add("img_h5_ad", cfg.getAsJsonArray("game_banners").deepCopy());
        return r;
    }

    private static String gameName(String name) {
        switch (name) {
            case "Draw": return "大转盘";
            case "DrawRed": return "抽红包";
            case "Flop": return "翻一翻";
            case "BetSize": return "猜大小";
            default: return "猜成语";
        }
    }

    private JsonObject idiomPage(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject r = new JsonObject();
        r.addProperty("day_draws_num", game("IdionsPuzzle").get("day_draws_num").getAsString());
        r.addProperty("user_draws_num", String.valueOf(u.plays.getOrDefault("IdionsPuzzle", 0)));
        r.add("img_h5_ad", cfg.getAsJsonArray("game_banners").deepCopy());
        return r;
    }

    private JsonObject idiomQuestion(Map<String, String> p) throws ApiError {
        User u = user(p);
        int limit = game("IdionsPuzzle").get("day_draws_num").getAsInt();
        int used = u.plays.getOrDefault("IdionsPuzzle", 0);
        if (used >= limit) {
            throw new ApiError(302, "今日答题次数已用尽，明日再来");
        }
        if (u.idiomQuestion < 0) {
            List<Integer> left = new ArrayList<>();
            for (int i = 0; i < idioms.size(); i++) {
                if (!u.idiomsDone.contains(i)) {
                    left.add(i);
                }
            }
            if (left.isEmpty()) {
                u.idiomsDone.clear();
                for (int i = 0; i < idioms.size(); i++) {
                    left.add(i);
                }
            }
            u.idiomQuestion = left.get(random.nextInt(left.size()));
            JsonObject q = idioms.get(u.idiomQuestion).getAsJsonObject();
            List<String> values = new ArrayList<>();
            for (JsonElement o : q.getAsJsonArray("options")) {
                values.add(o.getAsString());
            }
            Collections.shuffle(values, random);
            u.idiomOptions = new JsonArray();
            for (int i = 0; i < values.size(); i++) {
                u.idiomOptions.add(with("id", String.valueOf((u.idiomQuestion + 1) * 10 + i + 1), "value", values.get(i)));
            }
        }
        JsonObject q = idioms.get(u.idiomQuestion).getAsJsonObject();
        String idiom = q.get("idiom").getAsString();
        int blank = q.get("blank").getAsInt();
        JsonObject r = new JsonObject();
        r.addProperty("id", String.valueOf(u.idiomQuestion + 1));
        r.addProperty("idions", idiom.substring(0, blank) + "？" + idiom.substring(blank + 1));
        r.add("options", u.idiomOptions.deepCopy());
        r.addProperty("day_draws_num", String.valueOf(limit));
        r.addProperty("user_draws_num", String.valueOf(used));
        return r;
    }

    private JsonObject idiomAnswer(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject g = game("IdionsPuzzle");
        if (u.idiomQuestion < 0 || !String.valueOf(u.idiomQuestion + 1).equals(p.get("qid"))) {
            throw new ApiError(400, "题目已失效，请刷新后再答");
        }
        int used = u.plays.getOrDefault("IdionsPuzzle", 0);
        if (used >= g.get("day_draws_num").getAsInt()) {
            throw new ApiError(302, "今日答题次数已用尽，明日再来");
        }
        JsonObject q = idioms.get(u.idiomQuestion).getAsJsonObject();
        String idiom = q.get("idiom").getAsString();
        String answer = String.valueOf(idiom.charAt(q.get("blank").getAsInt()));
        String chosen = null;
        String rightId = "";
        for (JsonElement e : u.idiomOptions) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(p.get("qaid"))) {
                chosen = o.get("value").getAsString();
            }
            if (o.get("value").getAsString().equals(answer)) {
                rightId = o.get("id").getAsString();
            }
        }
        if (chosen == null) {
            throw new ApiError(400, "请选择答案");
        }
        used++;
        u.plays.put("IdionsPuzzle", used);
        u.idiomsDone.add(u.idiomQuestion);
        String qid = String.valueOf(u.idiomQuestion + 1);
        u.idiomQuestion = -1;
        boolean right = chosen.equals(answer);
        int gold = right ? randomIn(g.getAsJsonArray("right_gold")) : 0;
        JsonObject r = new JsonObject();
        r.addProperty("id", qid);
        r.addProperty("type", right ? "1" : "2");
        r.addProperty("gold", gold);
        r.addProperty("did", right ? credit(u, gold, "猜成语答对") : "");
        r.addProperty("taskid", "IdionsPuzzle_" + used);
        r.addProperty("rightword", idiom);
        r.addProperty("rightid", rightId);
        r.addProperty("answer_note", q.get("note").getAsString());
        r.addProperty("ad_gold", g.get("ad_gold").getAsString());
        r.addProperty("dname", right ? "回答正确" : "回答错误");
        r.addProperty("link", "");
        r.addProperty("wtimes", 0);
        for (String k : new String[]{"grt", "art", "gvt", "avt", "apt", "ert"}) {
            r.addProperty(k, 0);
        }
        r.addProperty("day_draws_num", g.get("day_draws_num").getAsString());
        r.addProperty("user_draws_num", String.valueOf(used));
        return r;
    }

    // ---------------------------------------------------------------- account and wallet

    private JsonObject userInfo(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject r = new JsonObject();
        r.addProperty("userId", u.uid);
        r.addProperty("uname", displayName(u));
        r.addProperty("nickName", displayName(u));
        r.addProperty("userIconUrl", u.pic);
        r.addProperty("location", u.city);
        r.addProperty("money", money(u.gold));
        r.addProperty("gold", String.valueOf(u.gold));
        r.addProperty("gold_money", String.valueOf(goldMoney()));
        r.addProperty("todayStep", String.valueOf(u.stepsExchanged));
        r.addProperty("isSign", u.signed.contains(LocalDate.now()) ? "1" : "0");
        r.addProperty("totalSignCount", u.signed.size());
        r.addProperty("draws_num", String.valueOf(game("Draw").get("day_draws_num").getAsInt() - u.plays.getOrDefault("Draw", 0)));
        r.addProperty("bind_wx", u.bindWx);
        r.addProperty("isTx", u.withdrawn ? "1" : "0");
        r.addProperty("isOldUser", !isNew(u));
        r.addProperty("status", u.status);
        r.addProperty("check_num", u.checkNum);
        r.addProperty("video_num", u.videoNum);
        r.add("video_data", row(15, videoTask(u)));
        JsonArray rules = withdrawRules(u);
        r.add("withdraw_note_rules", rules);
        r.add("sl_withdraw_note_rules", rules.deepCopy());
        r.addProperty("withdraw_note_item_title", cfg.get("withdraw_note_item_title").getAsString());
        r.addProperty("withdraw_note_item_content", cfg.get("withdraw_note_item_content").getAsString());
        r.add("app_h5", pageAdList(u, "6"));
        return r;
    }

    /** The withdrawal amounts this user may pick now (the new-user one only while unused and in time). */
    private JsonArray withdrawRules(User u) {
        JsonArray list = new JsonArray();
        for (JsonElement e : cfg.getAsJsonArray("withdraw_rules")) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject item = rule.deepCopy();
            item.remove("new_user_hours");
            item.remove("needs_video_task");
            long djs = 0;
            boolean open = true;
            if (rule.has("new_user_hours")) {
                djs = (u.regTime + rule.get("new_user_hours").getAsLong() * 3600_000L - System.currentTimeMillis()) / 1000;
                if (u.newUserWithdrawDone || djs <= 0) {
                    continue;
                }
            }
            if (rule.has("needs_video_task")) {
                open = !u.dailyWithdrawn && u.videoNum >= cfg.getAsJsonObject("video_task").get("total").getAsInt();
            }
            item.addProperty("djs_time", djs);
            // the app greys out an amount whose "enabled" is set
            item.addProperty("enabled", !open);
            item.addProperty("select", false);
            item.addProperty("limit_time", "");
            list.add(item);
        }
        return list;
    }

    private JsonObject withdraw(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonObject rule = null;
        for (JsonElement e : withdrawRules(u)) {
            if (e.getAsJsonObject().get("withdraw_id").getAsString().equals(p.get("withdraw_id"))) {
                rule = e.getAsJsonObject();
            }
        }
        if (rule == null) {
            throw new ApiError(302, "该提现档位已不可用");
        }
        BigDecimal money = new BigDecimal(rule.get("money").getAsString());
        if (p.get("money") == null || money.compareTo(new BigDecimal(p.get("money"))) != 0) {
            throw new ApiError(400, "提现金额不正确");
        }
        if (rule.get("enabled").getAsBoolean()) {
            throw new ApiError(u.dailyWithdrawn ? 302 : 301, u.dailyWithdrawn ? "今日已提现，明日再来" : "请先完成今日看视频任务");
        }
        if (!u.bindWx) {
            throw new ApiError(400, "请先绑定微信");
        }
        if (u.status == 2) {
            throw new ApiError(400, "账号状态异常，请先完成验证");
        }
        int cost = money.multiply(BigDecimal.valueOf(goldMoney())).intValue();
        if (u.gold < cost) {
            throw new ApiError(400, rule.get("money_not_enough_tips").getAsString());
        }
        u.gold -= cost;
        Ledger l = new Ledger();
        l.name = "提现";
        l.gold = -cost;
        l.time = System.currentTimeMillis();
        u.ledger.add(l);
        Withdrawal w = new Withdrawal();
        w.money = money.toPlainString();
        w.gold = cost;
        w.time = l.time;
        u.withdrawals.add(w);
        u.withdrawn = true;
        if ("1".equals(rule.get("is_nuser").getAsString())) {
            u.newUserWithdrawDone = true;
        }
        if ("2".equals(rule.get("type").getAsString())) {
            u.dailyWithdrawn = true;
        }
        return with("money", w.money, "gold", String.valueOf(u.gold), "withdraw_id", rule.get("withdraw_id").getAsString());
    }

    private JsonObject bindWx(Map<String, String> p) throws ApiError {
        User u = user(p);
        if (p.get("openid") == null || p.get("openid").isEmpty()) {
            throw new ApiError(400, "微信授权失败，请重试");
        }
        u.bindWx = true;
        u.openid = p.get("openid");
        u.unionid = p.get("unionid");
        u.wxNick = p.get("nickName") != null ? p.get("nickName") : u.uname;
        if (p.get("avatarUrl") != null) {
            u.pic = p.get("avatarUrl");
        }
        if (p.get("city") != null) {
            u.city = p.get("city");
        }
        return with("nickName", u.wxNick, "bind_wx", true);
    }

    private JsonObject checkNum(Map<String, String> p) throws ApiError {
        User u = user(p);
        if ("1".equals(p.get("yz_status"))) {
            u.status = 1;
        } else {
            if (u.checkNum <= 0) {
                throw new ApiError(302, "今日验证次数已用完，请明天再试");
            }
            u.checkNum--;
        }
        return with("type", u.status == 1 ? 1 : 0, "check_num", u.checkNum);
    }

    private JsonObject clearUser(Map<String, String> p) throws ApiError {
        User u = user(p);
        byUid.remove(u.uid);
        byDevice.remove(u.device);
        for (Iterator<Reward> it = rewards.values().iterator(); it.hasNext(); ) {
            if (it.next().uid.equals(u.uid)) {
                it.remove();
            }
        }
        return with("uid", u.uid);
    }

    private JsonObject feedback(Map<String, String> p) throws ApiError {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new ApiError(400, "请填写反馈内容");
        }
        User u = find(p);
        if (u != null) {
            u.feedback.add(p.get("type") + "|" + content + "|" + p.get("contact_type") + "|" + p.get("contact"));
        }
        return with("num", u == null ? 1 : u.feedback.size());
    }

    private JsonObject moneyList(Map<String, String> p) throws ApiError {
        User u = user(p);
        JsonArray list = new JsonArray();
        for (int i = u.ledger.size() - 1; i >= 0; i--) {
            Ledger l = u.ledger.get(i);
            list.add(with("type", l.name, "money", String.valueOf(l.gold), "create_time", time(l.time)));
        }
        return with("list", page(list, p.get("page")));
    }

    private JsonObject withdrawList(Map<String, String> p) throws ApiError {
        User u = user(p);
        long review = cfg.get("withdraw_review_seconds").getAsLong() * 1000;
        JsonArray list = new JsonArray();
        for (int i = u.withdrawals.size() - 1; i >= 0; i--) {
            Withdrawal w = u.withdrawals.get(i);
            boolean paid = System.currentTimeMillis() - w.time >= review;
            list.add(with("name", "微信提现", "money", w.money, "gold", String.valueOf(w.gold),
                    "pay_time", time(w.time), "status", paid ? "已到账" : "审核中"));
        }
        return with("list", page(list, p.get("page")));
    }

    private static JsonArray page(JsonArray all, String page) {
        int n = parseInt(page, 0);
        if (n < 1) {
            return all;
        }
        JsonArray part = new JsonArray();
        for (int i = (n - 1) * 20; i < Math.min(all.size(), n * 20); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private String withdrawnMoney(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal w : u.withdrawals) {
            sum = sum.add(new BigDecimal(w.money));
        }
        return sum.toPlainString();
    }

    // ---------------------------------------------------------------- plain update check and files

    /** Index/update (plain form): code 200 with the release when it is newer than "version", else 300. */
    JsonObject update(Map<String, String> p) {
        JsonObject rel = cfg.getAsJsonObject("release");
        JsonObject r = new JsonObject();
        if (parseInt(p.get("version"), Integer.MAX_VALUE) >= rel.get("version").getAsInt()) {
            r.addProperty("code", 300);
            r.addProperty("msg", "已是最新版本");
            return r;
        }
        JsonObject res = new JsonObject();
        res.addProperty("versionname", rel.get("versionname").getAsString());
        res.addProperty("message", rel.get("message").getAsString());
        res.addProperty("is_force", rel.get("is_force").getAsString());
        res.addProperty("fileSize", String.format("%.2fM", releaseApk.length / 1048576.0));
        res.addProperty("link", base + "Uploads/apk/" + rel.get("file").getAsString());
        res.addProperty("md5", md5(releaseApk));
        r.addProperty("code", 200);
        r.addProperty("msg", "发现新版本");
        r.add("result", res);
        return r;
    }

    /** Bytes served for a file under Uploads/apk/ (stand-in packages, the same for the same name). */
    static byte[] fileBytes(String name) {
        byte[] out = new byte[64 * 1024];
        new Random(name.hashCode()).nextBytes(out);
        byte[] head = ("PK stand-in package " + name + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        System.arraycopy(head, 0, out, 0, head.length);
        return out;
    }

    static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject row(int type, JsonObject data) {
        JsonObject r = new JsonObject();
        r.addProperty("type", type);
        if (data != null) {
            r.add("data", data);
        }
        return r;
    }

    private static JsonObject divider() {
        return with("type", 6, "heihgt", 10);
    }

    private static JsonObject title(String text) {
        return with("text", text, "icon_url", "");
    }

    private static JsonObject listOf(JsonArray items) {
        JsonObject d = new JsonObject();
        d.add("list", items.deepCopy());
        return d;
    }

    static JsonObject with(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v == null ? null : v.toString());
            }
        }
        return o;
    }

    private JsonObject pick(JsonArray table) {
        int total = 0;
        for (JsonElement e : table) {
            total += e.getAsJsonObject().get("weight").getAsInt();
        }
        int n = random.nextInt(total);
        for (JsonElement e : table) {
            n -= e.getAsJsonObject().get("weight").getAsInt();
            if (n < 0) {
                return e.getAsJsonObject();
            }
        }
        return table.get(table.size() - 1).getAsJsonObject();
    }

    private int randomIn(JsonArray range) {
        int min = range.get(0).getAsInt();
        int max = range.get(1).getAsInt();
        return min + random.nextInt(max - min + 1);
    }

    private String randomToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Integer.toHexString(random.nextInt() & 0xffff);
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            String v = p.get(k);
            if (v != null && !v.isEmpty()) {
                return v;
            }
        }
        return null;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    private static String flowText(long bytes) {
        return BigDecimal.valueOf(bytes).divide(BigDecimal.valueOf(1024 * 1024), 1, RoundingMode.HALF_UP).toPlainString() + "MB";
    }

    static int parseInt(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static double parseDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
