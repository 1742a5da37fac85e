/*
 * Reads a properties file from the classpath under /assets/ into a string map held behind a
 * SoftReference, and reloads it when the map is missing or has been collected. getInstance caches
 * one instance per asset name. getDefault returns a separate instance for the cfg asset that is
 * not in that map. getProperty drives the lazy load, and reload merges the file again over the
 * current entries.
 */
package com.android.sns.sdk;

import android.util.ArrayMap;

import com.android.sns.sdk.base.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.Properties;

public final class PropertyUtil {
    private final String TAG = "PropertyUtil";
    /**
     * Soft, so the map can be dropped under memory pressure; getProperty then refills it from the
     * file.
     */
    private SoftReference<ArrayMap<String, String>> cache;
    public static final String BIDS = "bids";
    public static final String DEBUG = "debug";
    public static final String CFG = "cfg";
    public static final String OVERSEAS = "overseas";
    public static final String CMP = "cmp";
    public static final String DEF = "def";
    public static final String GENTS = "gents";
    public static final String GEN = "gen";
    public static final String SG = "sg";
    public static final String SKIP = "skip";
    private final String assetName;

    private PropertyUtil(String assetName) {
        this.assetName = assetName;
    }

    public static PropertyUtil getDefault() {
        return PropertyUtil.InstanceHolder.getDefault();
    }

    private void loadAssetFile(String filePath) {
        // A null or empty asset name, or an asset that is not there, loads nothing and leaves the
        // cache as it was.
        if (!StringUtil.isNotEmptyString(filePath)) {
            return;
        }
        InputStream ins = PropertyUtil.class.getResourceAsStream("/assets/" + filePath);
        if (ins == null) {
            return;
        }
        Properties p = new Properties();
        // Decoded with the platform default charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(ins))) {
            p.load(reader);
            // Existing entries are kept and overwritten key by key, so a reload merges the file in
            // rather than replacing the map.
            if(cache == null || cache.get() == null) {
                cache = new SoftReference<>(new ArrayMap<String, String>());
            }
            for(Object key : p.keySet()) {
                // Checked again inside the loop because the soft reference can be cleared partway
                // through the load.
                if(cache.get() != null) {
                    cache.get().put(key.toString(), p.getProperty(key.toString(), ""));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void reload() {
        loadAssetFile(this.assetName);
    }

    public static PropertyUtil getInstance(String assetName) {
        if(InstanceHolder.getInstances() != null && InstanceHolder.getInstances().get(assetName) != null) {
            return InstanceHolder.getInstances().get(assetName);
        }

        // The first request for a name creates and registers the instance without loading it; the
        // file is read on the first getProperty.
        PropertyUtil util = new PropertyUtil(assetName);
        InstanceHolder.getInstances().put(assetName, util);
        return util;
    }

    /**
     * A missing or collected cache triggers a reload first. A key absent from the file, or a
     * file that could not be loaded, returns null.
     */
    public String getProperty(String key) {
        if (cache == null || cache.get() == null) {
            reload();
        }
        ArrayMap<String, String> map = cache == null ? null : cache.get();
        return map == null ? null : map.get(key);
    }

    public static class InstanceHolder {
        /**
         * Built directly, so getInstance(CFG) returns a different object with its own cache.
         */
        private static volatile PropertyUtil defaultInstance = new PropertyUtil(CFG);
        private InstanceHolder(){}
        private static volatile ArrayMap<String, PropertyUtil> instances = new ArrayMap<>();
        public static ArrayMap<String, PropertyUtil> getInstances() {
            return instances;
        }
        public static PropertyUtil getDefault() {
            return defaultInstance;
        }
    }
}
