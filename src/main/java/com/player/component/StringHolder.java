/*
 * A serializable mutable box for one String, null until set.
 */
package com.player.component;

import java.io.Serializable;

public final class StringHolder implements Serializable {
    public String value;

    public StringHolder() {
    }
}
