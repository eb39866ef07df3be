// Replacement for com.weltalin.tools.title.TitleSend of the com.weltalin.tools library.
package com.weltalin.tools.title;

import org.bukkit.entity.Player;

public final class TitleSend {
    private TitleSend() {
    }

    public static void sendTitle(Player player, String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        player.sendTitle(title, subtitle, fadeIn, stay, fadeOut);
    }
}
