/*
 * One cached event as stored by RoleEventCache; a null role marks a plain event.
 */
package com.u17173.og173.etp.bi.data.model;

import com.u17173.overseas.go.model.Role;

public class RoleEvent {
    
    public String uid;
    
    public String name;
    
    public Role role;
    
    public String params;
    
    public long time; // 时间戳

}
