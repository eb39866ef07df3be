// Replacement for com.weltalin.tools.command.CommandSub of the com.weltalin.tools library: a
// sub-command at the end of a command tree's path.
package com.weltalin.tools.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSub extends CommandPath {
    private final String description;
    private final CommandRun run;
    private final List<String> argNames = new ArrayList<>();

    public CommandSub(String name, String permission, String description, CommandRun run) {
        super(name, permission);
        this.description = description;
        this.run = run;
    }

    /** Names the next argument. */
    public void addArgIntroduce(String argName) {
        argNames.add(argName);
    }

    public String getDescription() {
        return description;
    }

    public CommandRun getRun() {
        return run;
    }

    @Override
    public String getUsage() {
        StringBuilder usage = new StringBuilder(super.getUsage());
        argNames.forEach(arg -> usage.append(" <").append(arg).append('>'));
        return usage.toString();
    }
}
