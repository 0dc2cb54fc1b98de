/*
 * Keeps role events and plain events in a persisted list so they can be sent later, one at a time
 * and in stored order. save appends an event to the list kept under KEY in OG173's cache config.
 * upload sends the head entry, as a role event when it has a Role and as a plain event otherwise.
 * On success it removes that entry, saves the shorter list and calls itself for the next one. A
 * failed send leaves the list unchanged, so the entry stays at the head for a later upload call.
 */
package com.u17173.og173.etp.bi.data.cache;

import com.u17173.http.Response;
import com.u17173.http.ResponseCallback;
import com.u17173.og173.etp.bi.data.BIDataManager;
import com.u17173.og173.etp.bi.data.model.RoleEvent;
import com.u17173.og173.etp.bi.util.MapUtil;
import com.u17173.overseas.go.OG173;
import com.u17173.overseas.go.log.OG173Logger;
import com.u17173.overseas.go.model.Role;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoleEventCache {
    
    public static final String KEY = "role-event-list";

    /**
     * Params are flattened with MapUtil.toString so the event can be stored as plain fields.
     */
    public static void save(String uid, String name, Role role, Map<String, String> eventParams, long eventTime) {
        RoleEvent roleEvent = new RoleEvent();
        roleEvent.uid = uid;
        roleEvent.name = name;
        roleEvent.role = role;
        roleEvent.params = MapUtil.toString(eventParams);
        roleEvent.time = eventTime;

        List<RoleEvent> roleEvents = OG173.getInstance().getCacheConfig()
                .readObjects(KEY, RoleEvent.class);
        // A missing list, as on the first save, starts a new one.
        if (roleEvents == null) {
            roleEvents = new ArrayList<>(1);
        }

        roleEvents.add(roleEvent);
        OG173.getInstance().getCacheConfig().saveObjects(KEY, roleEvents);
    }
    
    public static void upload() {
        List<RoleEvent> roleEvents = OG173.getInstance().getCacheConfig()
                .readObjects(KEY, RoleEvent.class);
        
        if (roleEvents == null || roleEvents.isEmpty()) {
            return;
        }
        
        // Only the oldest entry is sent per call; the rest follow through the recursive upload in
        // the success callbacks, so entries go out strictly one after another.
        RoleEvent roleEvent = roleEvents.get(0);
        Map<String, String> eventParams = MapUtil.toMap(roleEvent.params);
        if (roleEvent.role != null) {
            // 上传角色上报
            BIDataManager.getInstance().getBIService().uploadRoleEvent(roleEvent.uid, roleEvent.name, roleEvent.role, eventParams, roleEvent.time, true, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    // 删除缓存记录，重新保存
                    roleEvents.remove(0);
                    OG173.getInstance().getCacheConfig()
                            .saveObjects(KEY, roleEvents);
                    
                    // 如果缓存还有未传事件，继续上传
                    if (roleEvents.size() > 0) {
                        upload();
                    }

                    OG173Logger.getInstance().d("RoleEventCache", roleEvent.name + " upload success");
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        } else {
            // 上传事件上报
            BIDataManager.getInstance().getBIService().uploadEvent(roleEvent.uid, roleEvent.name, eventParams, roleEvent.time, true, new ResponseCallback() {
                @Override
                public void onSuccess(Response response) {
                    // 删除缓存记录，重新保存
                    roleEvents.remove(0);
                    OG173.getInstance().getCacheConfig()
                            .saveObjects(KEY, roleEvents);

                    // 如果缓存还有未传事件，继续上传
                    if (roleEvents.size() > 0) {
                        upload();
                    }

                    OG173Logger.getInstance().d("RoleEventCache", roleEvent.name + " upload success");
                }

                @Override
                public void onFail(Throwable e) {

                }
            });
        }
    }
    
}
