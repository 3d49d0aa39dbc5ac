package com.allarex.game.home.partner;

/**
 * A game order waiting for its Google purchase. Stored as JSON in Partner's order list; token
 * stays empty until bindGameOrder binds a purchase to it.
 */
public class GameOrder {
    public String orderId;
    public String sku;
    public String token;
    public int timestamp;
}
