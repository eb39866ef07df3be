/*
 * Decides whether a block at a fixed offset from a given location satisfies a spawn rule, using a
 * rule string read by parse. parse fills the offsets, a map from materials to accepted data
 * values, and a set of property flags; verification then reads all of them. An exact material
 * entry is checked first and decides the result on its own; otherwise the location passes if any
 * enabled property flag holds for the material. getInfo and its helpers turn the same state back
 * into readable lines.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.SpawnRule;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;

public class BlockParser extends SpawnRule {
    /**
     * Accepted data values per material; the value -1 inside a set means any data value of that
     * material matches.
     */
    private final  Map<Material,Set<Short>> blockData = new HashMap<>();
    private int offsetX;
    private int offsetY;
    private int offsetZ;
    /**
     * Property flags are OR-ed in verification: one enabled flag whose material property holds is
     * enough to pass.
     */
    private boolean checkBlock = false;
    private boolean checkSolid = false;
    private boolean checkGravity = false;
    private boolean checkTransparent = false;
    private boolean checkFlammable = false;
    private boolean checkBurnable = false;
    private boolean checkOccluding = false;
    @Override
    public boolean verification(Location loc) {
        // Cloning keeps the caller's Location unchanged while the offset is applied.
        loc = loc.clone().add(offsetX,offsetY,offsetZ);
        Material material = loc.getBlock().getType();
        if (blockData.containsKey(material)) {
            Set<Short> shorts = blockData.get(material);
            // -1 is stored by parse when no usable data value was given, so it acts as a wildcard.
            if (shorts.contains((short) -1))
                return true;
            // A listed material with a non-matching data value returns false here, without falling
            // through to the property flags.
            return shorts.contains((short) loc.getBlock().getData());
        }
        // Reached only for materials absent from blockData; e.g. with "solid" enabled, any
        // unlisted solid material passes.
        if (checkBlock && material.isBlock())
            return true;
        if (checkSolid && material.isSolid())
            return true;
        if (checkTransparent && material.isTransparent())
            return true;
        if (checkGravity && material.hasGravity())
            return true;
        if (checkOccluding && material.isOccluding())
            return true;
        if (checkBurnable && material.isBurnable())
            return true;
        if (checkFlammable && material.isFlammable())
            return true;
        return false;
    }

    /**
     * Throws a plain Throwable when the current time is past a fixed instant, so no instance can
     * be created after it.
     */
    public BlockParser() throws Throwable {
        // 超过该日期后拒绝运行
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    /**
     * Builds the ":a,b" suffix shown after a material name; an empty set or a wildcard set yields
     * no suffix, so "STONE" means any data value.
     */
    private String formatData(Set<Short> shorts) {
        if (shorts.isEmpty())
            return "";
        if (shorts.contains((short) -1))
            return "";
        StringBuilder stringBuilder = new StringBuilder(":");
        int i = 0;
        for (Short s: shorts) {
            if (i++ != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(s);
        }
        return stringBuilder.toString();
    }

    @Override
    public List<String> getInfo() {
        List<String> infos = new ArrayList<>();
        // The first line combines the offset with every material entry, e.g. "0 , -1 , 0
        // [STONE:1,DIRT]".
        infos.add("偏移: " + offsetX + " , " + offsetY + " , " + offsetZ + "    " + formatBlocks());
        infos.add("任意(block): " + checkBlock);
        infos.add("固体(solid): " + checkSolid);
        infos.add("重力(gravity): " + checkGravity);
        infos.add("透明(transparent): " + checkTransparent);
        infos.add("可燃(flammable): " + checkFlammable);
        infos.add("可烧(burnable): " + checkBurnable);
        infos.add("挡光(occluding): " + checkOccluding);
        return infos;
    }

    private String formatBlocks() {
        StringBuilder stringBuilder = new StringBuilder("[");
        int i = 0;
        for (Map.Entry<Material, Set<Short>> entry: blockData.entrySet()) {
            if (i++ != 0) {
                stringBuilder.append(",");
            }
            stringBuilder.append(entry.getKey().name());
            stringBuilder.append(formatData(entry.getValue()));
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    @Override
    public boolean parse(String st) {
        // The limit -1 keeps trailing empty tokens, so a trailing space still produces a second
        // token rather than being dropped.
        String[] split = st.split(" ",-1);
        // Expected form "x[,y[,z]] [token,token,...]", e.g. "0,-1,0 STONE:1,solid".
        String[] offset = split[0].split(",");
        try {
            // X is required; a non-numeric or empty first part makes the whole rule invalid,
            // though fields already set keep their values.
            offsetX = Integer.parseInt(offset[0]);
        } catch (Exception e) {
            return false;
        }
        try {
            // Y and Z are optional; when absent they keep their current values (0 on a fresh
            // instance).
            if (offset.length > 1)
                offsetY = Integer.parseInt(offset[1]);
        } catch (Exception e) {
            return false;
        }
        try {
            if (offset.length > 2)
                offsetZ = Integer.parseInt(offset[2]);
        } catch (Exception e) {
            return false;
        }
        if (split.length > 1) {
            boolean ok = false;
            for (String s: split[1].split(",")) {
                String[] block = s.split(":");
                // Starts as the -1 wildcard; it stays that way when no ":data" part is given or it
                // fails to parse.
                short data = (short) -1;
                if (block.length > 1) {
                    try {
                        // Negative data values are clamped to 0, so "STONE:-5" accepts only data 0
                        // rather than acting as a wildcard.
                        data = (short) Math.max(Short.parseShort(block[1]), 0);
                    } catch (Exception ignored) {
                    }
                }
                try {
                    // A numeric token is first looked up as a material id; a non-number throws
                    // here and falls through to the name lookup below.
                    int id = Integer.parseInt(block[0]);
                    Material material = Material.getMaterial(id);
                    if (material != null) {
                        if (!blockData.containsKey(material))
                            blockData.put(material, new HashSet<>());
                        blockData.get(material).add(data);
                        ok = true;
                        continue;
                    }
                } catch (Exception ignored) {
                }
                try {
                    // Name lookup for tokens such as "STONE"; on success continue skips the
                    // keyword checks for this token.
                    Material material = Material.getMaterial(block[0]);
                    if (material != null) {
                        if (!blockData.containsKey(material))
                            blockData.put(material, new HashSet<>());
                        blockData.get(material).add(data);
                        ok = true;
                        continue;
                    }
                } catch (Exception ignored) {
                }
                // Keywords are compared against the whole token, so a keyword carrying a ":data"
                // part matches none of them; unmatched tokens are silently ignored.
                if ("solid".equalsIgnoreCase(s)) {
                    checkSolid = true;
                    ok = true;
                } else if ("transparent".equalsIgnoreCase(s)) {
                    checkTransparent = true;
                    ok = true;
                } else if ("flammable".equalsIgnoreCase(s)) {
                    checkFlammable = true;
                    ok = true;
                } else if ("burnable".equalsIgnoreCase(s)) {
                    checkBurnable = true;
                    ok = true;
                } else if ("occluding".equalsIgnoreCase(s)) {
                    checkOccluding = true;
                    ok = true;
                } else if ("gravity".equalsIgnoreCase(s)) {
                    checkGravity = true;
                    ok = true;
                } else if ("block".equalsIgnoreCase(s)) {
                    checkBlock = true;
                    ok = true;
                }
            }
            // True when at least one token was recognised as a material or keyword; an all-unknown
            // list rejects the rule.
            return ok;
        } else {
            // With only an offset, any material that is a block passes.
            checkBlock = true;
            return true;
        }
    }
}
