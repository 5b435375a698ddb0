/*
 * Keeps one project script entry on disk as a serialized script file and a compiled class file. An
 * empty source file is also written after a failed compile. The Script model is loaded lazily and
 * cached in a field: getScript and store both fill it from the script file when it is unset, and
 * setScript replaces it. store writes the cached model back and compiles it under the entry ID. It
 * reports compile problems to the given listener instead of throwing them.
 */
package com.zenlatix.ds.script.project;

import com.zenlatix.ds.script.model.CompileResult;
import com.zenlatix.ds.script.model.Script;
import com.zenlatix.ds.script.model.ScriptModelException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ScriptEntry extends LocalEntry {
    public static final String SCRIPT_FILE_SUFFIX = ".script";
    public static final String SRC_FILE_SUFFIX = ".java";
    public static final String CLASS_FILE_SUFFIX = ".class";

    /**
     * Cached model; null means not yet loaded, so the next getScript or store reads it from the
     * script file.
     */
    private Script script = null;

    ScriptEntry() {
    }

    @Override
    protected void init() throws ProjectException {
    }

    @Override
    protected String[] getEntryNames() {
        // Only the script and class files are listed; the source suffix is left out.
        return new String[]{SCRIPT_FILE_SUFFIX, CLASS_FILE_SUFFIX};
    }

    @Override
    protected File[] getArchiveFiles() throws IOException, ProjectException {
        // Class file first, then script file; a file missing on disk is skipped, so the array can
        // be empty.
        List<File> list = new ArrayList<File>();
        File classFile = getEntryFile(CLASS_FILE_SUFFIX);
        if (classFile.exists()) {
            list.add(classFile);
        }
        File scriptFile = getEntryFile(SCRIPT_FILE_SUFFIX);
        if (scriptFile.exists()) {
            list.add(scriptFile);
        }
        return list.toArray(new File[0]);
    }

    public void setScript(Script script) {
        this.script = script;
    }

    public Script getScript() throws IOException, ProjectException, ScriptModelException {
        if (script == null) {
            script = loadScript();
        }
        return script;
    }

    /**
     * Reads a named version without touching the cached model; unlike loadScript, a missing file
     * is not turned into an empty script, so the exception reaches the caller.
     */
    public Script loadOtherVersion(String version) throws IOException, ProjectException, ScriptModelException {
        Script s = null;
        InputStream in = null;
        try {
            in = getScriptInputStream(version);
            s = Script.deserialize(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return s;
    }

    @Override
    public void setName(String newName) throws IOException, ProjectException {
        try {
            // The project checks the new name first; its ScriptModelException is wrapped and the
            // entry keeps its old name.
            getProject().checkScriptName(newName);
        } catch (ScriptModelException e) {
            throw new ProjectException(e);
        }
        super.setName(newName);
    }

    @Override
    public void store(boolean force, LocalProjectListener listener) throws IOException, ProjectException {
        if (!isCached()) {
            return;
        }
        // An unforced, unmodified entry is skipped only while a class file exists; a missing class
        // file forces a rebuild even without changes.
        if (!force && !isModified()) {
            if (getClassFile().exists()) {
                return;
            }
        }
        try {
            if (script == null) {
                script = loadScript();
            }
            // The old class file goes before compiling, so if compile throws no stale class
            // remains and the exists() check above lets the next store retry.
            getClassFile().delete();

            OutputStream out = null;
            try {
            	out = getScriptOutputStream();

                script.serialize(out);
            } finally {
                if (out != null) {
                    out.close();
                }
            }

            CompileResult result = null;
            try {
                // Any Throwable from compile, errors included, goes to the listener, and store
                // returns normally with no class file written.
                result = script.compile(getID());
            } catch (Throwable t) {
                listener.scriptModelCompileFailed(this, t);
                return;
            } // end of try-catch
            // Status 0 from javac means success, and only then are the compiled bytes written as
            // the class file; a null result is reported as status -1.
            if (result != null && result.getJavacStatus() == 0) {
                try {
                    out = getClassOutputStream();
                    out.write(result.getClassData());
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            } else {
                if (result != null) {
                    listener.scriptJavaCompileFailed(this, result.getJavacStatus(), result.getJavacLog(), result.getFailure());
                } else {
                    listener.scriptJavaCompileFailed(this, -1, null, null);
                }
                // Leave empty source and class files behind
                try {
                    // With both empty files present, the exists() check lets a later unforced,
                    // unmodified store skip this entry until it is changed.
                    out = getSrcOutputStream();
                    out.write(new byte[0]);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
                try {
                    out = getClassOutputStream();
                    out.write(new byte[0]);
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
            }
        } catch (ScriptModelException e) {
            // Model errors from loading or serializing reach the caller wrapped as
            // ProjectException; compile errors were already caught above.
            throw new ProjectException(e);
        }
    }

    private Script loadScript() throws IOException, ProjectException, ScriptModelException {
        Script s = null;
        InputStream in = null;
        try {
            in = getScriptInputStream();
            s = Script.deserialize(in);
        } catch (FileNotFoundException e) {
            s = new Script();
            return s;
        } finally {
            if (in != null) {
                in.close();
            }
        }

        return s;
    }

    private File getClassFile() throws IOException, ProjectException {
        return getEntryFile(CLASS_FILE_SUFFIX);
    }

    private InputStream getScriptInputStream(String version) throws IOException, ProjectException {
        return getEntryInputStream(SCRIPT_FILE_SUFFIX, version);
    }

    private InputStream getScriptInputStream() throws IOException, ProjectException {
        return getEntryInputStream(SCRIPT_FILE_SUFFIX);
    }

    private OutputStream getScriptOutputStream() throws IOException, ProjectException {
        return getEntryOutputStream(SCRIPT_FILE_SUFFIX);
    }

    private InputStream getSrcInputStream() throws IOException, ProjectException {
        return getEntryInputStream(SRC_FILE_SUFFIX);
    }

    private OutputStream getSrcOutputStream() throws IOException, ProjectException {
        return getEntryOutputStream(SRC_FILE_SUFFIX);
    }

    private InputStream getClassInputStream() throws IOException, ProjectException {
        return getEntryInputStream(CLASS_FILE_SUFFIX);
    }

    private OutputStream getClassOutputStream() throws IOException, ProjectException {
        return getEntryOutputStream(CLASS_FILE_SUFFIX);
    }
}
