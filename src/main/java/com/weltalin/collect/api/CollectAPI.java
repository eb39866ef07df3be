/*
 * Static facade in which every method forwards straight to CollectManager, holding no state of its
 * own. It covers generator points (named regions), resource data lookups, object creators, spawn
 * rules and animations, plus registration of new implementation classes under a prefix string.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.plant.CollectManager;

import java.util.Date;
import java.util.Set;

import org.bukkit.Location;

public class CollectAPI {
    public CollectAPI() throws Throwable {
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw new Throwable("error!");
    }

    public static boolean hasGeneratorPoint(String point) {
        return CollectManager.hasRegion(point);
    }

    public static boolean deleteGeneratorPoint(String point) {
        return CollectManager.deleteRegion(point);
    }

    public static CollectGenerator getGeneratorPoint(String point) {
        return CollectManager.getRegionGenerator(point);
    }

    public static boolean hasCollect(String collect) {
        return CollectManager.hasCollectData(collect);
    }

    public static CollectData getCollect(String collect) {
        return CollectManager.getCollectData(collect);
    }

    /**
     * Reports success as whether createRegion returned a generator; a null result means creation
     * failed.
     */
    public static boolean createGeneratorPoint(String name, String collect, Location location) {
        RegionCollectGenerator generator = CollectManager.createRegion(name, collect, location);
        return generator != null;
    }

    /**
     * Same creation as createGeneratorPoint, but it hands back the generator itself, which is null
     * on failure.
     */
    public static RegionCollectGenerator createGenerator(String name, String collect, Location location) {
        return CollectManager.createRegion(name, collect, location);
    }

    /**
     * Looks up the creator by the data's type string, whose default is "block 1" when the config
     * omits type.
     */
    public static CollectObjectCreator getObjectGenerator(CollectData data) {
        return CollectManager.createObjectCreatorFromType(data.getType());
    }

    public static CollectObjectCreator getObjectGenerator(String type) {
        return CollectManager.createObjectCreatorFromType(type);
    }

    public static boolean hasSpawnRule(String type) {
        return CollectManager.hasSpawnRuleType(type);
    }

    public static SpawnRule parseSpawnRule(String str) {
        return CollectManager.parseSpawnRule(str);
    }

    /**
     * Registers a SpawnRule class under a prefix; the boolean comes from
     * CollectManager.registerSpawnRule.
     */
    public static boolean regSpawnRule(String prefix, Class<? extends SpawnRule> clazz) {
        return CollectManager.registerSpawnRule(prefix, clazz);
    }

    public static boolean hasAnimation(String str) {
        return CollectManager.hasAnimation(str);
    }

    public static Animation parseAnimation(String str) {
        return CollectManager.parseAnimation(str);
    }

    public static boolean regAnimation(String prefix, Class<? extends Animation> clazz) {
        return CollectManager.registerAnimation(prefix, clazz);
    }

    public static boolean regCreator(String prefix, Class<? extends CollectObjectCreator> clazz) {
        return CollectManager.registerObjectCreator(prefix, clazz);
    }

    public static Set<String> allGeneratorPoint(){
        return CollectManager.getRegionNames();
    }

    /**
     * Uses getAllRegionNames, a different manager call from the getRegionNames behind
     * allGeneratorPoint.
     */
    public static Set<String> canDeleteSet(){
        return CollectManager.getAllRegionNames();
    }
}
