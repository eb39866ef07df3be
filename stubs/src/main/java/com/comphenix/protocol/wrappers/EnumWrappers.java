// Stand-in for com.comphenix.protocol.wrappers.EnumWrappers of ProtocolLib (4.x API).
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {
    private EnumWrappers() {
    }

    public enum EntityUseAction {
        INTERACT, ATTACK, INTERACT_AT
    }

    public enum Hand {
        MAIN_HAND, OFF_HAND
    }
}
