// Stand-in for com.comphenix.protocol.reflect.StructureModifier of ProtocolLib (4.x API): the
// fields of one type in a packet, by index.
package com.comphenix.protocol.reflect;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StructureModifier<T> {
    private final List<T> values = new ArrayList<>();

    public StructureModifier<T> write(int index, T value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
        return this;
    }

    public List<T> getValues() {
        return new ArrayList<>(values);
    }

    @Override
    public String toString() {
        return Arrays.deepToString(values.toArray());
    }
}
