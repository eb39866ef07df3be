// Replacement for com.weltalin.tools.command.CommandPath of the com.weltalin.tools library: a
// word of a command tree, with its aliases and the permission it needs.
package com.weltalin.tools.command;

import java.util.ArrayList;
import java.util.List;

public class CommandPath {
    private final String name;
    private final String permission;
    private final List<String> aliases = new ArrayList<>();
    private final List<CommandPath> children = new ArrayList<>();

    public CommandPath(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }

    /** Adds an alias. */
    public void appendCommand(String alias) {
        aliases.add(alias);
    }

    /** Adds a child path or sub-command. */
    public void appendCommand(CommandPath child) {
        children.add(child);
    }

    public String getPermission() {
        return permission;
    }

    public List<CommandPath> getChildren() {
        return children;
    }

    /** The child named, or aliased, by the word, case ignored. */
    public CommandPath find(String word) {
        return children.stream()
                .filter(c -> c.name.equalsIgnoreCase(word) || c.aliases.stream().anyMatch(word::equalsIgnoreCase))
                .findFirst().orElse(null);
    }

    /** The name with its aliases, e.g. "point|p". */
    public String getUsage() {
        List<String> names = new ArrayList<>(List.of(name));
        names.addAll(aliases);
        return String.join("|", names);
    }
}
