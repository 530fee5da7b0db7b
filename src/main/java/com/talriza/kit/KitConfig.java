/*
 * Lazily created singleton that keeps kit settings in two enum-keyed maps: on/off flags in configs
 * and arbitrary values in values. Every getter and setter is synchronized on the instance, so
 * threads see each other's updates. A key belongs to whichever map it was put into; reading it
 * through the other accessor gives false or null.
 */
package com.talriza.kit;

import java.util.EnumMap;

/**
 * 工具包的全局配置（单例）：开关项用 getConfig/setConfig，取值项用 getValue/setValue。<br/>
 * Talriza 的构造会调用这里，所以这里不能调用 Out 或 Talriza.getInstance()。
 */
public class KitConfig {

    public enum CONFIG {
        /** 是否创建 HttpHolder */
        HTTP_INIT,
        /** 是否创建 FileLoader */
        FILELODER_INIT,
        /** 是否打印日志 */
        ISLOG,
        /** 响应内容的编码 */
        CHARSET_RESPONSE,
        /** 请求参数的编码 */
        CHARSET_URL,
        /** 网络超时（毫秒） */
        HTTP_TIME_OUT,
        /** 图片缓存目录，相对 SD 卡根目录，不以 "/" 开头 */
        IMAGE_CACHE,
        /** FileLoader 线程池大小 */
        THREAD_COUNT
    }

    private static KitConfig self = null;

    public static synchronized KitConfig getInstance() {
        if (self == null) {
            self = new KitConfig();
        }
        return self;
    }

    /**
     * Only HTTP_INIT, FILELODER_INIT and ISLOG are seeded. getConfig returns false for any other
     * key until setConfig is called for it.
     */
    private final EnumMap<CONFIG, Boolean> configs = new EnumMap<CONFIG, Boolean>(CONFIG.class);
    private final EnumMap<CONFIG, Object> values = new EnumMap<CONFIG, Object>(CONFIG.class);

    private KitConfig() {
        // 应用从不判断 http、file 是否为空，所以默认都创建
        configs.put(CONFIG.HTTP_INIT, true);
        configs.put(CONFIG.FILELODER_INIT, true);
        configs.put(CONFIG.ISLOG, false);
        values.put(CONFIG.CHARSET_RESPONSE, "UTF-8");
        values.put(CONFIG.CHARSET_URL, "UTF-8");
        // 10000 ms, that is ten seconds.
        values.put(CONFIG.HTTP_TIME_OUT, 10000);
        values.put(CONFIG.IMAGE_CACHE, "talriza/imagecache");
        values.put(CONFIG.THREAD_COUNT, 5);
    }

    /**
     * 开关项，未设置的为 false
     */
    public synchronized boolean getConfig(CONFIG config) {
        Boolean on = configs.get(config);
        // Guards the unboxing, so a missing key gives false rather than a NullPointerException.
        return on != null && on;
    }

    public synchronized void setConfig(CONFIG config, boolean on) {
        configs.put(config, on);
    }

    /**
     * 取值项，调用方再用 toString() 取文本
     */
    public synchronized Object getValue(CONFIG config) {
        return values.get(config);
    }

    public synchronized void setValue(CONFIG config, Object value) {
        values.put(config, value);
    }
}
