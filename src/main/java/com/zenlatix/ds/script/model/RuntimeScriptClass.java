/*
 * Generates the Java source, through the TClass builder, of a public final subclass of
 * RuntimeScript for one script. The constructor sets imports, a default constructor that replays
 * the script's options through setOption, and a public init(RuntimeContext) method. Callers then
 * use the define* methods to add fields and methods. Several of them also append statements to the
 * shared constructor or init body, so the order of calls sets the order of the generated
 * statements. Component fields are cached by ID, and script-supplied names are escaped before they
 * go into string literals.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.memento.Attributes;
import com.zenlatix.ds.common.fw.var.VariableParser;
import com.zenlatix.tcgen.TClass;
import com.zenlatix.tcgen.TConstructor;
import com.zenlatix.tcgen.TField;
import com.zenlatix.tcgen.TMethod;

import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

class RuntimeScriptClass extends TClass {

    /**
     * Body of the generated default constructor; defineVariableField and
     * defineProcessComponentField append addVariable/addComponent calls to it, so init must create
     * it before either is used.
     */
    private TConstructor constructor;

    /**
     * Generated init(RuntimeContext); defineVariableField and defineInitMethod append calls to it,
     * so initialisation in the generated class follows the order those methods are called here.
     */
    private TMethod initMethod;

    /**
     * Keyed by component ID, so a second defineProcessComponentField call for the same ID returns
     * the first field instead of declaring the field twice.
     */
    private Map<String, TField> processComponentFields = new HashMap<String, TField>();

    RuntimeScriptClass(Script script, String id) throws Exception {
        super(Modifier.PUBLIC | Modifier.FINAL, null, id);
        init(script);
    }

    private void init(Script script) throws Exception {
        addImportPackage("java.io");
        addImportPackage("java.util");
        // java.util.Date is imported by single type because java.util and java.sql both declare
        // Date; a single-type import wins over the on-demand imports, so a bare Date in generated
        // code means java.util.Date.
        addImportClass("java.util.Date");
        addImportPackage("java.sql");
        addImportPackage("java.math");
        addImportPackage("java.text");
        addImportPackage("com.zenlatix.ds.common.fw");
        addImportPackage("com.zenlatix.ds.common.script");
        addImportPackage("com.zenlatix.ds.script.variable");
        addImportPackage("com.zenlatix.ds.script.runtime");

        setSuperClass("RuntimeScript");

        // default constructor
        constructor = createConstructor(Modifier.PUBLIC, "default constructor");
        constructor.addException("Exception");

        Attributes option = script.getOption();
        // Keys whose string value is null are skipped; every other option becomes a setOption(key,
        // value) statement in the generated constructor, written with string().
        for (String key : option.keySet()) {
            String value = option.getString(key);
            if (value == null) {
                continue;
            }
            constructor.body().code("setOption(").string(key).code(",").string(value).code(")").end();
        }

        // init method
        initMethod = new TMethod(Modifier.PUBLIC, "void", "init", "initialize this instance");
        // The parameter is named context because the generated calls appended later pass it on by
        // that name, e.g. init_c1(context).
        initMethod.addParameter("RuntimeContext", "context");
        initMethod.addException("Exception");
        addMethod(initMethod);
    }

    /**
     * For a variable with ID v1, type T and script name a"b this declares private T v1 = new
     * T(this, "v1", "a\"b") and adds addVariable(v1) to the constructor. Only the script name is
     * escaped; the ID is written as is.
     */
    void defineVariableField(Variable v) throws Exception {
        String type = v.getTypeDeclaration();
        String name = v.getID();
        String scriptVariableName = v.getName();

        StringBuffer value = new StringBuffer("new ").append(type);
        value.append("(this");
        value.append(", \"").append(name).append("\"");
        value.append(", \"").append(escaseInvalidCharacter(scriptVariableName)).append("\")");

        TField field = TField.createField(Modifier.PRIVATE, type, name, value.toString(), "ScriptVariable: " + scriptVariableName);
        addField(field);
        constructor.body().code("addVariable(").code(name).code(")").end();

        // When an initial value exists, a getStringFor_v1_init(context) method is generated and
        // init gets v1.init(getStringFor_v1_init(context)).
        if (v.getInitialValue() != null) {
            TMethod m = defineGetStringForMethod(v.getID() + "_init");
            // The generated method declares sb before the code that EnvParserHandler writes for
            // the parsed value, with '%' as the parser's marker character, and returns it
            // afterwards, so the handler's statements run between the two.
            m.body().code("StringBuilder sb = new StringBuilder()").end();
            (new VariableParser(v.getInitialValue(), '%')).parse(new EnvParserHandler(this, m, false));
            m.body().code("return sb.toString()").end();

            initMethod.body().code(v.getID());
            initMethod.body().code(".init(").code(m.getName()).code("(context))").end();
        }
    }

    /**
     * This and the similar define* methods below only declare a signature and register it; the
     * caller must write the body, such as the return statement, into the returned TMethod.
     */
    TMethod defineGetScriptNameMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "String", "getScriptName", "returns ScriptName");
        addMethod(method);
        return method;
    }

    TMethod defineGetScriptVersionMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "String", "getScriptVersion", "returns ScriptVersion");
        addMethod(method);
        return method;
    }

    TMethod defineGetScriptDescriptionMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "String", "getScriptDescription", "returns ScriptDescription");
        addMethod(method);
        return method;
    }

    TMethod defineGetCompilerTimestampMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "long", "getCompilerTimestamp", "returns Compiler Timestamp");
        addMethod(method);
        return method;
    }
    
    TMethod defineGetCompilerMajorVersionMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "int", "getCompilerMajorVersion", "returns Compiler Major Version");
        addMethod(method);
        return method;
    }
    
    TMethod defineGetCompilerMinorVersionMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "int", "getCompilerMinorVersion", "returns Compiler Minor Version");
        addMethod(method);
        return method;
    }
    
    TMethod defineGetMainProcedureIDMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "String", "getMainProcedureID", "returns MainProcedureID");
        addMethod(method);
        return method;
    }
    
    TMethod defineGetMainProcedureTXAttributeMethod() {
        TMethod method = new TMethod(Modifier.PUBLIC, "int", "getMainProcedureTXAttribute", "returns MainProcedureTXAttribute");
        addMethod(method);
        return method;
    }
    
    TMethod defineResumeProcessingAfterFailure() {
        TMethod method = new TMethod(Modifier.PUBLIC, "boolean", "resumeProcessingAfterFailure", "returns Flg for resume processing after failure");
        addMethod(method);
        return method;
    }
    
    TMethod defineIsParallelStreamProcessing() {
        TMethod method = new TMethod(Modifier.PUBLIC, "boolean", "isParallelStreamProcessing", "supports ParallelStreamProcessing");
        addMethod(method);
        return method;
    }
    
    /**
     * Declares a protected setInputData(Map input) that may throw Exception; its body is left to
     * the caller.
     */
    TMethod defineSetInputDataMethod() {
        TMethod method = new TMethod(Modifier.PROTECTED, "void", "setInputData", "set InputData");
        method.addParameter("Map", "input");
        method.addException("Exception");
        addMethod(method);
        return method;
    }
    
    TMethod defineMainProcedureMethod() {
        TMethod method = new TMethod(Modifier.PROTECTED, "int", "executeMainProcedure", "main");
        method.addException("Exception");
        addMethod(method);
        return method;
    }
    
    /**
     * The method name is execute_ followed by the component ID, so two components with the same ID
     * would yield two methods with the same name.
     */
    TMethod defineProcedureMethod(OriginComponent o) {
        TMethod method = new TMethod(Modifier.PRIVATE, "int", "execute_" + o.getID(), o.toString());
        method.addException("Exception");
        addMethod(method);
        return method;
    }

    /**
     * For component c1 with runtime class R that is Identifiable with name x, this yields private
     * R c1 = new R(this, "c1", "x") and adds addComponent(c1) to the constructor. A component that
     * is not Identifiable gets only new R(this, "c1") and no registration.
     */
    TField defineProcessComponentField(ProcessComponent c) throws Exception {
        TField field = processComponentFields.get(c.getID());
        if (field != null) {
            return field;
        }

        boolean identifiable = (c instanceof Identifiable);

        String type = c.getRuntimeClass();
        // A null or empty runtime class gives no field: TerminalComponent returns null, and any
        // other component type throws. The null result is not cached, so each call checks again.
        if (type == null || type.equals("")) {
            if (c instanceof TerminalComponent) {
                return null;
            }
            throw new ScriptComponentException(c, "RuntimeClass is not defined.");
        }

        String name = c.getID();
        StringBuffer value = new StringBuffer("new ").append(type).append("(this, \"").append(name).append("\"");
        if (identifiable) {
            value.append(", \"").append(escaseInvalidCharacter(((Identifiable) c).getName())).append("\"");
        }
        value.append(")");
        field = TField.createField(Modifier.PRIVATE, type, name, value.toString());
        processComponentFields.put(c.getID(), field);
        addField(field);
        if (identifiable) {
            constructor.body().code("addComponent(").code(name).code(")").end();
        }
        return field;
    }

    /**
     * The call init_ID(context) is appended to init as soon as the method is defined, even before
     * its body is written.
     */
    TMethod defineInitMethod(ProcessComponent c) {
        c.getClass().getName();
        String name = c.getID();

        TMethod method = new TMethod(Modifier.PRIVATE, "void", "init_" + name, c.toString());
        method.addParameter("RuntimeContext", "context");
        method.addException("Exception");
        addMethod(method);
        initMethod.body().code(method.getName()).code("(context)").end();
        return method;
    }

    /**
     * Unlike defineInitMethod, nothing here calls process_ID; the caller must generate its call
     * site.
     */
    TMethod defineProcessMethod(ProcessComponent c) {
        c.getClass().getName();
        String name = c.getID();

        TMethod method = new TMethod(Modifier.PRIVATE, "void", "process_" + name, c.toString());
        method.addParameter("RuntimeContext", "context");
        method.addException("Exception");
        addMethod(method);
        return method;
    }

    /**
     * 
     * @param id -
     *            the id of the component
     * @return the method maps to the evaluate executable of the component
     */
    TMethod defineEvaluateMethod(String id, String desc) {
        // evaluate_ID declares no exceptions, while evaluate_impl_ID below does and takes no
        // context, so checked exceptions raised in the implementation must be handled inside the
        // evaluate_ method body.
        TMethod method = new TMethod(Modifier.PRIVATE, "boolean", "evaluate_" + id, desc);
        method.addParameter("RuntimeContext", "context");
        addMethod(method);
        return method;
    }

    TMethod defineEvaluationImplementationMethod(String id, String desc) {
        TMethod method = new TMethod(Modifier.PRIVATE, "boolean", "evaluate_impl_" + id, desc);
        method.addException("Exception");
        addMethod(method);
        return method;
    }

    /**
     * The index lets one component have several compute methods, e.g. index 2 on component c3
     * gives compute_2_c3, returning the variable type's Java type.
     */
    TMethod defineComputeMethod(VariableProcessingComponent c, Variable v, int index) throws ScriptModelException {
        String returnType = v.getType().getJavaType();
        TMethod method = new TMethod(Modifier.PRIVATE, returnType, "compute_" + index + "_" + c.getID(), c.toString());
        method.addException("Exception");
        addMethod(method);
        
        return method;
    }

    TMethod defineGetResultDataMethod() {
        TMethod method = new TMethod(Modifier.PROTECTED, "Map", "getResultData", "returns resultDataMap");
        addMethod(method);
        return method;
    }

    /**
     * The name is appended to getStringFor_, e.g. v1_init from defineVariableField gives
     * getStringFor_v1_init(context).
     */
    TMethod defineGetStringForMethod(String name) {
        TMethod method = new TMethod(Modifier.PRIVATE, "String", "getStringFor_" + name, "returns " + name);
        method.addParameter("RuntimeContext", "context");
        method.addException("Exception");
        addMethod(method);
        return method;
    }

    /**
     * concurrent_ methods are public, unlike the private execute_ procedure methods.
     */
    TMethod defineConcurrentProcedureMethod(ConcurrentFlow flow) {
        TMethod method = new TMethod(Modifier.PUBLIC, "void", "concurrent_" + flow.getID(), flow.toString());
        method.addParameter("RuntimeContext", "context");
        method.addException("Exception");
        addMethod(method);
        return method;
    }

    /**
     * Only double quote and backslash are escaped, so a\b"c becomes a\\b\"c inside a Java string
     * literal; every other character, newlines included, is copied unchanged, and a null input
     * throws NullPointerException.
     */
    private String escaseInvalidCharacter(String s) {
        StringBuilder builder = new StringBuilder();
        for (char c : s.toCharArray()) {
            switch (c) {
            case '"':
                builder.append('\\');
                builder.append('"');
                break;

            case '\\':
                builder.append('\\');
                builder.append('\\');
                break;

            default:
                builder.append(c);
            }
        }
        return builder.toString();
    }

}
