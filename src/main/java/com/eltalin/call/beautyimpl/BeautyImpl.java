/*
 * The beauty filter of the YunXin call channel (channel 2): enableBeauty switches it on for the
 * settings YXUtils keeps.
 */
package com.eltalin.call.beautyimpl;

public class BeautyImpl {
    private static final BeautyImpl instance = new BeautyImpl();
    private boolean enabled;

    public static BeautyImpl getInstance() {
        return instance;
    }

    public void enableBeauty() {
        enabled = true;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
