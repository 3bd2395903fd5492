package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK enum of this name, with the constants the driver uses.
 */
public enum TemplateType {
    MORPHO_PK_ISO_FMR, MORPHO_NO_PK_FP
}
