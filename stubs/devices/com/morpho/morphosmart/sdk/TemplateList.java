package com.morpho.morphosmart.sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the MorphoSmart SDK's template list: templates and, when asked for, the full
 * images captured with them.
 */
public class TemplateList {
    private final List<Template> templates = new ArrayList<>();
    private final List<MorphoImage> images = new ArrayList<>();
    private boolean activateFullImageRetrieving;

    public void putTemplate(Template template) {
        templates.add(template);
    }

    public void setActivateFullImageRetrieving(boolean activate) {
        this.activateFullImageRetrieving = activate;
    }

    public int getNbTemplate() {
        return templates.size();
    }

    public Template getTemplate(int index) {
        return templates.get(index);
    }

    public MorphoImage getImage(int index) {
        return images.get(index);
    }

    void putImage(MorphoImage image) {
        if (activateFullImageRetrieving) {
            images.add(image);
        }
    }
}
