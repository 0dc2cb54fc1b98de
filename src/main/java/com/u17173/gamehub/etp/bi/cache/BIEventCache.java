/*
 * Keeps BI events whose upload failed in GameHub's SpConfig, oldest first, and resends them one at
 * a time with cache=1 after a later upload succeeds. Only one resend runs at a time and an entry
 * leaves the list only after its resend succeeded, so no event is sent twice and a failure leaves
 * it at the head for the next try.
 */
package com.u17173.gamehub.etp.bi.cache;

import com.u17173.gamehub.GameHub;
import com.u17173.gamehub.etp.bi.data.BIDataClient;
import com.u17173.gamehub.model.Role;
import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * BI 事件缓存.
 */
public class BIEventCache {

    public static final String KEY = "bi-event-list";

    /**
     * True while a cached event is being resent.
     */
    public static boolean sUploading;

    /**
     * 缓存的事件；role 为 null 时是普通事件.
     */
    public static class CachedEvent {
        public String gameId;
        public String uid;
        public String name;
        public Role role;
        public Map<String, String> params;
        public long ts;
    }

    /**
     * 缓存上报失败的事件
     */
    public static synchronized void cacheEvent(String gameId, String uid, String name, Role role, Map<String, String> params, long ts) {
        CachedEvent event = new CachedEvent();
        event.gameId = gameId;
        event.uid = uid;
        event.name = name;
        event.role = role;
        event.params = params;
        event.ts = ts;

        List<CachedEvent> events = readEvents();
        events.add(event);
        GameHub.getInstance().getSpConfig().saveObjects(KEY, events);
    }

    /**
     * 上传缓存的事件，从最早的一个开始
     */
    public static synchronized void uploadCachedEvents() {
        if (sUploading) {
            return;
        }
        List<CachedEvent> events = readEvents();
        if (events.isEmpty()) {
            return;
        }
        sUploading = true;

        CachedEvent event = events.get(0);
        ResponseCallback<String> callback = new ResponseCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                synchronized (BIEventCache.class) {
                    // Events cached meanwhile were appended, so the one sent is still the head.
                    List<CachedEvent> current = readEvents();
                    if (!current.isEmpty()) {
                        current.remove(0);
                    }
                    GameHub.getInstance().getSpConfig().saveObjects(KEY, current);
                    sUploading = false;
                }
                uploadCachedEvents();
            }

            @Override
            public void onFail(Throwable e) {
                synchronized (BIEventCache.class) {
                    sUploading = false;
                }
            }
        };

        if (event.role != null) {
            BIDataClient.getInstance().getService().reportRoleEvent(event.gameId, event.uid, event.name, event.role, event.params, event.ts, true, callback);
        } else {
            BIDataClient.getInstance().getService().reportEvent(event.gameId, event.uid, event.name, event.params, event.ts, true, callback);
        }
    }

    private static List<CachedEvent> readEvents() {
        List<CachedEvent> events = GameHub.getInstance().getSpConfig().readObjects(KEY, CachedEvent.class);
        return events == null ? new ArrayList<CachedEvent>() : events;
    }
}
