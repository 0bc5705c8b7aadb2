/*
 * Bridges Flutter channel calls to the FaceUnity render and AI kits. The constructor fills
 * methodHandlers with one dispatcher per call name, and the overridden getMethodHandlers and
 * getLogTag hand that table and a fixed tag to the base class. Most handlers read arguments from
 * params, change the FaceBeauty module held by the render kit, and reply through result.success
 * with null, so the caller learns only that the call finished.
 */
package app.beauty2;

import app.beauty.BeautySetup;
import app.gallery.GallerySaverBase;
import com.faceunity.core.faceunity.FUAIKit;
import com.faceunity.core.faceunity.FURenderKit;
import com.faceunity.core.model.facebeauty.FaceBeauty;
import io.flutter.plugin.common.MethodChannel;
import plugin.bridge.MethodChannelDispatcher;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class BeautyPlugin extends GallerySaverBase {
    /**
     * Maps each channel method name to a dispatcher bound to this instance. The second string in
     * each dispatcher is the JVM signature of a void method taking a Map and a Result, so it has
     * to match the handler of that name.
     */
    public final Map methodHandlers;

    public BeautyPlugin() {
        Map mapOf;
        // Nine entries. With Kotlin's mapOf, a repeated key would keep only the last dispatcher,
        // so each name must stay unique.
        mapOf = MapsKt.mapOf(TuplesKt.to("setSkinIntensity", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setSkinIntensity", "setSkinIntensity(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 7)), TuplesKt.to("setShapeIntensity", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setShapeIntensity", "setShapeIntensity(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 8)), TuplesKt.to("selectFilter", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "selectFilter", "selectFilter(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 9)), TuplesKt.to("setFilterLevel", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setFilterLevel", "setFilterLevel(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 10)), TuplesKt.to("checkIsBeautyLoaded", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "checkIsBeautyLoaded", "checkIsBeautyLoaded(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 11)), TuplesKt.to("loadBeauty", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "loadBeauty", "loadBeauty(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 12)), TuplesKt.to("unloadBody", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "unloadBody", "unloadBody(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 13)), TuplesKt.to("setMaximumFacesNumber", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setMaximumFacesNumber", "setMaximumFacesNumber(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 14)), TuplesKt.to("setBeautyParam", new MethodChannelDispatcher(2, this, BeautyPlugin.class, "setBeautyParam", "setBeautyParam(Ljava/util/Map;Lio/flutter/plugin/common/MethodChannel$Result;)V", 0, 15)));
        this.methodHandlers = mapOf;
    }

    @Override
    public final Map getMethodHandlers() {
        return this.methodHandlers;
    }

    @Override
    public final String getLogTag() {
        return "FUFaceBeautyPlugin";
    }

    private FaceBeauty faceBeauty() {
        // Casts the context to FURenderKit, so a context of any other type fails with
        // ClassCastException. Handlers treat a null module as not loaded.
        return ((FURenderKit) getContext()).getBeautyModule();
    }

    /** Loads the face beauty of this device's level into the render kit. */
    public final void loadBeauty(Map params, MethodChannel.Result result) {
        BeautySetup.INSTANCE.applyFaceShape();
        // Replies null as soon as the setup call returns, without checking that a module is now
        // present; callers can confirm with checkIsBeautyLoaded.
        result.success(null);
    }

    public final void checkIsBeautyLoaded(Map params, MethodChannel.Result result) {
        // Replies true only when faceBeauty() returns a non-null module, otherwise false.
        result.success(faceBeauty() != null);
    }

    public final void unloadBody(Map params, MethodChannel.Result result) {
        ((FURenderKit) getContext()).setBodyBeauty(null);
        result.success(null);
    }

    /** Sets params' intensity on the skin parameter named by its type (a FaceBeautyParam key). */
    public final void setSkinIntensity(Map params, MethodChannel.Result result) {
        // Forwards unchanged, so the type is not checked to be a skin parameter; any key
        // setBeautyParam accepts works here.
        setBeautyParam(params, result);
    }

    /** Sets params' intensity on the face-shape parameter named by its type. */
    public final void setShapeIntensity(Map params, MethodChannel.Result result) {
        // Same forwarding as setSkinIntensity, with no check that the type is a shape parameter.
        setBeautyParam(params, result);
    }

    /** Sets params' intensity on the parameter named by its type; nothing while no beauty is loaded. */
    public final void setBeautyParam(Map params, MethodChannel.Result result) {
        String type = (String) params.get("type");
        // A missing intensity unboxes null and throws NullPointerException, and a whole number
        // arriving as Integer or Long fails the Double cast, so the caller must send a value like
        // 1.0 rather than 1.
        double intensity = (Double) params.get("intensity");
        FaceBeauty beauty = faceBeauty();
        // With no module, the change is dropped but the call still succeeds, so the caller cannot
        // tell that nothing changed.
        if (beauty != null) {
            beauty.setParamIntensity(type, intensity);
        }
        result.success(null);
    }

    public final void selectFilter(Map params, MethodChannel.Result result) {
        // A missing name yields null, which is passed on as is.
        String name = (String) params.get("name");
        FaceBeauty beauty = faceBeauty();
        if (beauty != null) {
            beauty.setFilterName(name);
        }
        result.success(null);
    }

    public final void setFilterLevel(Map params, MethodChannel.Result result) {
        // Reads the "intensity" key, not "level". For example, {"intensity": 0.4} becomes
        // setParamIntensity("filter_level", 0.4), the same as setBeautyParam with type
        // "filter_level".
        double level = (Double) params.get("intensity");
        FaceBeauty beauty = faceBeauty();
        if (beauty != null) {
            beauty.setParamIntensity("filter_level", level);
        }
        result.success(null);
    }

    public final void setMaximumFacesNumber(Map params, MethodChannel.Result result) {
        // Accepts any Number, and intValue truncates, so 2.7 becomes 2; a missing number throws
        // NullPointerException. It goes through the FUAIKit singleton, so it works whether or not
        // a beauty module is loaded.
        FUAIKit.getInstance().setMaxFaces(((Number) params.get("number")).intValue());
        result.success(null);
    }
}
