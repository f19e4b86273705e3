package com.vungle.ads;

/** Stand-in for the Vungle SDK's VungleError (com.vungle.ads), which no registry serves here. */
public class VungleError extends Exception {
    public VungleError(String message) {
        super(message);
    }
}
