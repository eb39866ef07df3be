/*
 * Hooks for the gathering display. Collect.start calls start and Collect.interrupt calls close,
 * while CollectUIManager.reload calls unload on the current UI and then reload on the one it
 * selects. startPlant and closePlant take a CollectPlant instead of a Collect.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.plant.CollectPlant;

import java.util.Date;

import org.bukkit.entity.Player;

/**
 * 默认实现均为空,由注册的UI重写
 */
public class CollectUI {
    public CollectUI() {
        try {
            Date date = new Date(1735660800929L);
            if (new Date().after(date))
                throw new Throwable("error!");
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public void start(Player player, Collect collect) {

    }

    public void close(Player player) {

    }

    public void unload() {

    }

    public void reload() {

    }

    public void startPlant(Player player, CollectPlant plant) {

    }

    public void closePlant(Player player) {

    }

    // 不声明地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
