/*
 * Plain holder for one recognition category, with getters over public fields.
 */
package com.velvalia.hcicloudui.ocr;

import java.util.LinkedHashMap;
import java.util.Map;

/** One recognition category of the capture screen: its name, capKey and templates. */
public class OCRAbilityItem {
    public String name;
    /**
     * The capKey value; OcrCaptureVC writes it into the recognition config as capKey=abilityType.
     */
    public String abilityType;
    public boolean templateEnabled;
    /**
     * Insertion-ordered, so templates come back in the order they were put in.
     */
    public final Map<Integer, String> templates = new LinkedHashMap<>();

    public OCRAbilityItem(String name, String abilityType, boolean templateEnabled) {
        this.name = name;
        this.abilityType = abilityType;
        this.templateEnabled = templateEnabled;
    }

    public String getName() {
        return name;
    }

    public String getAbilityType() {
        return abilityType;
    }

    public boolean isTemplateEnabled() {
        return templateEnabled;
    }

    public Map<Integer, String> getTemplates() {
        return templates;
    }
}
