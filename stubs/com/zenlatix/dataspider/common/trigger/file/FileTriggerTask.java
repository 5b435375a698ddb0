/*
 * Stand-in for the DataSpider 1.5 client API (com.zenlatix.dataspider.*) that the studio's migration
 * wizard talks to. The old server cannot be had; this stand-in serves users, files, settings and
 * holidays from a local folder (system property "ds15.standin.dir", see DataSpiderShell).
 */
package com.zenlatix.dataspider.common.trigger.file;

public class FileTriggerTask {

    private final String name;
    private final FileTrigger trigger;
    private final Action action;
    private final boolean activated;

    public FileTriggerTask(String name, FileTrigger trigger, Script script, boolean activated) {
        this.name = name;
        this.trigger = trigger;
        this.action = new Action(script);
        this.activated = activated;
    }

    public String getName() {
        return name;
    }

    public FileTrigger getTrigger() {
        return trigger;
    }

    public Action getAction() {
        return action;
    }

    public boolean isActivated() {
        return activated;
    }

    /** The action of a task: running its script. */
    public static class Action {

        private final Script script;

        Action(Script script) {
            this.script = script;
        }

        public Script getScript() {
            return script;
        }
    }
}
