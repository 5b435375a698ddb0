/*
 * Turns VariableParser events into Java statements added to a generated method body, and each
 * statement appends to a StringBuilder named sb in the generated code. Literal text becomes
 * sb.append calls with string literals. Text of 256 characters or more is cut into 256-character
 * chunks plus a remainder. Line breaks append LINE_SEPARATOR. Variables either stay as literal
 * %{name} text or become context.getServerEnv lookups. Very long text is spread over generated
 * private helper methods, which are added to the parent class and called in order from the parent
 * body.
 */
package com.zenlatix.ds.script.model;

import com.zenlatix.ds.common.fw.var.VariableParser;
import com.zenlatix.tcgen.Body;
import com.zenlatix.tcgen.TClass;
import com.zenlatix.tcgen.TMethod;

import java.lang.reflect.Modifier;

class EnvParserHandler implements VariableParser.Handler {
    /**
     * Chunk size for generated string literals; text shorter than this goes out as a single
     * append.
     */
    private static final int STRING_MAX_LENGTH = 256;
    /**
     * Maximum number of 256-character chunks appended directly in the parent body. Beyond this,
     * chunks move into helper methods that hold up to this many each.
     */
    private static final int SPLIT_THRESHOLD = 5000;
    private final TClass parentClass;
    private final TMethod parentMethod;
    private final Body body;
    private final boolean leaveVariableExpansion;

    EnvParserHandler(TClass parentClass, TMethod parentMethod, boolean leaveVariableExpansion) {
        this.parentClass = parentClass;
        this.parentMethod = parentMethod;
        this.body = parentMethod.body();
        this.leaveVariableExpansion = leaveVariableExpansion;
    }

    /**
     * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#characters(char[],
     *      int, int)
     */
    public void characters(char[] chars, int offset, int length) throws Exception {
        if (length < STRING_MAX_LENGTH) {
            body.code("sb.append(").string(new String(chars, offset, length)).code(")").end();
            return;
        }
        // Example: a length of 600 gives loop 2 and rest 88, so the code emits two 256-character
        // appends and one 88-character append. When rest is 0, the final append still runs with an
        // empty string.
        int loop = length / STRING_MAX_LENGTH, rest = length % STRING_MAX_LENGTH;
        if (loop <= SPLIT_THRESHOLD) {
            // append the chunks directly in the parent method.
            for (int i = 0; i < loop; i++) {
                String str = new String(chars, i * STRING_MAX_LENGTH + offset, STRING_MAX_LENGTH);
                body.code("sb.append(").string(str).code(")").end();
            }
            String str = new String(chars, loop * STRING_MAX_LENGTH + offset, rest);
            body.code("sb.append(").string(str).code(")").end();
            return;
        }
        // split into sub-methods if it is too big to expand.
        int splitRest = loop % SPLIT_THRESHOLD;
        int splitCount = loop / SPLIT_THRESHOLD;
        splitCount = splitRest > 0 ? splitCount + 1 : splitCount;
        for (int i = 0; i < splitCount; i++) {
            boolean lastLoop = i + 1 == splitCount;
            // Each helper takes sb as a parameter so it appends to the same builder as the caller,
            // and it declares Exception like the generated body.
            TMethod localMethod = new TMethod(Modifier.PRIVATE, "void", "sub_" + parentMethod.getName() + "_" + i, "");
            localMethod.addParameter("StringBuilder", "sb");
            localMethod.addException("Exception");
            int rowCount = (lastLoop && splitRest > 0) ? splitRest : SPLIT_THRESHOLD;
            for (int j = 0; j < rowCount; j++) {
                // Chunk j of helper i is global chunk i*5000+j, so each helper's offsets continue
                // where the previous helper stopped.
                String str = new String(chars, (i * SPLIT_THRESHOLD + j) * STRING_MAX_LENGTH + offset, STRING_MAX_LENGTH);
                localMethod.body().code("sb.append(").string(str).code(")").end();
            }
            // Only the last helper also appends the remainder left after the full chunks.
            if (lastLoop) {
                String str = new String(chars, loop * STRING_MAX_LENGTH + offset, rest);
                localMethod.body().code("sb.append(").string(str).code(")").end();
            }
            parentClass.addMethod(localMethod);
            // The call is emitted right after its helper is added, so the parent body invokes the
            // helpers in chunk order.
            body.code(localMethod.getName() + "(sb);").ln();
        }
    }

    /**
     * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#end()
     */
    public void end() {
        /* do nothing */
    }

    /**
     * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#ln()
     */
    public void ln() throws Exception {
        body.code("sb.append(LINE_SEPARATOR)").end();
    }

    /**
     * @see com.zenlatix.ds.common.fw.var.VariableParser.Handler#variable(java.lang.String)
     */
    public void variable(String name) throws Exception {
        // When expansion is left in place, the %{name} placeholder is emitted as literal text
        // instead of a runtime lookup.
        if (leaveVariableExpansion) {
            body.code("sb.append(").string("%{" + name + "}").code(")").end();
        } else {
            body.code("sb.append(context.getServerEnv(").string(name).code("))").end();
        }
    }

}
