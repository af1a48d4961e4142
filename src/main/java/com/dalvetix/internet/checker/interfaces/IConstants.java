package com.dalvetix.internet.checker.interfaces;

/**
 * Shared key names. The code that writes a value and the code that reads it must use the same
 * constant.
 */
public interface IConstants {

    String KEY_CONNECTION_TYPE = "CONNECTION_TYPE";
    String KEY_DOWNLOAD_VALUE = "DOWNLOAD_VALUE";
    String KEY_UPLOAD_VALUE = "UPLOAD_VALUE";
    String KEY_PING_VALUE = "PING_VALUE";
    String KEY_NETWORK_NAME = "NETWORK_NAME";

}
