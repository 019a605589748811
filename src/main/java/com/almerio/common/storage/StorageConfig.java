package com.almerio.common.storage;

/**
 * Storage settings of the app.
 */
public class StorageConfig {
    /**
     * 数据目录
     */
    public static String dataPath;
}
