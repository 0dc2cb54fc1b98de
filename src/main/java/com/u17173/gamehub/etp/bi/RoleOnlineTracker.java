/*
 * Measures a role's online time as segments running from startTs to now, in seconds. Each segment
 * is reported with a type code: 1 background, 2 logout, 3 exit, 5 hourly timer. Each segment is
 * saved to SharedPreferences under its start timestamp before upload and removed only on success,
 * so uploadCachedOnline can resend failures. The timer callback, the lifecycle listener and
 * BIEtp's calls all share the online and startTs fields. getInstance returns null until init has
 * run.
 */
package com.u17173.gamehub.etp.bi;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.u17173.gamehub.AppLifecycle;
import com.u17173.gamehub.etp.bi.data.BIDataClient;
import com.u17173.gamehub.etp.bi.data.model.RoleOnline;
import com.u17173.gamehub.logger.GameHubLogger;
import com.u17173.gamehub.util.EasyTimer;
import com.u17173.overseas.go.util.TimeUtil;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.json.EasyJson;
import com.u17173.json.exception.ModelConvertException;

import java.util.Map;

/**
 * 角色在线时长统计
 */
public class RoleOnlineTracker implements AppLifecycle.Listener {
    public String gameId;

    public String uid;
    public String roleId;
    /**
     * Second-resolution timestamp string from TimeUtil.getTimeSecond, or null when no segment is
     * open. online true with startTs null means the app went to the background and the segment
     * reopens on foreground.
     */
    public String startTs;
    // 标识用户当前是否在线的标志
    public boolean online;

    // 待上报的在线时长记录
    public SharedPreferences preferences;

    // 定时检查器
    public EasyTimer timer;

    public static RoleOnlineTracker instance;

    public static void init(Application application, String gameId) {
        instance = new RoleOnlineTracker(application, gameId);
    }

    public static RoleOnlineTracker getInstance() {
        return instance;
    }

    public RoleOnlineTracker(Application application, String gameId) {
        this.gameId = gameId;

        // 生命周期监控
        AppLifecycle.getInstance().add(this);

        // Each entry maps a segment's startTs to the RoleOnline JSON still awaiting upload.
        preferences = application.getSharedPreferences("BI173-Online", Context.MODE_PRIVATE);

        // 定时器
        timer = new EasyTimer();
        // Both timer arguments are 3,600,000 ms, or one hour. During a three-hour foreground
        // session this yields hourly type-5 segments, each starting where the previous one was
        // cut.
        timer.start(DateUtils.HOUR_IN_MILLIS, DateUtils.HOUR_IN_MILLIS, new EasyTimer.Callback() {
            @Override
            public void onTime() {
                // 尚未开始上报在线时长
                if (startTs == null) {
                    return;
                }

                // 当前处于离线状态
                if (!online) {
                    return;
                }

                // 定时上报角色在线时长
                reportOnline(5);
                // 更新上报起始点
                startTs = TimeUtil.getTimeSecond();
            }
        });
    }

    /**
     * Overwrites any segment already open without reporting it.
     */
    public void startOnline(String uid, String roleId) {
        this.online = true;
        this.uid = uid;
        this.roleId = roleId;
        this.startTs = TimeUtil.getTimeSecond();
    }

    public void stopOnline() {
        // 尚未开始记录
        if (startTs == null) {
            return;
        }

        // 当前处于离线状态
        if (!online) {
            return;
        }

        // online is cleared before reporting and startTs after it, so the timer, background and
        // exit handlers all skip until startOnline runs again.
        this.online = false;
        // 上报角色在线时长
        reportOnline(2);
        this.startTs = null;
    }

    public void reportExit() {
        // 尚未开始记录
        if (startTs == null) {
            return;
        }

        // 处于离线状态
        if (!online) {
            return;
        }

        // 上报角色在线时长
        reportOnline(3);
        // Unlike stopOnline, online stays true, so a later intoForeground opens a new segment.
        this.startTs = null;
    }

    public final void saveOnline(RoleOnline online) {
        try {
            String data = EasyJson.toJson(online);
            SharedPreferences.Editor editor = preferences.edit();
            // Keyed by start second, so two records that start in the same second overwrite each
            // other.
            editor.putString(online.startTs, data);
            editor.commit();
        } catch (ModelConvertException e) {
            e.printStackTrace();
        }
    }

    public final RoleOnline parseOnline(String data) {
        try {
            return EasyJson.toModel(data, RoleOnline.class);
        } catch (ModelConvertException e) {
            e.printStackTrace();
            // Malformed JSON yields null, which uploadCachedOnline skips. The entry itself stays
            // stored.
            return null;
        }
    }

    public final void removeOnline(RoleOnline online) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(online.startTs);
        editor.commit();
    }

    public void uploadCachedOnline() {
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            // The cast holds because saveOnline only ever stores strings in this file.
            RoleOnline online = parseOnline((String) entry.getValue());

            if (online != null) {
                // save is false because the record is already stored. That in turn sends true as
                // reportRoleOnline's third argument, while fresh segments send false.
                uploadOnline(online, false);
            }
        }
    }

    public final void uploadOnline(final RoleOnline online, boolean save) {
        // 保存在线记录，上报失败时可重传
        if (save) {
            saveOnline(online);
        }

        // 上报
        BIDataClient.getInstance().getService().reportRoleOnline(gameId, online, !save, new ResponseCallback() {
            @Override
            public void onSuccess(Response response) {
                // 上报成功，移除记录
                removeOnline(online);

                if (GameHubLogger.getInstance().isDebug()) {
                    // Logs the duration in seconds; for example, startTs "1000" and endTs "4600"
                    // give 3600.
                    long start = Long.parseLong(online.startTs);
                    long end = Long.parseLong(online.endTs);
                    GameHubLogger.getInstance().d("RoleOnlineTimer", "上报时长=" + (end - start));
                }
            }

            // On failure the saved record stays, so the next uploadCachedOnline retries it.
            @Override
            public void onFail(Throwable t) {
            }
        });
    }

    public final void reportOnline(int type) {
        // 封装角色在线时长数据
        RoleOnline online = new RoleOnline();
        online.uid = uid;
        online.roleId = roleId;
        online.startTs = startTs;
        online.endTs = TimeUtil.getTimeSecond();
        // The record is built from the current uid, roleId and startTs, ending now.
        online.reportType = type;

        // 保存并上报
        uploadOnline(online, true);
    }

    @Override
    public void intoBackground() {
        // 尚未开始记录
        if (startTs == null) {
            return;
        }

        // 处于离线状态
        if (!online) {
            return;
        }

        // 进入后台，上报角色在线时长
        reportOnline(1);
        // The segment is closed but online stays true, which lets intoForeground reopen it.
        this.startTs = null;
    }

    @Override
    public void intoForeground() {
        // 处于离线状态
        if (!online) {
            return;
        }

        // Starts a fresh segment, so time spent in the background is never counted.
        this.startTs = TimeUtil.getTimeSecond();
    }
}
