// Stand-in for com.comphenix.protocol.events.PacketContainer of ProtocolLib (4.x API).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class PacketContainer {
    private final PacketType type;
    /**
     * Each modifier here holds values on its own; in ProtocolLib they read and write the fields of
     * the wrapped server packet.
     */
    private final StructureModifier<Integer> integers = new StructureModifier<>();
    private final StructureModifier<int[]> integerArrays = new StructureModifier<>();
    private final StructureModifier<EnumWrappers.EntityUseAction> entityUseActions = new StructureModifier<>();
    private final StructureModifier<EnumWrappers.Hand> hands = new StructureModifier<>();

    public PacketContainer(PacketType type) {
        this.type = type;
    }

    public PacketType getType() {
        return type;
    }

    public StructureModifier<Integer> getIntegers() {
        return integers;
    }

    public StructureModifier<int[]> getIntegerArrays() {
        return integerArrays;
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return entityUseActions;
    }

    public StructureModifier<EnumWrappers.Hand> getHands() {
        return hands;
    }

    @Override
    public String toString() {
        return type + " integers=" + integers + " integerArrays=" + integerArrays;
    }
}
