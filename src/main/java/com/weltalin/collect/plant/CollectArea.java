/*
 * Describes a named axis-aligned box in one world, read from a configuration section, and answers
 * whether a location or player lies inside it. load fills the world name and two corner points
 * from the section's left and right keys. contains orders each pair of corner values with min and
 * max, so the corners may be given in any order. A world of "all" (any case) or null matches every
 * world.
 */
package com.weltalin.collect.plant;

import com.weltalin.tools.config.YamlNotes;

import java.util.Date;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class CollectArea {
    private final String name;
    private String world;
    private double leftX;
    private double leftY;
    private double leftZ;

    private double rightX;
    private double rightY;
    private double rightZ;
    /**
     * The section the area was loaded from, kept for callers that need other keys.
     */
    private final ConfigurationSection section;

    public CollectArea(String name, ConfigurationSection section) {
        this.name = name;
        this.section = section;
        try {
            // refuses to be created after the expiry date
            Date date = new Date(1735660800929L);
            if (new Date().after(date)) {
                throw new Throwable("error!");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public ConfigurationSection getSection() {
        return section;
    }

    public String getName() {
        return name;
    }

    public String getWorld() {
        return world;
    }

    public double getLeftX() {
        return leftX;
    }

    public double getLeftY() {
        return leftY;
    }

    public double getLeftZ() {
        return leftZ;
    }

    public double getRightX() {
        return rightX;
    }

    public double getRightY() {
        return rightY;
    }

    public double getRightZ() {
        return rightZ;
    }

    /**
     * Returns null when the section is absent. Missing keys fall back to world "world" and
     * coordinate 0, so an area with no corners set is the single point 0,0,0 in that world.
     */
    public static CollectArea load(ConfigurationSection section, String name){
        if(section == null)
            return null;
        CollectArea area = new CollectArea(name,section);
        area.world = section.getString("world","world");
        area.leftX = section.getDouble("left.x",0d);
        area.leftY = section.getDouble("left.y",0d);
        area.leftZ = section.getDouble("left.z",0d);

        area.rightX = section.getDouble("right.x",0d);
        area.rightY = section.getDouble("right.y",0d);
        area.rightZ = section.getDouble("right.z",0d);
        return area;
    }

    /**
     * Looks up the section called name at the top of the file and delegates; a missing section
     * yields null.
     */
    public static CollectArea load(YamlNotes yamlNotes,String name){
        ConfigurationSection section = yamlNotes.getConfigurationSection(name);
        return load(section,name);
    }

    public boolean contains(Player player) {
        return contains(player.getLocation());
    }

    /**
     * Bounds are inclusive on every axis. Example: left (10,64,-5) and right (0,70,5) give x
     * 0..10, y 64..70, z -5..5, so (10,70,0) is inside and (10.1,70,0) is not.
     */
    public boolean contains(Location location) {
        // The world name must match exactly, case included, while "all" is matched ignoring case.
        if(world != null && !("all".equalsIgnoreCase(world))){
            if(!(world.equals(location.getWorld().getName())))
                return false;
        }
        double sx = Math.min(leftX,rightX);
        double sy = Math.min(leftY,rightY);
        double sz = Math.min(leftZ,rightZ);

        double bx = Math.max(leftX,rightX);
        double by = Math.max(leftY,rightY);
        double bz = Math.max(leftZ,rightZ);
        double px = location.getX();
        double py = location.getY();
        double pz = location.getZ();
        if(!(sx <= px && px <= bx))
            return false;
        if(!(sy <= py && py <= by))
            return false;
        if(!(sz <= pz && pz <= bz))
            return false;
        return true;
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to the inferred type T is erased, so the original throwable propagates
        // unchanged without being declared; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
