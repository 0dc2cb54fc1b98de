/*
 * A purchase order as the game fills it for GameHub.pay; the same fields as OG173's order, so GameHub
 * hands it on as it is.
 */
package com.u17173.gamehub.model;

/**
 * 支付订单.
 */
public class Order extends com.u17173.overseas.go.model.Order {
}
