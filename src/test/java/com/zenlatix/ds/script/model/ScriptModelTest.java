/*
 * Tests the script model and its compiler on the fixture scripts. A script is serialized and read
 * back to check its saved form, then compiled to Java source and class bytes. Those bytes are
 * loaded through a throwaway class loader to inspect the generated class. setUpClass runs
 * prepareCompiler once so javac can see the test class path.
 */
package com.zenlatix.ds.script.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zenlatix.ds.script.runtime.RuntimeContext;
import com.zenlatix.ds.script.runtime.RuntimeScript;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScriptModelTest {

    /**
     * Suffix counter for nextID. Combined with nanoTime, it keeps class names distinct within a
     * run.
     */
    private static int seq;

    @BeforeClass
    public static void setUpClass() throws Exception {
        ScriptFixtures.prepareCompiler();
    }

    /**
     * The result becomes a Java class name, so it holds only letters, digits and an underscore,
     * for example P06Model123456789_0.
     */
    private static String nextID() {
        return "P06Model" + System.nanoTime() + "_" + (seq++);
    }

    /**
     * The round trip through an in-memory stream means the assertions see only what serialization
     * kept.
     */
    private static Script reload(Script s) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.serialize(out);
        return Script.deserialize(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Each class gets a new loader, so several generated classes can be defined. The parent is the
     * test's loader, so RuntimeScript resolves to the very class that isAssignableFrom compares
     * against.
     */
    private static Class<?> define(String id, byte[] bytes) {
        return new ClassLoader(ScriptModelTest.class.getClassLoader()) {
            Class<?> load() {
                return defineClass(id, bytes, 0, bytes.length);
            }
        }.load();
    }

    @Test
    public void savedScriptLoadsBackWithVariablesComponentsAndFlows() throws Exception {
        Script loaded = reload(ScriptFixtures.doubler());

        Variable x = loaded.findVariableByName("x");
        Variable y = loaded.findVariableByName("y");
        assertEquals(Type.INT, x.getType());
        assertTrue(x.isInputParam());
        assertTrue(y.isOutputParam());
        assertEquals("0", y.getInitialValue());

        VariableProcessingComponent calc = (VariableProcessingComponent) loaded.findComponentByName("calc");
        VariableProcessing[] vp = calc.getCompilableData();
        assertEquals(1, vp.length);
        assertEquals("y", vp[0].getTarget());
        assertEquals("x", vp[0].getArgs().getProperty("x"));
        assertEquals("return x.intValue() * 2;", vp[0].getImplementation());

        // The single process flow from the origin must point at the same calc object that the name
        // lookup returned.
        Relation[] next = loaded.getRelationsFrom(loaded.getOrigin(), ProcessFlow.class);
        assertEquals(1, next.length);
        assertTrue(next[0].getTo() == calc);
        assertTrue(loaded.getRelationsFrom(calc, ProcessFlow.class)[0].getTo() instanceof ReturnComponent);
    }

    @Test
    public void compiledScriptIsJavaClassExtendingRuntimeScript() throws Exception {
        String id = nextID();
        // Compiling the reloaded copy also shows that deserialization keeps everything the
        // compiler needs.
        CompileResult result = reload(ScriptFixtures.doubler()).compile(id);

        // The javac log serves as the assertion message, so a failed compile shows its
        // diagnostics.
        assertEquals(result.getJavacLog(), 0, result.getJavacStatus());
        assertNull(result.getFailure());
        String src = new String(result.getSrc(), StandardCharsets.UTF_8);
        assertTrue(src, src.contains("public final class " + id + " extends RuntimeScript"));
        Class<?> cls = define(id, result.getClassData());
        assertTrue(RuntimeScript.class.isAssignableFrom(cls));
        RuntimeScript script = (RuntimeScript) cls.getDeclaredConstructor().newInstance();
        // The two entries correspond to the fixture's variables x and y.
        assertEquals(2, script.getVariableMap().size());
    }

    @Test
    public void initialValueIsCompiledAsExactStringLiteral() throws Exception {
        // The value holds a quote, a backslash, a backslash-u sequence that javac would read as a
        // Unicode escape, a tab, a comment closer and a non-ASCII letter. Each of these would
        // alter or break the literal if copied into source unescaped.
        String value = "a\"b\\c \\u0041 \t*/ é";
        Script s = ScriptFixtures.doubler();
        Variable v = s.defineVariable(Type.STRING, "text", value + "\nnext");
        String id = nextID();
        CompileResult result = s.compile(id);
        assertEquals(result.getJavacLog(), 0, result.getJavacStatus());

        Object script = define(id, result.getClassData()).getDeclaredConstructor().newInstance();
        // The initializer method name is built from the variable ID, and the runtime context
        // argument is passed as null.
        Method m = script.getClass().getDeclaredMethod("getStringFor_" + v.getID() + "_init", RuntimeContext.class);
        m.setAccessible(true);
        assertEquals(value + RuntimeScript.LINE_SEPARATOR + "next", m.invoke(script, (Object) null));
    }

    @Test
    public void invalidImplementationReportsJavacFailureWithoutClass() throws Exception {
        Script s = ScriptFixtures.doubler();
        VariableProcessingComponent calc = (VariableProcessingComponent) s.findComponentByName("calc");
        VariableProcessing vp = calc.getCompilableData()[0];
        // An unknown name makes javac fail. The result then has a nonzero status, a log naming the
        // symbol, and no class bytes.
        vp.setImplementation("return undefinedName;");
        calc.setCompilableData(new VariableProcessing[] { vp });

        CompileResult result = s.compile(nextID());

        assertNotEquals(0, result.getJavacStatus());
        assertNull(result.getClassData());
        assertTrue(result.getJavacLog(), result.getJavacLog().contains("undefinedName"));
    }

    @Test
    public void procedureWithoutTerminalIsRejected() throws Exception {
        // calc follows the origin with no ReturnComponent after it, so compile must throw rather
        // than return a result.
        Script s = new Script();
        ScriptFixtures.flow(s, s.getOrigin(), s.defineComponent(VariableProcessingComponent.class, "calc"));
        try {
            s.compile(nextID());
            fail();
        } catch (InvalidProcedureException expected) {
        }
    }
}
