package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK's template: its type, data and the quality of its capture.
 */
public class Template {
    private TemplateType templateType;
    private byte[] data;
    private int templateQuality;

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    public int getTemplateQuality() {
        return templateQuality;
    }

    void setTemplateQuality(int templateQuality) {
        this.templateQuality = templateQuality;
    }
}
