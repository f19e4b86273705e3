/*
 * Declares one callback asking an implementer to reset its touch state.
 */
package com.rensalix.lib;

public interface ChildScroller {
    void resetTouch();
}
