/*
 * Validates and runs console commands against a fixed table of templates in which only run is
 * registered. execute checks the request's name against the table, requires a root session for
 * admin templates, checks required arguments and then dispatches by name. run logs in as the named
 * user and runs the attached script in that session through the ScriptRunnerContainer. It logs the
 * session out afterwards, either in the calling thread when waiting or in a new background thread.
 * init must follow setModuleContext, since it takes the session manager from the context.
 */
package com.zenlatix.ds.kernel.modules.mgr.command;

import com.zenlatix.ds.common.console.ArgumentIsRequiredException;
import com.zenlatix.ds.common.console.CommandArgument;
import com.zenlatix.ds.common.console.CommandException;
import com.zenlatix.ds.common.console.CommandOption;
import com.zenlatix.ds.common.console.CommandParam;
import com.zenlatix.ds.common.console.CommandResult;
import com.zenlatix.ds.common.console.NoSuchCommandException;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.ResourceManager;
import com.zenlatix.ds.common.fw.log.LogAPI;
import com.zenlatix.ds.common.kernel.ModuleComponent;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Session;
import com.zenlatix.ds.common.kernel.modules.CommandManager;
import com.zenlatix.ds.common.kernel.modules.ScriptRunnerContainer;
import com.zenlatix.ds.common.script.ScriptRunnerParam;
import com.zenlatix.ds.kernel.share.modules.DataSpiderSessionManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs console commands on the server. Each command has a template (its options and arguments);
 * a request names the command and carries the values.
 */
public class DataSpiderCommandManagerImpl implements ModuleComponent, CommandManager {

    /**
     * Serves both as the template's name and as the dispatch key in execute.
     */
    static final String COMMAND_RUN = "run";

    /**
     * Description given to each session that run logs in.
     */
    private static final String DESCRIPTION = "Command";

    private static final LogAPI log = ResourceManager.getInstance().createLogAPI("ds.mgr");

    /**
     * Filled only in the constructor and read afterwards without locking.
     */
    private final Map<String, CommandParam> templates = new HashMap<String, CommandParam>();

    private ModuleContext context;
    private DataSpiderSessionManager sessionManager;

    public DataSpiderCommandManagerImpl() {
        // run [-w|--wait] <user> <password>, with the ScriptRunnerParam as attachment
        CommandParam run = new CommandParam(COMMAND_RUN);
        run.setDescription("Runs a script as the given user.");
        // run reads this flag through getBooleanValue; when it is absent or false the script runs
        // in the background.
        run.addOption(new CommandOption('w', "wait", CommandOption.FLG_NOTHING, "Waits until the script ends."));
        run.addArgs(new CommandArgument("user", CommandArgument.FLG_REQUIRED, "User name"));
        run.addArgs(new CommandArgument("password", CommandArgument.FLG_REQUIRED, "Password"));
        templates.put(run.getName(), run);
    }

    public void setModuleContext(ModuleContext context) throws Exception {
        this.context = context;
    }

    public void init() throws Exception {
        sessionManager = (DataSpiderSessionManager) context.getModuleProxy(DataSpiderSessionManager.class);
    }

    public void destroy() throws Exception {
    }

    public CommandResult execute(CommandParam param) throws CommandException {
        // A null request and an unknown name both end in NoSuchCommandException, with a null name
        // for a null request.
        CommandParam template = (param == null) ? null : templates.get(param.getName());
        if (template == null) {
            throw new NoSuchCommandException(param == null ? null : param.getName());
        }
        // Admin templates need a root session; a missing session counts as not root.
        if (template.isAdminCommand()) {
            Session session = context.getSession();
            if (session == null || !session.isRoot()) {
                throw new CommandException("Only root can execute " + template.getName() + ".");
            }
        }
        // Required arguments are looked up by name in the request's own arguments; one that is
        // present but has a null string value counts as missing.
        for (Iterator<CommandArgument> i = template.getArguments().iterator(); i.hasNext();) {
            CommandArgument arg = i.next();
            if (arg.isRequired() && getArgument(param, arg.getName()) == null) {
                throw new ArgumentIsRequiredException(arg.getName());
            }
        }

        if (COMMAND_RUN.equals(template.getName())) {
            return run(param);
        }
        // Reached only for a registered template that has no branch above.
        throw new NoSuchCommandException(template.getName());
    }

    /**
     * Logs in as the given user and runs the attached script in that session. With --wait the
     * result (or the failure) of the script is answered; otherwise the script goes on in the
     * background and nothing is answered.
     */
    private CommandResult run(CommandParam param) throws CommandException {
        Object attachment = param.getAttachment();
        // The instanceof test also rejects a null attachment.
        if (!(attachment instanceof ScriptRunnerParam)) {
            throw new CommandException("No script is given to " + COMMAND_RUN + ".");
        }
        final ScriptRunnerParam srParam = (ScriptRunnerParam) attachment;
        // user and password are non-null here, since execute already checked both required
        // arguments.
        String user = getArgument(param, "user");
        String password = getArgument(param, "password");
        // null when the request carries no wait option, which leads to the background branch.
        CommandOption wait = param.getOptionByLongName("wait");

        final String sessionId;
        try {
            sessionId = sessionManager.login(user, password.toCharArray(), DESCRIPTION, LocalSystem.getVMID(),
                    LocalSystem.getLocalAddress());
        }
        catch (Exception e) {
            // When login fails no session exists, so nothing is logged out.
            throw new CommandException(e);
        }

        // Waiting: the script's value is returned, and any Throwable from it is returned inside
        // the CommandResult instead of thrown; the session is logged out in both cases.
        if (wait != null && wait.getBooleanValue()) {
            try {
                return new CommandResult(execute(sessionId, srParam));
            }
            catch (Throwable t) {
                return new CommandResult(null, t);
            }
            finally {
                logout(sessionId);
            }
        }

        // Not waiting: a new thread named Command-run runs the script, logs any failure and logs
        // out by itself, while the caller gets an empty result at once.
        Thread thread = new Thread(new Runnable() {
            public void run() {
                try {
                    execute(sessionId, srParam);
                }
                catch (Throwable t) {
                    log.error("Failed to run the script of the " + COMMAND_RUN + " command.", t);
                }
                finally {
                    logout(sessionId);
                }
            }
        }, "Command-" + COMMAND_RUN);
        thread.start();
        return new CommandResult(null);
    }

    private Object execute(String sessionId, final ScriptRunnerParam srParam) throws Exception {
        // doWithSession runs the action in the logged-in user's session, and the container proxy
        // is fetched inside that action.
        return sessionManager.doWithSession(sessionId, new DataSpiderSessionManager.Action() {
            public Object run() throws Exception {
                ScriptRunnerContainer container = (ScriptRunnerContainer) context.getModuleProxy(ScriptRunnerContainer.class);
                return container.execute(srParam);
            }
        });
    }

    /**
     * Failures are only logged, so a logout error neither replaces the script's result nor escapes
     * the background thread.
     */
    private void logout(String sessionId) {
        try {
            sessionManager.logout(sessionId);
        }
        catch (Exception e) {
            log.warn("Failed to log out the session of the " + COMMAND_RUN + " command.", e);
        }
    }

    /**
     * Gives the string value of the first argument with that name, or null when none matches.
     */
    private static String getArgument(CommandParam param, String name) {
        for (Iterator<CommandArgument> i = param.getArguments().iterator(); i.hasNext();) {
            CommandArgument arg = i.next();
            if (arg.getName().equals(name)) {
                return arg.getStringArgument();
            }
        }
        return null;
    }
}
