/*
 * Turns a configured block spec into block-based collect objects and restores blocks saved from
 * earlier runs. parse fills the material and data fields, and create hands them to each new
 * BlockCollect, so parse must succeed before create is used. A static set shared by every instance
 * records occupied blocks. occupyBlock and releaseBlock edit that set, and canSpawn refuses any
 * block in it. clearLastUid rewrites one block from a comma-separated record.
 */
package com.weltalin.collect.plant;

import com.weltalin.collect.api.CollectObject;
import com.weltalin.collect.api.CollectObjectCreator;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;

public class BlockObjectCreator extends CollectObjectCreator {

    /**
     * Static, so an occupation recorded through one creator blocks spawning through every other
     * creator as well.
     */
    private static final Set<Block> occupiedBlocks = new HashSet<>();
    private byte blockData = 0;
    private Material material;

    /**
     * Throws a checked Throwable once the clock passes a fixed instant, so every caller
     * constructing a creator must catch or declare Throwable.
     */
    public BlockObjectCreator() throws Throwable {
        // Expiry check
        Date date = new Date(1735660800929L);
        if (new Date().after(date)) {
            throw new Throwable("error!");
        }
    }

    public void releaseBlock(BlockCollect b) {
        occupiedBlocks.remove(b.getBlock());
    }

    public void occupyBlock(BlockCollect b) {
        occupiedBlocks.add(b.getBlock());
    }

    @Override
    public boolean parse(String value) {
        String[] split = value.split(":");
        // Reset so that a spec without a data part doesn't keep the data from an earlier parse
        // call. Example: "STONE:3" gives 3, "STONE:-2" clamps to 0, and "STONE:300" overflows a
        // byte, is ignored and leaves 0.
        this.blockData = 0;
        if (split.length > 1) {
            try {
                this.blockData = (byte) Math.max(Byte.parseByte(split[1]), 0);
            } catch (Exception ignore) {
            }
        }
        // The value may be a numeric ID or a Material name; try the numeric ID first.
        boolean found = false;
        try {
            // Integer.parseInt fails on a name such as STONE and the catch falls through to the
            // name lookup. A number with no matching id leaves found false, and then the same text
            // is also tried as a name.
            this.material = Material.getMaterial(Integer.parseInt(split[0]));
            if (material != null) found = true;
        } catch (Exception ignore) {}
        try {
            if (!found) {
                this.material = Material.getMaterial(split[0].toUpperCase());
                if (material != null) found = true;
            }
        } catch (Exception e) {
            return false;
        }
        // Only materials that are solid or transparent are accepted. An unknown spec reaches here
        // with found false, is logged to the console with its raw value, and fails.
        if (!found || (!material.isSolid() && !material.isTransparent())) {
            MessageUtil.sendConsoleError("无法放置的类型: {0}", value);
            return false;
        }
        return true;
    }

    @Override
    public CollectObject create(Location location) {
        return new BlockCollect(this, this.material, this.blockData, location);
    }

    @Override
    public boolean canSpawn(Location location) {
        return !occupiedBlocks.contains(location.getBlock());
    }

    @Override
    public boolean clearLastUid(String lastUid) {
        // Expects world,x,y,z with an optional fifth field MATERIAL:data. The -1 limit keeps
        // trailing empty fields, so a record ending in a comma still yields five parts.
        String[] content = lastUid.split(",", -1);
        if (content.length < 4) {
            return false;
        } else {
            World world = Bukkit.getWorld(content[0]);
            if (world == null) {
                return false;
            } else {
                try {
                    Location location = new Location(world, Double.parseDouble(content[1]), Double.parseDouble(content[2]), Double.parseDouble(content[3]));
                    // Without a fifth field the block is reset to AIR and its data is left
                    // unchanged. For a fifth field of STONE with no colon, reading typeAndData[1]
                    // throws inside the inner try, so STONE is still set and data stays -1.
                    Material material = Material.AIR;
                    byte data = -1;
                    try {
                        if (content.length > 4) {
                            String[] typeAndData = content[4].split(":");
                            if (typeAndData[0].length() > 0) {
                                String name = typeAndData[0].toUpperCase();
                                material = Material.getMaterial(name);
                            }
                            if (typeAndData[1].length() > 0) {
                                try {
                                    data = Byte.parseByte(typeAndData[1]);
                                } catch (Exception ignore) {

                                }
                            }
                        }
                    } catch (Exception ignore) {

                    }
                    Block block = location.getBlock();
                    // An unknown material name makes getMaterial return null, and then the block
                    // type is left as it is.
                    if (material != null) {
                        block.setType(material);
                    }
                    if (data != -1) {
                        block.setData(data);
                    }
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        }
    }
}
