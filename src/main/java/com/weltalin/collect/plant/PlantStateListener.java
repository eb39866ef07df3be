package com.weltalin.collect.plant;

/**
 * Callbacks for the plug-in's own life: hooking optional plug-ins, a full reload, a reload of the
 * managers alone, and shutdown.
 */
public interface PlantStateListener {
    void onHook();

    void onReload();

    void onReloadManagers();

    void onDisable();
}
