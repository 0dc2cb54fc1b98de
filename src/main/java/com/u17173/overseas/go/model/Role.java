/*
 * A game role as reported through updateRole and preRegisterConfirm. Public fields and a no-arg
 * constructor, so EasyJson can cache it.
 */
package com.u17173.overseas.go.model;

/**
 * 角色信息。
 */
public class Role {

    public String id;
    public String name;
    public int level;
    public String zoneId;
    public String zoneName;

    /**
     * 战力
     */
    public String power;

    public String professionId;
    public String professionName;
}
