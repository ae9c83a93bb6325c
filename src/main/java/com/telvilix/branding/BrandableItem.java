package com.telvilix.branding;

/**
 * A view or dialog that applies the current brand colors to itself through {@link Branding}.
 */
public interface BrandableItem {
    void applyBranding();
}
