// Replacement for com.weltalin.tools.command.CommandRun of the com.weltalin.tools library: what a
// sub-command does.
package com.weltalin.tools.command;

import java.util.List;

import org.bukkit.command.CommandSender;

public interface CommandRun {
    boolean consoleCanRun();

    boolean playerCanRun();

    /** labels are the words walked to this sub-command; args are the words after them. */
    void run(CommandSender sender, List<String> labels, List<String> args);
}
