/*
 * Holds per-feature color parameters for a makeup bundle and flattens them, together with
 * inherited settings, into an ordered key-value map. toMap mixes fixed defaults (zero per-part
 * intensities, zero blend types, zero lip flags) with the inherited intensity, filter level,
 * machine-level switch and bundle, plus each color's toValue result. The LinkedHashMap keeps
 * insertion order, so anything iterating the map sees keys in the order they are put here.
 */
package app.makeup;

import beauty.BundleFile;
import beauty.ColorParams;

import java.util.LinkedHashMap;

public final class MakeupConfig extends MakeupBase {
    public ColorParams eyeBrowColor;
    public ColorParams eyeColor;
    public ColorParams eyeColor2;
    public ColorParams eyeColor3;
    public ColorParams eyeColor4;
    public ColorParams eyeLinerColor;
    public ColorParams eyelashColor;
    public ColorParams lipColor;
    public ColorParams lipColor2;
    public ColorParams lipColorV2;
    public ColorParams blusherColor;
    public ColorParams blusherColor2;
    public ColorParams foundationColor;
    public ColorParams shadowColor;
    public ColorParams highlightColor;
    public ColorParams pupilColor;
    /**
     * The only blend type taken from a field; every other blend_type key is written as 0.
     */
    public int pupilBlendType;

    /**
     * Only the bundle is set here; every color field starts out null.
     */
    public MakeupConfig(BundleFile bundleFile) {
        super(bundleFile);
    }

    /**
     * Every one of the sixteen ColorParams fields must be assigned before this call, because each
     * is dereferenced; a single null field throws NullPointerException.
     */
    @Override
    public LinkedHashMap<String, Object> toMap() {
        double machineLevel;
        LinkedHashMap<String, Object> linkedHashMap = new LinkedHashMap<>();
        BundleFile bundleFile = this.bundle;
        // Without a bundle the "Combination" key is left out entirely rather than mapped to null.
        if (bundleFile != null) {
            linkedHashMap.put("Combination", bundleFile);
        }
        // Value types differ by key: lip_type, brow_warp_type and the blend keys hold Integer
        // values, while the flags and intensities hold Double values.
        linkedHashMap.put("lip_type", 0);
        linkedHashMap.put("is_two_color", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_lip_highlight_enable", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_lip_highlight_strength", Double.valueOf(0.0d));
        linkedHashMap.put("brow_warp", Double.valueOf(0.0d));
        // The boolean switch becomes a number: true gives 1.0 and false gives 0.0.
        if (this.machineLevelEnabled) {
            machineLevel = 1.0d;
        } else {
            machineLevel = 0.0d;
        }
        linkedHashMap.put("machine_level", Double.valueOf(machineLevel));
        linkedHashMap.put("brow_warp_type", 0);
        // Overall intensity and filter level are passed on unchanged from the base class.
        linkedHashMap.put("makeup_intensity", this.intensity);
        linkedHashMap.put("filter_level", this.filterLevel);
        // Per-part intensities are always 0.0 here, whatever colors are set; only makeup_intensity
        // varies.
        linkedHashMap.put("makeup_intensity_lip", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_eyeLiner", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_blusher", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_pupil", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_eyeBrow", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_eye", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_eyelash", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_foundation", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_highlight", Double.valueOf(0.0d));
        linkedHashMap.put("makeup_intensity_shadow", Double.valueOf(0.0d));
        // Each color goes in as its toValue result, keyed by feature name.
        linkedHashMap.put("makeup_lip_color", this.lipColor.toValue());
        linkedHashMap.put("makeup_lip_color_v2", this.lipColorV2.toValue());
        linkedHashMap.put("makeup_lip_color2", this.lipColor2.toValue());
        linkedHashMap.put("makeup_eyeLiner_color", this.eyeLinerColor.toValue());
        linkedHashMap.put("makeup_eyelash_color", this.eyelashColor.toValue());
        linkedHashMap.put("makeup_blusher_color", this.blusherColor.toValue());
        linkedHashMap.put("makeup_blusher_color2", this.blusherColor2.toValue());
        linkedHashMap.put("makeup_foundation_color", this.foundationColor.toValue());
        linkedHashMap.put("makeup_highlight_color", this.highlightColor.toValue());
        linkedHashMap.put("makeup_shadow_color", this.shadowColor.toValue());
        linkedHashMap.put("makeup_eyeBrow_color", this.eyeBrowColor.toValue());
        linkedHashMap.put("makeup_pupil_color", this.pupilColor.toValue());
        linkedHashMap.put("makeup_eye_color", this.eyeColor.toValue());
        linkedHashMap.put("makeup_eye_color2", this.eyeColor2.toValue());
        linkedHashMap.put("makeup_eye_color3", this.eyeColor3.toValue());
        linkedHashMap.put("makeup_eye_color4", this.eyeColor4.toValue());
        linkedHashMap.put("blend_type_tex_eye", 0);
        linkedHashMap.put("blend_type_tex_eye2", 0);
        linkedHashMap.put("blend_type_tex_eye3", 0);
        linkedHashMap.put("blend_type_tex_eye4", 0);
        linkedHashMap.put("blend_type_tex_eyeLash", 0);
        linkedHashMap.put("blend_type_tex_eyeLiner", 0);
        linkedHashMap.put("blend_type_tex_blusher", 0);
        linkedHashMap.put("blend_type_tex_blusher2", 0);
        // Boxed as Integer to match the other blend_type values.
        linkedHashMap.put("blend_type_tex_pupil", Integer.valueOf(this.pupilBlendType));
        return linkedHashMap;
    }
}
