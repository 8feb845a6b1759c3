package com.daldetia.foodt;

/**
 * Server addresses and the values that MainActivitylkk reads from the remote config; each config
 * value stays empty until the config has arrived.
 */
public class Config {
    public static String serverUrl = "http://127.0.0.1:8642/parse/";
    public static String configUrl = "http://127.0.0.1:8642/config.json";
    public static String configKey = "config";

    public static String playerPackage = "";
    public static String externalPlayer = "";
    public static String update = "";
    public static String updateSource = "";
    public static String updateLink = "";
    public static String oneSignalId = "";
}
