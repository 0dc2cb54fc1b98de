/*
 * A game role as reported to GameHub; also stored as JSON in the BI event cache, so it keeps a
 * no-arg constructor and public fields.
 */
package com.u17173.gamehub.model;

/**
 * 角色信息.
 */
public class Role {

    public String id;

    public String name;

    public int level;

    public String zoneId;

    public String zoneName;

    public String power;

    public String professionId;

    public String professionName;
}
