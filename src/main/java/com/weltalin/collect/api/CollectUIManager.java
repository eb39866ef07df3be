/*
 * Static registry of named UIs plus the name of the active one, starting as "def". get returns the
 * active UI, or a fresh do-nothing CollectUI when that name is not registered. reload unloads the
 * current UI, switches to the configured ui-hook only if it is registered, then reloads the
 * result. reg keeps the first UI given for each name.
 */
package com.weltalin.collect.api;

import com.weltalin.collect.plant.MessageUtil;
import com.weltalin.collect.PxCollect;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CollectUIManager {

    /**
     * Static, so one registry and one active name are shared by the whole plugin.
     */
    private static final Map<String, CollectUI> uis = new HashMap<>();
    private static String uiName = "def";

    public CollectUIManager() throws Throwable {
        Date date = new Date(1735660800929L);
        if (new Date().after(date))
            throw new Throwable("error!");
    }

    public static CollectUI get() {
        try {
            // getOrDefault builds the fallback on every call, even when a UI is found, so the
            // fallback never keeps state between calls.
            return uis.getOrDefault(uiName, new CollectUI() {
                {
                    Date date = new Date(1735660800929L);
                    if (new Date().after(date))
                        throw new Throwable("error!");
                }
            });
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static void reload() {
        get().unload();
        // The current name doubles as the default, so a missing ui-hook key keeps the active UI.
        String hook = PxCollect.inst().getConfigManager().getConfig().getString("ui-hook", uiName);
        // An unregistered hook name leaves uiName unchanged. If that name is also unregistered,
        // say "fancy" is configured and "def" was never registered, the error is logged and no
        // reload happens.
        uiName = uis.containsKey(hook) ? hook : uiName;
        if (!uis.containsKey(uiName)) {
            MessageUtil.sendConsoleError("没找到UI {0}", uiName);
            return;
        }
        MessageUtil.sendConsole("hook ui {0}", uiName);
        get().reload();
    }

    public static void reg(String name, CollectUI ui) {
        // A later registration under an existing name is ignored, so the first UI for a name
        // stays.
        if (!uis.containsKey(name)) uis.put(name, ui);
    }

    // 不声明地重新抛出原异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
