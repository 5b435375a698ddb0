package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.LocalSystem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Scripts used by the script tests, and the compile environment: the script compiler hands javac
 * SYSTEM/common/lib/* as class path, so the test's own class path is linked there.
 */
public final class ScriptFixtures {

    private ScriptFixtures() {
    }

    /**
     * Set only after a full run, so a run that throws is tried again on the next call.
     */
    private static boolean prepared;

    /**
     * Makes a temporary home (unless one is set) and a temporary tmp dir (unless one is set), and
     * lets the script compiler see the test class path: while it reads SYSTEM/common/lib (once, at
     * class initialization, keeping the canonical paths), that directory holds links to the class
     * path entries. The links, and directories made for them, are removed right after.
     */
    public static synchronized void prepareCompiler() throws Exception {
        if (prepared) {
            return;
        }
        if (System.getProperty("dataspider.home") == null) {
            File home = Files.createTempDirectory("p06home").toFile();
            new File(home, "conf").mkdirs();
            System.setProperty("dataspider.home", home.getAbsolutePath());
        }
        if (System.getProperty("ds.system.tmp.dir") == null) {
            System.setProperty("ds.system.tmp.dir", Files.createTempDirectory("p06tmp").toString());
        }
        List<File> made = new ArrayList<File>();
        File lib = new File(LocalSystem.getSystemDir("common/lib"));
        // Walks up to the first existing ancestor, putting each missing directory in front, so
        // made lists them outermost first.
        for (File d = lib; !d.exists(); d = d.getParentFile()) {
            made.add(0, d);
        }
        lib.mkdirs();
        String[] cp = System.getProperty("java.class.path").split(File.pathSeparator);
        try {
            for (int i = 0; i < cp.length; i++) {
                File target = new File(cp[i]).getAbsoluteFile();
                // The index keeps two entries with the same file name apart, e.g. "p06cp0-classes"
                // and "p06cp3-classes".
                File link = new File(lib, "p06cp" + i + "-" + target.getName());
                // A link already there is neither replaced nor deleted afterwards.
                if (target.exists() && !link.exists()) {
                    Files.createSymbolicLink(link.toPath(), target.toPath());
                    made.add(link);
                }
            }
            // Initializes ScriptCompiler now, while the links exist; if it was already
            // initialized, nothing is read again.
            Class.forName(ScriptCompiler.class.getName(), true, ScriptFixtures.class.getClassLoader());
        } finally {
            for (int i = made.size() - 1; i >= 0; i--) {
                // Reverse order removes the links first, then the made directories innermost
                // first, so each is empty when deleted.
                Files.deleteIfExists(made.get(i).toPath());
            }
        }
        prepared = true;
    }

    /** int x (input) -> int y (output) = x * 2, then returns 0. */
    public static Script doubler() throws Exception {
        Script s = new Script();
        Variable x = s.defineVariable(Type.INT, "x");
        x.setInputParam(true);
        Variable y = s.defineVariable(Type.INT, "y", "0");
        y.setOutputParam(true);
        VariableProcessingComponent calc = (VariableProcessingComponent)
                s.defineComponent(VariableProcessingComponent.class, "calc");
        VariableProcessing vp = new VariableProcessing();
        vp.setTarget("y");
        Properties args = new Properties();
        args.setProperty("x", "x");
        vp.setArgs(args);
        // Example: x = 21 gives y = 42.
        vp.setImplementation("return x.intValue() * 2;");
        calc.setCompilableData(new VariableProcessing[] { vp });
        ReturnComponent end = (ReturnComponent) s.defineComponent(ReturnComponent.class, "end");
        // Origin -> calc -> end; without the return component as terminal, compile throws
        // InvalidProcedureException.
        flow(s, s.getOrigin(), calc);
        flow(s, calc, end);
        return s;
    }

    /** int n (input); calls script {@code callee} with x = n; r (output) = callee's y. */
    public static Script caller(String callee) throws Exception {
        Script s = new Script();
        Variable n = s.defineVariable(Type.INT, "n");
        n.setInputParam(true);
        Variable r = s.defineVariable(Type.INT, "r");
        r.setOutputParam(true);
        ScriptCallComponent call = (ScriptCallComponent) s.defineComponent(ScriptCallComponent.class, "call");
        call.setScriptName(callee);
        // Left empty; x is given by the data flow below.
        call.setScriptParam(new Properties());
        DataFlow in = (DataFlow) s.defineRelation(DataFlow.class);
        in.setToName("x");
        // n's value goes into the callee's x.
        in.associate(n, call);
        ReturnComponent end = (ReturnComponent) s.defineComponent(ReturnComponent.class, "end");
        DataFlow out = (DataFlow) s.defineRelation(DataFlow.class);
        // The callee's y is read into r.
        out.setFromName("y");
        out.setToName("r");
        out.associate(call, end);
        flow(s, s.getOrigin(), call);
        flow(s, call, end);
        return s;
    }

    /** A script whose only component throws when run. */
    public static Script failing() throws Exception {
        Script s = new Script();
        Variable y = s.defineVariable(Type.INT, "y");
        y.setOutputParam(true);
        VariableProcessingComponent calc = (VariableProcessingComponent)
                s.defineComponent(VariableProcessingComponent.class, "calc");
        VariableProcessing vp = new VariableProcessing();
        vp.setTarget("y");
        vp.setArgs(new Properties());
        vp.setImplementation("throw new IllegalStateException(\"boom\");");
        calc.setCompilableData(new VariableProcessing[] { vp });
        ReturnComponent end = (ReturnComponent) s.defineComponent(ReturnComponent.class, "end");
        flow(s, s.getOrigin(), calc);
        flow(s, calc, end);
        return s;
    }

    static void flow(Script s, ProcessComponent from, ProcessComponent to) throws Exception {
        s.defineRelation(ProcessFlow.class).associate(from, to);
    }
}
