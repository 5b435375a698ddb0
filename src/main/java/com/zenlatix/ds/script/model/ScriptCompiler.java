/*
 * Turns a Script model into Java source for a runtime class, writes it to the temp directory, and
 * compiles it by calling the JDK's javac entry point through reflection. The source, javac status,
 * javac log and any class bytes are returned in a CompileResult. compile() fills the
 * RuntimeScriptClass in a fixed order: variable fields, constant getter methods, input mapping,
 * the main procedure walked from the origin component, and result mapping. After that it writes
 * the whole class out. Procedures are built by following ProcessFlow relations one component at a
 * time, and control components recurse into their nested flows. String arguments become generated
 * methods that expand variable references when the script runs.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.Workaround;
import com.zenlatix.ds.common.fw.util.FileUtil;
import com.zenlatix.ds.common.fw.var.VariableParser;
import com.zenlatix.tcgen.Body;
import com.zenlatix.tcgen.TMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * {@link Script Script} を、それを走らせる実行時環境に合わせたJavaのクラスにコンパイル
 * する役割を持ちます。コンパイルの結果は {@link CompileResult CompileResult}
 * によって返されます。実行時環境のクラスは{@link RuntimeScriptClass RuntimeScriptClass}
 * で定義されたものになります。
 */
class ScriptCompiler {

    //--------------------------------------------------------------------------
    // constants
    //--------------------------------------------------------------------------

    private static final String MAJOR_VERSION = "1";

    /**
     * Both version constants are emitted verbatim after "return" in the generated getters, so each
     * must stay a valid Java numeric literal.
     */
    private static final String MINOR_VERSION = "8051217";

    /**
     * Used both to write the .java file and as javac's -encoding option, so non-ASCII string
     * literals are read back exactly as they were written.
     */
    private static final String SOURCE_ENCODING = "UTF-8";

    //--------------------------------------------------------------------------
    // compiler
    //--------------------------------------------------------------------------

    /** Javaベースのコンパイラのメソッドです。存在しない場合には、
     * 起動時に、{@link CompilerNotFoundException CompilerNotFoundException}
     * が{@link #COMPILER_NOT_FOUND COMPILER_NOT_FOUND} に格納されます。*/
    private static final Method COMPILER;

    /** コンパイラが存在しない場合にスローされる例外です。 */
    private static final IllegalStateException COMPILER_NOT_FOUND;

    static {
        // Looks up the static compile(String[], PrintWriter) on javac's Main class. If that lookup
        // fails, COMPILER stays null and compile() throws the stored exception. When the lookup
        // succeeds, the placeholder exception is stored but never thrown, because compile() checks
        // COMPILER first.
        Method compileMethod = null;
        IllegalStateException e = new IllegalStateException("wouldn't be thrown");
        try {
            Class cls = Class.forName("com.sun.tools.javac.Main");
            compileMethod = cls.getMethod(
                    "compile",
                    Workaround.getStringArrayClass(),
                    PrintWriter.class
            );
        } catch (Throwable th) {
            // Catching Throwable also covers linkage errors such as NoClassDefFoundError, which
            // occur when the runtime has no compiler tools.
            e = new CompilerNotFoundException(th);
        } finally {
            // Assigning both finals in finally gives each field exactly one assignment on both the
            // success path and the failure path.
            COMPILER = compileMethod;
            COMPILER_NOT_FOUND = e;
        }
    }

    //--------------------------------------------------------------------------
    // private static fields
    //--------------------------------------------------------------------------

    /**
     * トラブルシューティングのためにスクリプトのソースやクラスファイルを削除したくな
     * い場合はsystem propertyにdataspider.compile.preserveをtrueとして設定して
     * ください。(-Ddataspider.compile.preserve=true)
     */
    private static final boolean PRESERVE_SRC =
            Boolean.getBoolean("dataspider.compile.preserve");

    /** TMPディレクトリです。パスの正規化に失敗した場合は
     * {@link LocalSystem#getTmpDir TMPディレクトリ}で返されたパスがそのまま設定されます。  */
    private static final String TMP_DIR_PATH;

    static {
        // Falls back to the raw temp path. The canonical form is preferred so that the file paths
        // built here and the -d directory passed to javac name the same place.
        String path = LocalSystem.getTmpDir();
        try {
            File dir = new File(LocalSystem.getTmpDir());
            path = dir.getCanonicalPath();
        } catch (Throwable th) {
            // 正規化できない場合は元のパスを使う
        } finally {
            // Stays the uncanonicalized path when getCanonicalPath throws.
            TMP_DIR_PATH = path;
        }
    }

    private static final String CLASS_PATH;

    static {
        // The class path starts with the temp directory, which is also javac's output directory,
        // followed by every file listed in the system common/lib directory in listing order. The
        // files are not filtered by type.
        StringBuffer cp = new StringBuffer();
        cp.append(TMP_DIR_PATH);
        try {
            File commonLib = new File(LocalSystem.getSystemDir("common/lib"));
            // listFiles returns null when the directory is missing or unreadable. The resulting
            // NullPointerException is caught below, which leaves only the temp directory on the
            // class path.
            File[] libs = commonLib.listFiles();
            for (int i = 0, max = libs.length; i < max; ++i) {
                // Entries are joined with the platform separator, for example
                // tmp:lib/a.jar:lib/b.jar on Unix.
                cp.append(File.pathSeparatorChar).
                        append(libs[i].getCanonicalPath());
            }
        } catch (Throwable th) {
            // 取得できたところまでのクラスパスを使う
        } finally {
            // If a canonical path fails partway, the entries appended so far are kept.
            CLASS_PATH = cp.toString();
        }
    }

    //--------------------------------------------------------------------------
    // private fields
    //--------------------------------------------------------------------------

    /** コンパイル対象です。 */
    private final Script script;

    /** コンパイル対象のIDです。 */
    private final String scriptID;

    /** {@link RuntimeScriptClass RuntimeScriptClass} です。コンパイルの結果生成される
     * Javaソースを抽象化して、コード生成のためのメソッド群を提供します。 */
    private final RuntimeScriptClass runtime;

    /** コード生成対象の{@link OriginComponent 起点コンポーネント}と
     * 生成済みの{@link TMethod TMethod}のマップです。 */
    private final Map definedProcedures;

    private String scriptName;
    private String scriptVersion;
    private String scriptDescription;

    //--------------------------------------------------------------------------
    // construction
    //--------------------------------------------------------------------------

    /**
     *
     * コンパイル対象と、そのIDを指定して{@link ScriptCompiler ScriptCompiler}を構築します。
     *
     * @param script コンパイル対象、null不可
     * @param id コンパイル対象のID、null不可
     *
     * @exception ScriptModelException 初期化に失敗した場合
     */
    ScriptCompiler(Script script, String id) throws ScriptModelException {
        // Keyed by OriginComponent, so lookups depend on that type's equals and hashCode. The map
        // lives as long as this compiler instance does.
        definedProcedures = new HashMap();
        // Rejects a null script and a null or blank id before any state is built. The id is also
        // the base name of the .java and .class files in the temp directory.
        Assert.notNull(script, "script");
        Assert.notNullNorBlank(id, "id");
        this.script = script;
        this.scriptID = id;
        try {
            // Any failure while setting up the runtime class is wrapped in ScriptCompileException.
            runtime = new RuntimeScriptClass(script, id);
        } catch (Throwable th) {
            throw new ScriptCompileException(th);
        }
    }

    //--------------------------------------------------------------------------
    // methods
    //--------------------------------------------------------------------------

    /**
     *
     * Java言語のソースコードを生成し、そのコードをJavaベースのコンパイラで、コンパイ
     * ルします。
     * ソースコードの生成中にエラーが発見された場合には、
     * {@link ScriptModelException ScriptModelException} で通知します。
     *
     * @return コンパイル結果（生成したソース、コンパイラのステータスとログ、
     * クラスファイルが生成された場合はそのデータ）
     *
     * @exception ScriptModelException エラーが発見された場合
     *
     */
    CompileResult compile() throws ScriptModelException {
        // Fails immediately, before any file is touched, when the compiler method could not be
        // loaded at class initialization.
        if (COMPILER == null) {
            throw COMPILER_NOT_FOUND;
        }

        // The class file is looked for directly in the temp directory. javac's -d output lands
        // there only when the generated class is named scriptID and has no package.
        File javaFile = new File(TMP_DIR_PATH, scriptID + ".java");
        File classFile = new File(TMP_DIR_PATH, scriptID + ".class");

        try {
            // Variable fields come first; later generated methods refer to variables through their
            // IDs.
            defineVariables(script.getVariables());
            defineGetCompilerTimestamp();
            defineGetCompilerMajorVersion();
            defineGetCompilerMinorVersion();
            defineGetMainProcedureID(script.getOrigin().getID());
            defineGetMainProcedureTXAttribute(script.getOrigin().getTXAttribute());
            
            // Parallel stream processing needs an origin transaction attribute other than 0, 1 or
            // 2. For example, attribute 3 emits an isParallelStreamProcessing getter returning
            // true, while attribute 1 throws IllegalStateException, which the catch below wraps.
            // When the option is off, that getter is not defined here.
            if (script.getParallelStreamProcessingOption()) {
                switch (script.getOrigin().getTXAttribute()) {
                    case 0:
                    case 1:
                    case 2:
                        throw new IllegalStateException("Transaction is required to support PSP");
                    default:
                        defineIsParallelStreamProcessing(true);
                        break;
                }
                
            }
            
            defineResumeProcessingAfterFailure(script.getResumeProcessingAfterFailureOption());
            // The two flag pairs pick the variables copied in from the input map and the variables
            // copied out into the result map.
            defineSetInputData(script.getVariables(true, false));
            // Generating the main procedure walks the whole component graph reachable from the
            // origin and adds every helper method it needs.
            defineMainProcedure(script.getOrigin());
            defineGetResultData(script.getVariables(false, true));

            // The stream is closed in finally, so the file handle is released even when generate
            // throws.
            OutputStream out = null;
            try {
                out = new FileOutputStream(javaFile);
                runtime.generate(new PrintStream(out, false, SOURCE_ENCODING));
            } finally {
                if (out != null) {
                    out.close();
                }
            }

        } catch (ScriptModelException e) {
            throw e;

        } catch (Throwable t) {
            throw new ScriptCompileException(t);
        }

        // From here on, failures no longer throw; they are recorded in the result through
        // setFailure.
        CompileResult result = new CompileResult(scriptID);

        try {
            // Removes a class file left by an earlier run, so the existence check after javac only
            // sees output from this compilation.
            classFile.delete();

            // The source is read before javac runs, so the result carries it even when compilation
            // fails.
            result.setSrc(FileUtil.read(javaFile));

            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);

            // Invokes the static method, so the target is null. Reflection boxes javac's int
            // return value. By javac's convention, 0 means success.
            Integer status = (Integer) COMPILER.invoke(
                    null,
                    new Object[] { getCompileArgs(javaFile.getCanonicalPath()),
                    pw}
            );
            // Flushes the writer so the StringWriter holds the complete javac log before it is
            // copied.
            pw.flush();
            result.setJavacStatus(status);
            result.setJavacLog(sw.toString());

            // Class bytes are attached only when javac wrote a class file; after a compile error
            // the status is nonzero and classData stays unset.
            if (classFile.exists()) {
                result.setClassData(FileUtil.read(classFile));
            }
        } catch (Throwable t) {
            // Covers InvocationTargetException from javac as well as I/O errors. The return inside
            // catch still runs the finally block below.
            result.setFailure(t);
            return result;
        } finally {
            // Unless the preserve system property is true, both files are removed after both
            // successful and failed compilations.
            if(!PRESERVE_SRC) {
                javaFile.delete();
                classFile.delete();
            }
        }

        return result;
    }

    //--------------------------------------------------------------------------
    // private methods
    //--------------------------------------------------------------------------

    private String[] getCompileArgs(String javaFilepath) throws Exception {
        String[] args = new String[7];

        int i = 0;

        args[i++] = "-classpath";
        args[i++] = CLASS_PATH;
        args[i++] = "-d";
        args[i++] = TMP_DIR_PATH;
        args[i++] = "-encoding";
        args[i++] = SOURCE_ENCODING;
        args[i++] = javaFilepath;

        return args;
    }

    /**
     * Each variable must be non-null; the assert message names the index, as in "Variable[2]".
     * Each variable gets one field in the runtime class.
     */
    private void defineVariables(Variable[] variables) throws Exception {
        Assert.notNull(variables, "Variables");
        for (int i = 0, max = variables.length; i < max; ++i) {
            Assert.notNull(variables[i], "Variable[" + i + "]");
            runtime.defineVariableField(variables[i]);
        }
    }

    private void defineGetScriptName()
            throws Exception { //NO I18N
        // Emits the name as a string literal through Body.string. The version and description
        // getters below follow the same pattern.
        TMethod m = runtime.defineGetScriptNameMethod();
        m.body().code("return ").string(scriptName).end();
    }

    private void defineGetScriptVersion()
            throws Exception { //NO I18N
        TMethod m = runtime.defineGetScriptVersionMethod();
        m.body().code("return ").string(scriptVersion).end();
    }

    private void defineGetScriptDescription()
            throws Exception { //NO I18N
        TMethod m = runtime.defineGetScriptDescriptionMethod();
        m.body().code("return ").string(scriptDescription).end();
    }

    private void defineGetCompilerTimestamp() throws Exception { //NO I18N
        TMethod m = runtime.defineGetCompilerTimestampMethod();
        // The timestamp is taken at generation time and emitted as a long literal such as
        // 1700000000000L. The L suffix is needed because millisecond values exceed the int range.
        m.body().code("return ").code(System.currentTimeMillis() + "L").end();
    }

    private void defineGetCompilerMajorVersion() throws Exception { //NO I18N
        TMethod m = runtime.defineGetCompilerMajorVersionMethod();
        m.body().code("return ").code(MAJOR_VERSION).end();
    }

    private void defineGetCompilerMinorVersion() throws Exception { //NO I18N
        TMethod m = runtime.defineGetCompilerMinorVersionMethod();
        m.body().code("return ").code(MINOR_VERSION).end();
    }

    private void defineGetMainProcedureID(String id) throws Exception { //NO I18N
        TMethod m = runtime.defineGetMainProcedureIDMethod();
        // The origin ID becomes a string literal in the generated getter.
        m.body().code("return ").string(id).end();
    }

    private void defineGetMainProcedureTXAttribute(int attr) throws Exception { //NO I18N
        TMethod m = runtime.defineGetMainProcedureTXAttributeMethod();
        // The attribute is emitted as a plain int literal.
        m.body().code("return ").code(String.valueOf(attr)).end();
    }
    
    private void defineResumeProcessingAfterFailure(boolean resume) throws Exception { //NO I18N
        TMethod m = runtime.defineResumeProcessingAfterFailure();
        // Emits true or false as a boolean literal; the same applies to the parallel-processing
        // getter below.
        m.body().code("return ").code(String.valueOf(resume)).end();
    }
    
    private void defineIsParallelStreamProcessing(boolean supports) throws Exception { //NO I18N
        TMethod m = runtime.defineIsParallelStreamProcessing();
        m.body().code("return ").code(String.valueOf(supports)).end();
    }

    /**
     * Emits an if (input != null) block that declares tmp. Each variable then gets tmp =
     * input.get("name") and, only when tmp is non-null, ID.setValue(tmp, context). Missing keys
     * and null values therefore leave the variable untouched. Statements are closed with end() and
     * brace lines with ln(), as everywhere in this class.
     */
    private void defineSetInputData(Variable[] v) throws Exception {
        Assert.notNull(v, "Variables");
        TMethod m = runtime.defineSetInputDataMethod();
        m.body().
                code("if (input != null) {").ln();
        m.body().code("  Object tmp = null").end();
        for (int i = 0, max = v.length; i < max; ++i) {
            m.body().
                    code("  tmp = input.get(").
                    string(v[i].getName()).
                    code(")").end();

            m.body().
                    code("  if (tmp != null) {").ln();
            m.body().
                    code("    ").
                    code(v[i].getID()).
                    code(".setValue(tmp, context)").
                    end();
            m.body().code("  }").ln();
        }
        m.body().
                code("}").ln();
    }

    private void defineMainProcedure(OriginComponent origin) throws Exception { //NO I18N
        Assert.notNull(origin, "OriginComponent");

        // The generated main method just returns whatever the origin's procedure method returns,
        // as in "return <procedureName>()".
        TMethod main = runtime.defineMainProcedureMethod();
        TMethod procedureMethod = defineProcedure(origin);
        main.body().
                code("return ").
                code(procedureMethod.getName()).
                code("()").end();
    }

    /**
     * Memoized per origin. The method is registered before its body is built, so any later request
     * for the same origin during generation gets the same method.
     */
    private TMethod defineProcedure(OriginComponent origin) throws Exception { //NO I18N
        Assert.notNull(origin, "OriginComponent");
        if (definedProcedures.containsKey(origin)) {
            return ((TMethod) definedProcedures.get(origin));
        }

        TMethod m = runtime.defineProcedureMethod(origin);
        definedProcedures.put(origin, m);

        // Generation starts from the component after the origin. The chain must end in a terminal,
        // otherwise InvalidProcedureException is thrown.
        boolean terminated = defineProcedure(findNextProcessComponent(origin), m);
        if (!terminated) {
            throw new InvalidProcedureException(
                    Res.getString(Res.PROCEDURE_TERMINAL_COMPONENT_NOT_DEFINED));
        }
        return m;
    }

    /**
     * Walks one linear chain and generates each component with break and continue disallowed. Only
     * Return and ThrowException are accepted as terminals here; other terminals, such as Break or
     * Continue at this level, throw InvalidTerminatorException. Returns true once a terminal is
     * emitted, and false when the chain runs out without one.
     */
    private boolean defineProcedure(ProcessComponent origin, TMethod m) throws Exception { //NO I18N
        for (ProcessComponent c = origin; c != null; c = findNextProcessComponent(c)) {
            defineProcessComponent(m, c, false, false);
            if (c instanceof TerminalComponent) {
                TerminalComponent terminal = (TerminalComponent) c;
                if (c instanceof ReturnComponent) {
                    // For a Return terminal, each DataFlow into it becomes an assignment to the
                    // named variable before the terminal's own code. For example, a flow to "out"
                    // emits outID.setValue(<source expression>, context).
                    DataFlow[] flows = (DataFlow[]) script.getRelationsTo(terminal, DataFlow.class);
                    for (DataFlow flow : flows) {
                        Variable v = script.findVariableByName(flow.getToName());
                        m.body().code(v.getID()).code(".setValue(");
                        codeGetObjectImplementation(flow, m.body()).
                                code(", context)").end();
                    }
                } else if (c instanceof ThrowExceptionComponent) {
                    // 例外の送出はcodeTerminalImplementationで生成する
                } else {
                    throw new InvalidTerminatorException((TerminalComponent) c);
                }

                // The terminal's code comes after the return-value assignments, so those values
                // are set before control leaves the procedure.
                codeTerminalImplementation(terminal, m.body());
                return true;
            }
        }
        return false;
    }

    /**
     * Produces an expression for a flow's source value. A Variable source becomes ID.toObject().
     * An origin source uses the variable named by the flow's from-name. A process component source
     * uses either the typed getter get_<name>().toObject() for a model variable or the generic
     * getObject("name").
     */
    private Body codeGetObjectImplementation(DataFlow flow, Body body) throws Exception { //NO I18N
        ScriptComponent from = flow.getFrom();
        if (from instanceof Variable) {
            Variable v = (Variable) from;
            body.code(v.getID()).code(".toObject()");
        } else if (from instanceof OriginComponent) {
            String localName = flow.getFromName();
            Assert.notNullNorBlank(localName, "localName");
            Variable v = script.findVariableByName(localName);
            body.code(v.getID()).code(".toObject()");
        } else { // ProcessComponent
            String localName = flow.getFromName();
            Assert.notNullNorBlank(localName, "localName");
            ProcessComponent c = (ProcessComponent) from;
            // The component field is declared here too, because the source component may not have
            // been generated yet.
            runtime.defineProcessComponentField(c);
            if (isModelVariable(c, localName)) {
                body.code(from.getID()).code(".get_").code(localName).
                        code("().toObject()");
            } else {
                body.code(from.getID()).
                        code(".getObject(").
                        string(localName).
                        code(")");
            }
        }
        return body;
    }

    private void codeTerminalImplementation(TerminalComponent terminal, Body body) throws Exception { //NO I18N
        if (terminal instanceof ThrowExceptionComponent) {
            ThrowExceptionComponent th = (ThrowExceptionComponent) terminal;
            // The message becomes its own string method, so variable references in it expand at
            // run time. The call text "<method>(context)" is passed to getImplementation, which
            // embeds it in the throw statement.
            TMethod m = defineGetStringFor(terminal.getID(), th.getMessage());
            String messageString = m.getName() + "(context)";
            body.code(th.getImplementation(messageString)).end();
        } else {
            body.code(terminal.getImplementation()).end();
        }
    }

    /**
     * Terminals end the chain. Otherwise only the first outgoing ProcessFlow is followed, and a
     * component with no outgoing flow returns null.
     */
    private ProcessComponent findNextProcessComponent(ProcessComponent c)
            throws Exception {
        if (c instanceof TerminalComponent) {
            return null;
        }

        Relation[] flow = script.getRelationsFrom(
                c, ProcessFlow.class);
        if (flow.length > 0) {
            return (ProcessComponent) flow[0].getTo();
        } else {
            return null;
        }
    }

    /**
     * Tags a ScriptModelException with the failing component's name. Each enclosing control
     * component's call also catches it and calls setCauseComponent again with its own name.
     */
    private void defineProcessComponent(
            TMethod procedureMethod, ProcessComponent component,
            boolean breakable, boolean continuable) throws Exception { //NO I18N
        try {
            doDefineProcessComponent(procedureMethod, component, breakable, continuable);
        } catch (ScriptModelException e) {
            e.setCauseComponent(component.getName());
            throw e;
        }
    }

    /**
     * For every component, the field is ensured first, then an init method is added if it has init
     * arguments, and finally the body code is emitted according to its kind.
     */
    private void doDefineProcessComponent(
            TMethod procedureMethod, ProcessComponent component,
            boolean breakable, boolean continuable) throws Exception { //NO I18N
        Assert.notNull(procedureMethod, "procedureMethod");
        Assert.notNull(component, "ProcessComponent");

        // フィールド生成
        runtime.defineProcessComponentField(component);

        // 初期化
        Argument[] args = component.getInitArgs();
        // The init method declares locals arg_0 to arg_n-1 and then calls init with them. For
        // example, two arguments emit ID.init(arg_0, arg_1).
        if (args != null && args.length > 0) {
            TMethod m = runtime.defineInitMethod(component);

            for (int i = 0, max = args.length; i < max; ++i) {
                defineLocalVariable(m, "arg_" + i, args[i]);
            }
            m.body().
                    code(component.getID()).
                    code(".init(");

            for (int i = 0, max = args.length; i < max; ++i) {
                if (i > 0) {
                    m.body().code(", ");
                }
                m.body().code("arg_" + i);
            }
            m.body().code(")").end();
        }

        // 本体コード生成
        if (component instanceof BusinessComponent) {
            // Business and variable-processing components each get their own method; the procedure
            // only calls it with context.
            TMethod m = defineBusinessComponent((BusinessComponent) component);
            procedureMethod.
                    body().
                    code(m.getName()).code("(context)").end();
        } else if (component instanceof VariableProcessingComponent) {
            TMethod m = defineVariableProcessingComponent((VariableProcessingComponent) component);
            procedureMethod.
                    body().
                    code(m.getName()).code("(context)").end();
        } else if (component instanceof ControlComponent) {
            // Control components are written inline into the procedure body, and the
            // break/continue permissions are passed down to them.
            defineControlComponent(procedureMethod, (ControlComponent) component, breakable, continuable);
        } else if (component instanceof TerminalComponent) {
            // 終端コンポーネントのコードは呼び出し側で生成する
        } else {
            // Any other ProcessComponent subtype is rejected.
            throw new InvalidComponentTypeException(component.getClass());
        }
    }

    /**
     * Writes the Java control structure for a loop, branch, try/catch/finally, subprocedure or
     * concurrent component. Each construct is wrapped in a try whose catch variables carry the
     * component ID, so nested constructs never reuse a variable name.
     */
    private void defineControlComponent(
            TMethod procedureMethod, ControlComponent component,
            boolean breakable, boolean continuable) throws Exception {
        Body b = procedureMethod.body();

        // Emits for (execute(context); condition; ID.next(context)). The init clause runs start
        // and execute once, the condition is re-evaluated before each pass, and next runs after
        // each pass.
        if (component instanceof LoopComponent) {
            LoopComponent loop = (LoopComponent) component;
            LoopFlow flow = loop.getLoopFlow();
            Assert.notNull(flow, "LoopFlow");

            b.code("try {").ln();
            b.code("  for (");
            b.code(defineLoopExecute(loop).getName()).code("(context) ; ");
            // A conditional flow gets a generated evaluation method that reports success or
            // failure to the loop component. Otherwise the loop component evaluates itself.
            if (flow instanceof Conditional) {
                TMethod m = defineEvaluation(loop, flow, (Conditional) flow);
                b.code(m.getName()).code("(context) ; ");
            } else {
                b.code(loop.getID()).code(".evaluate(context) ; ");
            }
            b.code(loop.getID()).code(".next(context)) {").ln();

            // The loop body chain is generated with break and continue both allowed. The first
            // terminal reached is emitted, and the chain stops there.
            for (ProcessComponent c = (ProcessComponent) flow.getTo();
                    c != null; c = findNextProcessComponent(c)) {
                defineProcessComponent(procedureMethod, c, true, true);
                if (c instanceof TerminalComponent) {
                    codeTerminalImplementation((TerminalComponent) c, b);
                    break;
                }
            }

            b.code("  }").ln();
            // ComponentFailedException must be caught before Throwable, because javac rejects a
            // catch of a subclass after its superclass.
            b.code("} catch (ComponentFailedException t_").
                    code(loop.getID()).
                    code(") {").ln();
            b.code("  ").code(loop.getID()).
                    code(".componentFailed(context, t_").
                    code(loop.getID()).code(")").end();
            b.code("} catch (Throwable t_").code(loop.getID()).code(") {").ln();
            b.code("  ").code(loop.getID()).
                    code(".failed(context, t_").
                    code(loop.getID()).code(")").end();
            // completed runs in finally, so it is called after a normal exit, after either failure
            // path, and after a break out of the loop.
            b.code("} finally {").ln();
            b.code("  ").code(loop.getID()).
                    code(".completed(context)").end();
            b.code("}").ln();
        } else if (component instanceof BranchComponent) {
            // The first flow opens the if statement, so the generated chain needs at least one
            // branch flow.
            BranchComponent branch = (BranchComponent) component;
            BranchFlow[] flows = branch.getBranchFlows();
            ElseFlow elseFlow = branch.getElseFlow();
            Assert.notNull(flows, "BranchFlow");
            Assert.greaterThan(0, flows.length, "BranchFlow.length");

            b.code("try {").ln();
            b.code("  ").code(branch.getID()).code(".start(context)").end();

            // For example, two flows plus an else emit if (eval0(context)) {...} else if
            // (eval1(context)) {...} else {...}.
            for (int i = 0, max = flows.length; i < max; ++i) {
                BranchFlow flow = flows[i];
                if (i == 0) {
                    b.code("  if (");
                } else {
                    b.code("  } else if (");
                }
                TMethod m = defineEvaluation(branch, flow, flow);
                b.code(m.getName()).code("(context)");
                b.code(") {").ln();
                // Branch bodies inherit the enclosing break/continue flags, so Break inside a
                // branch is accepted only when the branch sits inside a loop.
                defineBranchProcess(b, flows[i], procedureMethod,
                        breakable, continuable);
            }

            if (elseFlow == null) {
                b.code("  }").ln();
            } else {
                b.code("  } else { ").ln();
                defineBranchProcess(b, elseFlow, procedureMethod,
                        breakable, continuable);
                b.code("  }").ln();
            }

            b.code("} catch (ComponentFailedException t_").code(branch.getID()).
                    code(") {").ln();
            b.code("  ").code(branch.getID()).code(".componentFailed(context, t_").code(branch.getID()).code(")").end();
            b.code("} catch (Throwable t_").code(branch.getID()).code(") {").ln();
            b.code("  ").code(branch.getID()).code(".failed(context, t_").code(branch.getID()).code(")").end();
            b.code("} finally {").ln();
            b.code("  ").code(branch.getID()).code(".completed(context)").end();
            b.code("}").ln();

        } else if (component instanceof TryCatchFinallyComponent) {
            TryCatchFinallyComponent tcf =
                    (TryCatchFinallyComponent) component;
            TryFlow tryFlow = tcf.getTryFlow();
            Assert.notNull(tryFlow, "TryFlow");
            CatchFlow[] catchFlows = tcf.getCatchFlows();
            FinallyFlow finallyFlow = tcf.getFinallyFlow();

            // The outer try reports the component's own lifecycle. The inner try mirrors the
            // modeled try, catch and finally flows.
            b.code("try {").ln();
            b.code("  ").code(tcf.getID()).code(".start(context)").end();

            b.code("  try {").ln();
            defineProcess(procedureMethod, (ProcessComponent) tryFlow.getTo(),
                    breakable, continuable);

            // All catch flows share one catch of ComponentFailedException. Inside it, an
            // if/else-if chain picks the matching flow.
            if (catchFlows != null && catchFlows.length != 0) {
                String exception = "exception_" + tcf.getID();
                b.code("  } catch (ComponentFailedException ").
                        code(exception).code(") {").ln();

                String[] targets;
                String[] types;
                String relationID;
                String relationName;
                boolean addElseThrowException = true;
                for (int i = 0, max = catchFlows.length; i < max; ++i) {
                    targets = catchFlows[i].getTargets();
                    types = catchFlows[i].getTypes();
                    relationID = catchFlows[i].getID();
                    relationName = catchFlows[i].getName();
                    // The name passed to caught falls back from the flow name to its description.
                    // When both are empty, the literal null is emitted.
                    if (relationName == null || relationName.equals("")) {
                        relationName = catchFlows[i].getDescription();
                    }
                    if (relationName == null || relationName.equals("")) {
                        relationName = null;
                    }

                    // A flow with neither targets nor types catches everything. As the first flow
                    // it is emitted without an if. As a later flow it becomes the final else.
                    // Flows after it are not generated, and no rethrow branch is added.
                    if (targets.length == 0 && types.length == 0) {
                        if (i > 0) {
                            b.code("    } else {").ln();
                        }
                        b.code("    ").code(tcf.getID()).code(".caught(context, ").string(relationID).code(", ");
                        if (relationName == null) {
                            b.code("null");
                        } else {
                            b.string(relationName);
                        }
                        b.code(", ").code(exception).
                                code(")").end();
                        defineProcess(procedureMethod,
                                (ProcessComponent) catchFlows[i].getTo(),
                                breakable, continuable);
                        if (i > 0) {
                            b.code("    }").ln();
                        }
                        addElseThrowException = false;
                        break;
                    }

                    if (i == 0) {
                        b.code("    if (");
                    } else {
                        b.code("    } else if (");
                    }

                    // Targets and types combine as ((isSourceComponent(A) || isSourceComponent(B))
                    // && (isSourceException(X.class))). Either group alone stands by itself. Type
                    // names are written verbatim, so they must resolve as classes in the generated
                    // source.
                    if (targets.length != 0) {
                        b.code("(");
                        for (int j = 0, max2 = targets.length; j < max2; ++j) {
                            ProcessComponent c = script.findComponentByName(targets[j]);
                            // The target component's field is declared in case that component is
                            // not generated elsewhere, since the condition refers to it by ID.
                            runtime.defineProcessComponentField(c);
                            if (j > 0) {
                                b.code(" ||").ln();
                                b.code("         ");
                            }

                            b.code(exception).code(".isSourceComponent(").
                                    code(c.getID()).code(")");
                        }
                        if (types.length != 0) {
                            b.code(") && ").ln();
                            b.code("        ");
                        } else {
                            b.code(")");
                        }
                    }

                    if (types.length != 0) {
                        b.code("(");
                        for (int j = 0; j < types.length; ++j) {
                            if (j > 0) {
                                b.code(" ||").ln();
                                b.code("         ");
                            }
                            b.code(exception).code(".isSourceException(").
                                    code(types[j]).code(".class)");
                        }
                        b.code(")");
                    }
                    b.code(") {").ln();
                    b.code("    ").code(tcf.getID()).code(".caught(context, ").string(relationID).code(", ");
                    if (relationName == null) {
                        b.code("null");
                    } else {
                        b.string(relationName);
                    }
                    b.code(", ").code(exception).
                            code(")").end();

                    defineProcess(procedureMethod,
                            (ProcessComponent) catchFlows[i].getTo(),
                            breakable, continuable);
                }
                // Without a catch-all, an unmatched exception is rethrown. The outer try then
                // reports it through componentFailed.
                if (addElseThrowException) {
                    b.code("    } else {").ln();
                    b.code("      throw ").code(exception).end();
                    b.code("    }").ln();
                }
            } else {
                // With no catch flows, a finally flow is required; the assert fails when it is
                // absent.
                if (finallyFlow == null) {
                    Assert.notNull(finallyFlow, "FinallyFlow");
                }
            }

            if (finallyFlow != null) {
                b.code("  } finally {").ln();
                defineProcess(procedureMethod, (ProcessComponent) finallyFlow.getTo(),
                        breakable, continuable);
            }
            b.code("  }").ln();

            // succeeded is reached only when the inner try finishes normally, which includes the
            // case where a catch flow handled the exception.
            b.code("  ").code(tcf.getID()).code(".succeeded(context)").end();
            b.code("} catch (ComponentFailedException t_").code(tcf.getID()).
                    code(") {").ln();
            b.code("  ").code(tcf.getID()).code(".componentFailed(context, t_").code(tcf.getID()).
                    code(")").end();
            b.code("} catch (Throwable t_").code(tcf.getID()).code(") {").ln();
            b.code("  ").code(tcf.getID()).code(".failed(context, t_").code(tcf.getID()).code(")").end();
            b.code("}").ln();
        } else if (component instanceof SubprocedureComponent) {
            SubprocedureComponent sub =
                    (SubprocedureComponent) component;
            SubprocedureFlow subprocedureFlow = sub.getSubprocedureFlow();
            Assert.notNull(subprocedureFlow, "SubprocedureFlow");

            b.code("try {").ln();
            // The subprocedure's transaction attribute is emitted as an int literal in the start
            // call, and the subprocedure body is generated inline after it.
            b.code("  ").code(sub.getID()).code(".start(").
                    code(String.valueOf(sub.getTXAttribute())).
                    code(", context)").end();

            defineProcess(procedureMethod, (ProcessComponent) subprocedureFlow.getTo(),
                    breakable, continuable);

            b.code("  ").code(sub.getID()).code(".succeeded(context)").end();
            b.code("} catch (ComponentFailedException t_").code(sub.getID()).
                    code(") {").ln();
            b.code("  ").code(sub.getID()).code(".componentFailed(context, t_").code(sub.getID()).
                    code(")").end();
            b.code("} catch (Throwable t_").code(sub.getID()).code(") {").ln();
            b.code("  ").code(sub.getID()).code(".failed(context, t_").code(sub.getID()).code(")").end();
            b.code("}").ln();

        } else if (component instanceof ConcurrentComponent) {
            ConcurrentComponent concurrent =
                    (ConcurrentComponent) component;
            ConcurrentFlow[] flows = concurrent.getConcurrentFlows();
            Assert.greaterThan(0, flows.length, "flows.length");

            // Each concurrent flow gets its own procedure method, built from the component its
            // flow points to.
            TMethod[] methods = new TMethod[flows.length];
            for (int i = 0; i < flows.length; ++i) {
                methods[i] = runtime.defineConcurrentProcedureMethod(flows[i]);
                defineProcedure((ProcessComponent) flows[i].getTo(), methods[i]);
            }

            b.code("try {").ln();
            b.code("  ").code(concurrent.getID()).code(".start(context)").end();
            b.code("  ").code(concurrent.getID()).
                    code(".execute(").ln();
            // The method names are passed as string literals. For example, three flows emit new
            // String[] {"m0", "m1", "m2"}.
            b.code("    new String[] {").ln();
            b.code("      ").string(methods[0].getName()).ln();
            for (int i = 1; i < methods.length; ++i) {
                b.code("      , ").string(methods[i].getName()).ln();
            }
            b.code("    }, context)").end();

            b.code("  ").code(concurrent.getID()).code(".succeeded(context)").end();
            // Concurrent components have a single Throwable catch, with neither a componentFailed
            // branch nor a completed call.
            b.code("} catch (Throwable t_").code(concurrent.getID()).code(") {").ln();
            b.code("  ").code(concurrent.getID()).code(".failed(context, t_").code(concurrent.getID()).code(")").end();
            b.code("}").ln();
        } else {
            throw new InvalidComponentTypeException(component.getClass());
        }
    }

    /**
     * Walks a branch or else flow. Break is rejected unless breakable is set, and Continue unless
     * continuable is set. The first terminal reached is written to the given body, and the walk
     * stops there.
     */
    private void defineBranchProcess(Body b, ControlFlow flow,
            TMethod procedureMethod,
            boolean breakable, boolean continuable) throws Exception {
        ProcessComponent c = (ProcessComponent) flow.getTo();
        while (c != null) {
            defineProcessComponent(procedureMethod, c, breakable, continuable);

            if (!(c instanceof TerminalComponent)) {
                c = findNextProcessComponent(c);
                continue;
            }

            if (!breakable && c instanceof BreakComponent) {
                throw new InvalidTerminatorException((TerminalComponent) c);
            }
            if (!continuable && c instanceof ContinueComponent) {
                throw new InvalidTerminatorException((TerminalComponent) c);
            }
            codeTerminalImplementation((TerminalComponent) c, b);
            break;
        }
    }

    /**
     * The loop's execute method always calls start. Executable loops then declare arg_i locals and
     * call execute(arg_0, ..., context). The trailing ", " after each argument means that zero
     * arguments emit execute(context).
     */
    private TMethod defineLoopExecute(LoopComponent component) throws Exception {
        String id = component.getID();
        TMethod m = runtime.defineProcessMethod(component);
        m.body().code(id).code(".start(context)").end();

        if (component instanceof Executable) {
            Argument[] args = ((Executable) component).getExecutionArgs();
            if (args == null) {
                args = new Argument[0];
            }
            for (int i = 0, max = args.length; i < max; ++i) {
                defineLocalVariable(m, "arg_" + i, args[i]);
            }
            m.body().code(id).code(".execute(");
            for (int i = 0, max = args.length; i < max; ++i) {
                m.body().code("arg_" + i).code(", ");
            }
            m.body().code("context)").end();
        }

        return m;
    }

    /**
     * Same walk and checks as defineBranchProcess, but the terminal code goes to the procedure
     * method's body.
     */
    private void defineProcess(TMethod procedureMethod, ProcessComponent component,
            boolean breakable, boolean continuable) throws Exception {
        Body b = procedureMethod.body();
        ProcessComponent c = component;
        while (c != null) {
            defineProcessComponent(procedureMethod, c, breakable, continuable);

            if (!(c instanceof TerminalComponent)) {
                c = findNextProcessComponent(c);
                continue;
            }

            if (!breakable && c instanceof BreakComponent) {
                throw new InvalidTerminatorException((TerminalComponent) c);
            }
            if (!continuable && c instanceof ContinueComponent) {
                throw new InvalidTerminatorException((TerminalComponent) c);
            }
            codeTerminalImplementation((TerminalComponent) c, b);
            break;
        }
    }

    /**
     * The business component's method wraps start, the argument locals, execute and succeeded in a
     * try, and reports any Throwable through failed. For example, two arguments emit
     * ID.execute(arg_0, arg_1, context). A null argument array counts as no arguments.
     */
    private TMethod defineBusinessComponent(BusinessComponent component) throws Exception {
        String id = component.getID();

        TMethod m = runtime.defineProcessMethod(component);
        m.body().code("try {").ln();
        m.body().code("  ").code(id).code(".start(context)").end();

        Argument[] args = component.getExecutionArgs();
        if (args == null) {
            args = new Argument[0];
        }
        for (int i = 0, max = args.length; i < max; ++i) {
            defineLocalVariable(m, "arg_" + i, args[i]);
        }
        m.body().
                code("  ").
                code(id).
                code(".execute(");
        for (int i = 0, max = args.length; i < max; ++i) {
            m.body().code("arg_" + i).code(", ");
        }
        m.body().code("context)").end();

        m.body().code("  ").code(id).code(".succeeded(context)").end();
        m.body().code("} catch (Throwable t) {").ln();
        m.body().code("  ").code(id).code(".failed(context, t)").end();
        m.body().code("}").ln();

        return m;
    }

    /**
     * Emits "Type name = ..." with an initializer chosen by argument type. A null value becomes
     * null. A boolean becomes a literal. A map becomes a new HashMap followed by recursive puts. A
     * string becomes a call to an expanding string method. An object becomes a data-flow
     * expression. Any other type throws IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    private void defineLocalVariable(
            TMethod method, String name, Argument arg) throws Exception {
        Assert.notNull(arg, "Argument");
        Argument.Type type = arg.getType();
        Assert.notNull(type, "Argument.Type");
        Object value = arg.getValue();
        method.body().code("  ").code(type.getDeclaration()).
                code(" ").code(name).code(" = ");

        if (value == null) {
            method.body().code("null").end();
        } else if (type == Argument.TYPE_BOOLEAN) {
            method.body().code(String.valueOf(arg.getValue())).end();
        } else if (type == Argument.TYPE_MAP) {
            method.body().code("new HashMap()").end();
            Map map = (Map) value;

            // 要素数が多い場合はメソッドを分割して生成する
            final int CountPerMethod = 1000;
            // Maps over 1000 entries are spread across helper methods, which keeps each generated
            // method under the JVM's 64KB bytecode limit per method. For example, 2500 entries
            // give splitCount 3 and helpers sub_<method>_<name>_0 to _2 holding 1000, 1000 and 500
            // puts.
            if (map.size() > CountPerMethod) {
                int splitCount = (map.size() / CountPerMethod) + 1;
                Object[] keys = map.keySet().toArray();

                for (int i = 0; i < splitCount; i++) {
                    TMethod localMethod = new TMethod(Modifier.PRIVATE, "void", "sub_" + method.getName() + "_" + name + "_" + i, "");
                    // Each helper receives context and the map, so nested string and data-flow
                    // initializers and the puts work exactly as they would inline.
                    localMethod.addParameter("RuntimeContext", "context");
                    localMethod.addParameter(type.getDeclaration(), name);
                    localMethod.addException("Exception");

                    for (int j = 0; j < CountPerMethod; j++) {
                        int index = (i * CountPerMethod) + j; 
                        // Stops the last helper once every key has been placed.
                        if (index >= keys.length) {
                            break;
                        }
                        // Keys are cast to String, so map arguments must use string keys. Values
                        // must be Argument instances.
                        String key = (String) keys[(i * CountPerMethod) + j];
                        Argument val = (Argument) map.get(key);
                        // Entry locals are named from the global index, as in arg_0_1001, so names
                        // stay unique across helpers and nested maps.
                        String entryName = name + "_" + index;
                        defineLocalVariable(localMethod, entryName, val);
                        localMethod.body().code("  ").
                                code(name).code(".put(").
                                string(key).code(", ").
                                code(entryName).code(")").end();
                    }
                    
                    // The helper is added to the runtime class directly, and the original method
                    // calls it right after the HashMap is created.
                    runtime.addMethod(localMethod);
                    method.body().code(localMethod.getName() + "(" + "context" + ", " + name + ");").ln();
                }

            } else {
                // Small maps are filled inline with the same naming scheme, numbering entries from
                // 0.
                int index = 0;
                Iterator i = map.keySet().iterator();
                while (i.hasNext()) {
                    String key = (String) i.next();
                    Argument val = (Argument) map.get(key);
                    String entryName = name + "_" + index;
                    defineLocalVariable(method, entryName, val);
                    method.body().code("  ").
                            code(name).code(".put(").
                            string(key).code(", ").
                            code(entryName).code(")").end();

                    index++;
                }
            }
        } else if (type == Argument.TYPE_STRING) {
            // The string method's name combines the owner method and local name, so each argument
            // site gets its own method. The flag can turn variable expansion off.
            TMethod m = defineGetStringFor(
                    method.getName() + "_" + name,
                    (String) value, arg.isDisableVariableExpansion());
            method.body().code(m.getName()).code("(context)").end();

        } else if (type == Argument.TYPE_OBJECT) {
            // For object arguments the value must be a DataFlow. Its source expression becomes the
            // initializer.
            codeGetObjectImplementation(
                    (DataFlow) value, method.body()).end();
        } else {
            throw new IllegalArgumentException(arg.toString());
        }
    }

    /**
     * Two-argument form with variable expansion turned on.
     */
    private TMethod defineGetStringFor(String name, String value)
            throws Exception {
        return defineGetStringFor(name, value, false);
    }

    /**
     * Builds a method that assembles the text in a StringBuilder. With expansion disabled, only
     * the '%' parser pass runs. Otherwise the outer parser splits the text into plain runs, line
     * breaks and variable references. Each plain run is parsed again for '%' references, and line
     * breaks append LINE_SEPARATOR.
     */
    private TMethod defineGetStringFor(String name, String value, boolean disableExpandVariable)
            throws Exception {
        TMethod m = runtime.defineGetStringForMethod(name);

        m.body().code("StringBuilder sb = new StringBuilder()").end();
        if ( disableExpandVariable ) {
            new VariableParser(value, '%').parse(
                    new EnvParserHandler(runtime, m, true) );

            m.body().
                    code("return sb.toString()").end();
        }else{
            new VariableParser(value).parse(new VariableParser.Handler() {
                public void characters(char[] chars, int offset, int length)
                        throws Exception {
                    new VariableParser(new String(chars, offset, length), '%').parse(
                            new EnvParserHandler(runtime, m, false) );
                }

                public void ln() throws Exception {
                    m.body().code("sb.append(LINE_SEPARATOR)").end();
                }

                public void variable(String name) throws Exception {
                    // A reference without a colon names a script variable. "comp:count" splits
                    // into component "comp" and name "count". That becomes comp's
                    // get_count().toString() for a model variable, or getString("count")
                    // otherwise.
                    int colonIndex = name.indexOf(':');
                    if (colonIndex == -1) {
                        Variable v = script.findVariableByName(name);
                        m.body().code("sb.append(").
                                code(v.getID()).
                                code(".toString())").end();
                    } else {
                        String prefix = name.substring(0, colonIndex);
                        name = name.substring(colonIndex + 1);
                        ProcessComponent c =
                                script.findComponentByName(prefix);
                        if (isModelVariable(c, name)) {
                            m.body().code("sb.append(").
                                    code(c.getID()).code(".get_").code(name).
                                    code("().toString())").end();
                        } else {
                            m.body().code("sb.append(").
                                    code(c.getID()).
                                    code(".getString(").string(name).
                                    code("))").end();
                        }
                    }
                }

                // Closes the generated method with its return once the parser reaches the end of
                // the text.
                public void end() {
                    m.body().
                            code("return sb.toString()").end();
                }
            });
        }
        return m;
    }

    /**
     * Linear search of the component's model variables by local name. A null array or no match
     * yields null.
     */
    private ValueObject getModelVariable(ProcessComponent c,
            String name) throws Exception {
        ValueObject[] modelVariables = c.getModelVariables();
        if (modelVariables == null) {
            return null;
        }
        for (int i = 0; i < modelVariables.length; i++) {
            if (name.equals(modelVariables[i].getLocalName())) {
                return modelVariables[i];
            }
        }
        return null;
    }

    private boolean isModelVariable(ProcessComponent c,
            String name) throws Exception {
        return getModelVariable(c, name) != null;
    }

    /**
     * With compilable data, each entry's implementation becomes a compute method, and its result
     * is stored in result_i. A second pass then assigns every result to its target. So all
     * computations read values from before this component ran. Without compilable data, the
     * component's own execute(context) is called.
     */
    private TMethod defineVariableProcessingComponent(
            VariableProcessingComponent component) throws Exception { //NO I18N
        String id = component.getID();

        TMethod m = runtime.defineProcessMethod(component);
        m.body().code("try {").ln();
        m.body().code("  ").code(id).code(".start(context)").end();

        VariableProcessing[] vp = component.getCompilableData();
        if (vp != null && vp.length != 0) {
            for (int i = 0; i < vp.length; ++i) {
                // Null entries are skipped in both loops with the same index i, so result_i names
                // line up between the compute calls and the assignments.
                if (vp[i] == null) {
                    continue;
                }
                TMethod compute = runtime.defineComputeMethod(component,
                        script.findVariableByName(vp[i].getTarget()), i);

                compute.body().code(vp[i].getImplementation());
                // The local's declared type is taken from the compute method's returnType field.
                m.body().code(compute.returnType).code(" result_" + i + " = ").
                        code(compute.getName()).code("(").ln();

                Properties args = vp[i].getArgs();
                if (args != null) {
                    // Each property maps a parameter name to a variable reference, such as "x" to
                    // "count" or "comp:count". The call argument and the parameter are added in
                    // the same step, so they stay in the same order whatever order the Properties
                    // keys come in.
                    for (Iterator keys = args.keySet().iterator(); keys.hasNext();) {
                        String key = (String) keys.next();
                        String name = args.getProperty(key);
                        m.body().code("      ");
                        buildMethodCallParam(key, name, m, compute);
                        m.body().code(", ").ln();
                    }
                }

                m.body().code("      context)").end();
                // context is added as the last parameter, matching the trailing "context)" already
                // written in the call.
                compute.addParameter("RuntimeContext", "context");
            }
            for (int i = 0; i < vp.length; ++i) {
                if (vp[i] == null) {
                    continue;
                }
                Variable target =
                        script.findVariableByName(vp[i].getTarget());
                m.body().code("  ").
                        code(target.getID()).
                        code(".setValue(result_" + i + ", context)").end();
            }
        } else {
            m.body().
                    code("  ").
                    code(component.getID()).
                    code(".execute(context)").
                    end();
        }
        m.body().code("  ").code(id).code(".succeeded(context)").end();
        m.body().code("} catch (Throwable t) {").ln();
        m.body().code("  ").code(id).code(".failed(context, t)").end();
        m.body().code("}").ln();
        return m;
    }

    /**
     * Writes one call argument into the invoker and adds a matching Value parameter to the target.
     * A plain name passes the variable field. "comp:name" passes the model-variable getter when
     * one exists, and getValueObject("name") otherwise.
     */
    private void buildMethodCallParam(String paramName,
            String variableName,
            TMethod invokerMethod,
            TMethod targetMethod) throws Exception {
        int colonIndex = variableName.indexOf(':');
        if (colonIndex == -1) {
            Variable v = script.findVariableByName(variableName);
            invokerMethod.body().code(v.getID());
            targetMethod.addParameter("Value", paramName, v.getName());
        } else {
            String componentName = variableName.substring(0, colonIndex);
            variableName = variableName.substring(colonIndex + 1);
            ProcessComponent c = script.findComponentByName(componentName);
            ValueObject v = getModelVariable(c, variableName);

            // The component's field is declared, since the argument expression refers to it by ID.
            runtime.defineProcessComponentField(c);
            if (v != null) {
                invokerMethod.body().code(c.getID()).code(".get_").
                        code(variableName).code("()");
                targetMethod.addParameter("Value", paramName, variableName);
            } else {
                invokerMethod.body().code(c.getID()).
                        code(".getValueObject(").string(variableName).
                        code(")");
                targetMethod.addParameter("Value", paramName, variableName);
            }
        }
    }

    /**
     * フローの条件を評価するメソッドを生成します。
     */
    @SuppressWarnings("unchecked")
    private TMethod defineEvaluation(
            ControlComponent component, ControlFlow flow, Conditional cond) throws Exception { //NO I18N
        // Builds two methods. impl holds the user's condition source. The wrapper calls impl
        // inside a try and reports the result, or the failure, to the control component.
        Assert.notNull(cond, "ConditionalFlow");
        String id = flow.getID();

        // evaluationメソッドの定義
        TMethod m = runtime.defineEvaluateMethod(id, cond.toString());

        // 条件式の実装メソッドの定義
        TMethod impl = runtime.defineEvaluationImplementationMethod(
                id, cond.toString());
        String src = cond.getImplementation();
        // Empty, blank or "return ;" sources compile to return false, so a missing condition never
        // selects its flow.
        if ((src == null) ||
                (src.trim().equals("")) ||
                (src.trim().equals("return ;"))) {
            impl.body().code("return false").end();
        } else {
            impl.body().code(cond.getImplementation());
        }

        m.body().code("boolean result").end();
        m.body().code("try {").ln();
        m.body().code("  result = ").code(impl.getName()).code("(").ln();

        Properties args = cond.getArgs();
        if (args != null) {
            for (Iterator i = args.keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                String argName = args.getProperty(key);
                m.body().code("      ");
                buildMethodCallParam(key, argName, m, impl);
                m.body().code(", ").ln();
            }
        }
        m.body().code("      context)").end();

        impl.addParameter("RuntimeContext", "context");

        // The reported name falls back from the flow name to its description, and becomes null
        // when both are empty.
        String name = flow.getName();
        if (name == null || name.equals("")) {
            name = flow.getDescription();
        }
        if (name == null || name.equals("")) {
            name = null;
        }
        m.body().code("  ").code(component.getID()).
                code(".evaluationSucceeded(context, ").string(id).
                code(", ");
        if (name == null) {
            m.body().code("null");
        } else {
            m.body().string(name);
        }
        m.body().
                code(", result)").end();
        m.body().code("} catch (Throwable t) {").ln();
        // A throwing condition counts as false, and the failure is reported through
        // evaluationFailed.
        m.body().code("  result = false").end();
        m.body().code("  ").code(component.getID()).
                code(".evaluationFailed(context, ").string(id).
                code(", ").string(name).
                code(", t)").end();
        m.body().code("}").ln();
        m.body().code("return result").end();

        return m;
    }

    /**
     * Emits a map from each variable's name to its toObject value. For example, a variable named
     * "out" gives map.put("out", ID.toObject()).
     */
    private void defineGetResultData(Variable[] v) throws Exception {
        Assert.notNull(v, "Variables");

        TMethod m = runtime.defineGetResultDataMethod();
        m.body().code("Map map = new HashMap()").end();
        for (int i = 0, max = v.length; i < max; ++i) {
            m.body().code("map.put(").string(v[i].getName()).
                    code(", ").code(v[i].getID()).code(".toObject())").end();
        }
        m.body().code("return map").end();
    }

}
