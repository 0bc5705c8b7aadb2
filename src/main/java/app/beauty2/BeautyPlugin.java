package app.beauty2;

import app.gallery.GallerySaverBase;
import plugin.bridge.MethodChannelDispatcher;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class BeautyPlugin extends GallerySaverBase {
    /**
     * Built once in the constructor and never reassigned, so every getMethodHandlers call returns
     * this same instance.
     */
    public final Map methodHandlers;

    public BeautyPlugin() {
        Map mapOf;
        // Keys are the channel method names. Each dispatcher repeats that name and a JVM
        // descriptor for a void method taking a Map and a MethodChannel.Result, so renaming a
        // handler means changing all three strings. If a key is repeated, only the last pair is
        // kept.
        mapOf = MapsKt.mapOf(TuplesKt.to("setSkinIntensity", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setSkinIntensity", "setSkinIntensity(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 7)), TuplesKt.to("setShapeIntensity", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setShapeIntensity", "setShapeIntensity(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 8)), TuplesKt.to("selectFilter", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "selectFilter", "selectFilter(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 9)), TuplesKt.to("setFilterLevel", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setFilterLevel", "setFilterLevel(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 10)), TuplesKt.to("checkIsBeautyLoaded", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "checkIsBeautyLoaded", "checkIsBeautyLoaded(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 11)), TuplesKt.to("loadBeauty", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "loadBeauty", "loadBeauty(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 12)), TuplesKt.to("unloadBody", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "unloadBody", "unloadBody(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 13)), TuplesKt.to("setMaximumFacesNumber", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setMaximumFacesNumber", "setMaximumFacesNumber(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 14)), TuplesKt.to("setBeautyParam", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setBeautyParam", "setBeautyParam(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 15)));
        this.methodHandlers = mapOf;
    }

    @Override
    public final Map getMethodHandlers() {
        return this.methodHandlers;
    }

    @Override
    public final String getPluginName() {
        return "FUFaceBeautyPlugin";
    }
}
