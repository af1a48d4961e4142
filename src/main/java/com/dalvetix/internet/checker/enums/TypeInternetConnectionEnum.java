package com.dalvetix.internet.checker.enums;

/**
 * Kinds of connection. Notifications are only considered on WIFI.
 */
public enum TypeInternetConnectionEnum {

    WIFI,
    MOBILE,
    NOT_CONNECTION;

}
