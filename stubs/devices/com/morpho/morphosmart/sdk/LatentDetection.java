package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK enum of this name, with the constants the driver uses.
 */
public enum LatentDetection {
    LATENT_DETECT_ENABLE
}
