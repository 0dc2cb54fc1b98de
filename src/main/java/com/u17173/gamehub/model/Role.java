/*
 * A game role as reported to GameHub; the same fields as OG173's role, so GameHub hands it on as it
 * is. Also stored as JSON in the BI event cache.
 */
package com.u17173.gamehub.model;

/**
 * 角色信息.
 */
public class Role extends com.u17173.overseas.go.model.Role {
}
