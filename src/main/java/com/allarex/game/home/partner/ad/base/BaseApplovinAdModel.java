/*
 * Holds no state or behavior beyond an empty public no-argument constructor.
 */
package com.allarex.game.home.partner.ad.base;

public class BaseApplovinAdModel {

    public BaseApplovinAdModel() { }
}
