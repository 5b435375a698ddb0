/*
 * Provides an internal-frame text editor that reads a file through the FileManager into a
 * JTextPane, lets the user edit, undo and redo, and writes the text back in a chosen charset. The
 * whole file is read as bytes, cut at a size limit and decoded with the current charset; XML files
 * may replace that charset with the encoding they declare. The text read or last saved is kept as
 * a snapshot, and comparing it with the pane's text drives the " * " mark in the title and the
 * save prompt shown before opening another file, closing or exiting. Menu items, keyboard bindings
 * and the status bar all share one ActionMap and read the editable flag, the charset and the undo
 * manager held by the frame.
 */
package com.zenlatix.ds.studio.fo.editor;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.common.fw.xml.XMLUtil;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.SystemManager;
import com.zenlatix.ds.common.shell.DataSpiderShell;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.gui.old.CharsetUtil;
import com.zenlatix.ds.studio.StudioInternalFrame;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.MimetypesUtil;
import com.zenlatix.ds.studio.fo.chooser.DataSpiderFileChooser;
import com.zenlatix.ds.studio.fo.chooser.SelectionResult;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.plaf.ActionMapUIResource;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

/**
 * Text editor
 */
public class DataSpiderTextEditor extends StudioInternalFrame {

    /** title prefix */
    private static final String TITLE_PREFIX = ResourceManager.getString(
            Res.TITLE_PREFIX, LocalSystem.getProductionAbbreviation());

    /** edited mark */
    private static final String EDITTED_MARK = " * ";

    /** read max size property key */
    private static final String PROP_READ_MAX_SIZE =
            "texteditor.read.max.size";

    /** read max size (content size limit on texteditor) */
    private static final int DEFAULT_READ_MAX_SIZE = 1024 * 1024;

    /** results of saveChangeIfNeeded */
    private static final int SAVED = 0;
    /**
     * Like SAVED, these codes come from saveChangeIfNeeded; callers only test whether the result
     * is CANCELED.
     */
    private static final int NOT_SAVED = 1;
    private static final int CANCELED = 2;
    private static final int NOT_SHOWN = 3;

    /** action names */
    final static String
        NEW_ACTION = "new"
    ,   OPEN_ACTION = "open"
    ,   SAVE_ACTION = "save"
    ,   SAVE_AS_ACTION = "saveAs"
    ,   RELOAD_ACTION = "realod"
    ,   EXIT_ACTION = "exit"
    ,   COPY_ACTION = "copy"
    ,   CUT_ACTION = "cut"
    ,   PASTE_ACTION = "paste"
    ,   SELECT_ALL_ACTION = "selectAll"
    ,   UNDO_ACTION = "undo"
    ,   REDO_ACTION = "redo";

    /** FileManager */
    private final FileManager fileManager;

    /** this editor's editability */
    private boolean editable;

    /** file path */
    private String filePath;

    /** file contents */
    private String fileContents = "";

    /** charset name */
    private String charsetName = null;

    /** actual file or not */
    private boolean hasActualFile;

    /** text pane for edit */
    private JTextPane textPane;

    /** status bar */
    private StatusBar statusBar;

    /** charset button group */
    private ButtonGroup charsetButtonGroup;

    /** undo */
    private UndoManager undoManager = new UndoManager();
    /**
     * These two action objects are shared by the action map, the Edit menu and the undoable-edit
     * listener, so each update() call refreshes the menu items and key bindings together.
     */
    private UndoAction undoAction = new UndoAction();
    private RedoAction redoAction = new RedoAction();

    /** text action map */
    private Map textActionMap = new HashMap();

    /**
     * create new text editor.
     * @param studioManager StudioManager
     * @param fileManager FileManager
     */
    public DataSpiderTextEditor(StudioManager studioManager, FileManager fileManager) {
        // Delegates with a null path, so the editor starts untitled and editable with an empty
        // document.
        this(studioManager, fileManager, null, true);
    }

    /**
     * create new text editor, and open file if path is specified.
     *
     * @param studioManager StudioManager
     * @param fileManager FileManager
     * @param filePath file path (absolute path)
     */
    public DataSpiderTextEditor(StudioManager studioManager, FileManager fileManager, String filePath) {
        // Opens the given file in an editable editor; a null or empty path gives an untitled
        // window, as in the two-argument form.
        this(studioManager, fileManager, filePath, true);
    }

    /**
     * create new text editor, and open file if path is specified.
     *
     * @param studioManager StudioManager
     * @param fileManager FileManager
     * @param filePath file path (absolute path)
     * @param editable editability of this editor
     */
    public DataSpiderTextEditor(StudioManager studioManager, FileManager fileManager, String filePath, boolean editable) {
        // The title starts empty; open() sets the real one once the path and snapshot are known.
        super(studioManager, "", true, true, true, true);

        // Fails fast, because every read and write goes through fileManager.
        Assert.notNull(fileManager, "FileManager");

        this.fileManager = fileManager;

        // Assigned directly rather than through setCharsetName, because that setter updates the
        // status bar and charset menu, which initGUI has not built yet; the status bar label and
        // the View menu's preselection both read this field during initGUI.
        this.charsetName = getDefaultCharsetName();
        setFilePath(filePath);
        // Must be set before initGUI, which passes it to the text pane and through
        // StatusBar.editabilityChanged to the read-only label.
        this.editable = editable;

        initGUI();
        addListeners();

        // open file, if path is specified.
        open(filePath);

        // open() fills the pane with setText while the undoable-edit listener is attached, and
        // that can queue undo steps; discarding them keeps the first Undo from clearing the loaded
        // text, and the updates disable both menu items.
        this.undoManager.discardAllEdits();
        this.undoAction.update();
        this.redoAction.update();
   }

    /**
     * The component returned here is the one given focus for this frame, so typing goes straight
     * into the editor.
     */
    protected Component getRequestFocusComponent() {
        return textPane;
    }

    /**
     * return if this editor is editable or not.
     * @return editabilty of this editor
     */
    public boolean isEditable() {
        return editable;
    }

    /**
     * return maximum size for reading in terms of byte.
     * @return maximum size for reading
     */
    static long getReadMaxSize() {
        // The limit can be overridden by the JVM system property texteditor.read.max.size, given
        // in bytes.
        final Properties props = System.getProperties();
        final String maxSizeString = props.getProperty(PROP_READ_MAX_SIZE);
        // Missing property: fall back to 1024 * 1024 = 1048576 bytes.
        if (maxSizeString == null) {
            return DEFAULT_READ_MAX_SIZE;
        }
        try {
            // For example "2048" yields 2048, while "abc" throws and falls back to 1048576 below.
            final long maxSize = Long.parseLong(maxSizeString);
            return maxSize;
        } catch (NumberFormatException nfe) {
            return DEFAULT_READ_MAX_SIZE;
        }
    }

    /**
     * open a specified file.
     *
     * @param path file path (absolute path)
     */
    void open(String path) {

        // A null or empty path, as from the one- and two-argument constructors, skips reading; the
        // code after this block still makes the window untitled and snapshots the current text.
        if (path != null && !path.equals("")) { // has actual file.

            InputStream in = null;
            ByteArrayOutputStream baos = null;
            BufferedReader br = null;

            try {
                // XML detection runs before any bytes are decoded, so the declared encoding takes
                // over the charset that OpenAction or CharsetChangeAction has just set.
                if (canRecognizeAsXml(path) == true) {
                    this.setCharsetName(getDeclaredEncoding(path));
                }

                in = getInputStream(path);

                // Bytes are gathered in 1 KB chunks and the total is counted, so no more than the
                // read limit is kept in memory.
                byte[] bBuff = new byte[1024];
                long totalByte = 0;
                final long max = DataSpiderTextEditor.getReadMaxSize();
                baos = new ByteArrayOutputStream(bBuff.length);
                int byteCount;
                while ((byteCount = in.read(bBuff, 0, bBuff.length)) != -1) {
                    totalByte += byteCount;
                    // The chunk that crosses the limit is cut: with max 1048576, 1047576 bytes
                    // already kept and a full 1024-byte chunk, totalByte becomes 1048600, diff is
                    // 24, and 1000 bytes are written so exactly 1048576 are kept.
                    if (totalByte > max) {
                        // The cast cannot overflow, because totalByte was at most max before this
                        // chunk, so diff is at most byteCount, which is at most 1024.
                        final int diff = (int)(totalByte - max);
                        baos.write(bBuff, 0, byteCount - diff);
                        break;
                    } else {
                        baos.write(bBuff, 0, byteCount);
                    }
                }
                final byte[] bytes = baos.toByteArray();
                // Decoding happens only now, over the whole buffered byte array, using the charset
                // in effect at this point.
                final InputStreamReader isr = new InputStreamReader(new ByteArrayInputStream(bytes), this.charsetName);
                br = new BufferedReader(isr);

                char[] cBuff = new char[1024];
                StringBuffer stBuffer = new StringBuffer(cBuff.length);
                int charCount;
                while ((charCount = br.read(cBuff, 0, cBuff.length)) != -1) {
                    stBuffer.append(cBuff, 0, charCount);
                }
                // setText replaces the whole document; the document listener then fires while the
                // snapshot still holds the old text, so the title is recomputed again at the end
                // of this method.
                textPane.setText(stBuffer.toString());
                // Places the caret at the start so the view opens at the top of the file rather
                // than at the end of the inserted text.
                textPane.setCaretPosition(0);
                // Edits made before the reload, and the setText itself, are dropped from the undo
                // history.
                undoManager.discardAllEdits();
                undoAction.update();
                redoAction.update();
           } catch (Exception e) {
                // On any failure the user sees an error dialog, and the return skips the path,
                // snapshot and title updates below, so the previous file name stays in place.
                new ErrorDialog(
                     this
                   , ResourceManager.getString(Res.ERROR_READ_TITLE)
                   , ResourceManager.getString(Res.ERROR_READ_MESSAGE, getFileName(path))
                   , e
                   , true).show();
                return;
            } finally {
                // Each stream is closed on its own; a failed close is only logged so that it
                // cannot hide the result of the read.
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception e) {
                        Res.studio().finfo("Failed in closing InputStream.", e);
                    }
                }
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (Exception e) {
                        Res.studio().finfo("Failed in closing ByteArrayOutputStream.", e);
                    }
                }
                if (br != null) {
                    try {
                        br.close();
                    } catch (Exception e) {
                        Res.studio().finfo("Failed in closing Reader.", e);
                    }
                }
            }
        }

        // Order matters: the snapshot must equal the pane's text before the title is built, so
        // isEditted is false and no " * " mark is shown.
        setFilePath(path);
        setFileContents(textPane.getText());
        setTitle(createTitleString(filePath));
    }

    /**
     * save a specified file.
     *
     * @param path file path (absolute path)
     */
    void save(String path) {

        // Read-only editors, such as one showing an oversized file, refuse to write.
        if (!editable) {
            throw new IllegalStateException("save(String path) is not supported when not editable.");
        }

        if (path != null && !path.equals("")) { // has actual file.

            BufferedWriter bw = null;
            try {
                // The text is encoded with the current charset, which saveAs may just have
                // replaced with the chooser's choice.
                final OutputStreamWriter osw = new OutputStreamWriter(getOutputStream(path), charsetName);
                bw = new BufferedWriter(osw);
                // The whole pane is written, replacing what the FileManager holds at that path.
                bw.write(textPane.getText(), 0, textPane.getText().length());
                bw.close();
            } catch (Exception e) {
                // On failure the return below leaves path and snapshot unchanged, so the document
                // still counts as edited; saveChangeIfNeeded relies on this to report CANCELED.
                new ErrorDialog(
                     this
                   , ResourceManager.getString(Res.ERROR_WRITE_TITLE)
                   , ResourceManager.getString(Res.ERROR_WRITE_MESSAGE, getFileName(path))
                   , e
                   , true
                   ).show();
                return;
            } finally {
                if (bw != null) {
                    try {
                        bw.close();
                    } catch (Exception e) {
                        Res.studio().finfo("Failed in closing output stream.", e);
                    }
                }
            }
        }

        // After a successful write the saved text becomes the new snapshot and the path may
        // change, as it does after Save As.
        setFilePath(path);
        setFileContents(textPane.getText());
        setTitle(createTitleString(filePath));
    }

    /**
     * let the user choose a file and charset, and save the content to it.
     */
    void saveAs() {

        if (!editable) {
            throw new IllegalStateException("saveAs() is not supported when not editable.");
        }

        // The chooser starts in the directory of the current file, or in "~" when that cannot be
        // worked out, and is given the current charset.
        final DataSpiderFileChooser chooser = new DataSpiderFileChooser(
            studioManager
          , this.fileManager
          , getCurrentDirectoryPath()
          , false
          , true
          , this.charsetName);

        chooser.setDialogType(DataSpiderFileChooser.SAVE_DIALOG); // save dialog
        studioManager.launch("DSFileChooser", chooser);

        // The result is read once launch returns; anything other than approval leaves the file and
        // charset as they were.
        final int option = chooser.getReturnValue();
        if (option == DataSpiderFileChooser.APPROVE_OPTION) { // approved
            final SelectionResult result = chooser.getResult();
            // The chooser's charset is adopted before saving, so the new file is written in that
            // charset and the status bar and View menu show it.
            this.setCharsetName(result.getSelectedCharsetName());
            save(result.getSelectedFileAbsolutePath());
        }

    }

    /**
     * These are matched as lowercase prefixes of the server's os.name in this order, and the first
     * match wins; "hpux" is tried before "hp-ux".
     */
    private static final String[] osNames = {
        "windows"
      , "aix"
      , "solaris"
      , "hpux"
      , "hp-ux"
      , "linux"
      , "sunos"
    };

    /**
     * return default charset name defined in the resources.
     * The resource key is as follows:
     *
     *    charset.<os-name>.default
     *
     * where <os-name> is one of the following:
     *     windows, aix, solaris, hpux, hp-ux, linux, sunos
     *
     * The os name is given by the "os.name" property of the server's SystemManager.
     *
     * return the value of "charset.default" if the server properties cannot be checked.
     *
     *
     * @return name of the charset
     */
    private String getDefaultCharsetName() {
        // For example os.name "Windows 10" becomes "windows 10", matches "windows", and yields the
        // key "charset.windows.default"; "Mac OS X" matches no entry and yields "charset.default".
        String defaultCharsetName = null;

        final StringBuilder builder = new StringBuilder("charset.");

        // The OS is read from the server's SystemManager reached through the studio shell, not
        // from this JVM's own properties.
        DataSpiderShell shell = studioManager.getStudioContext().getShell();
        try {
            SystemManager systemManager = (SystemManager)shell.getProxy(SystemManager.class);
            Properties props = systemManager.getProperties();
            final String osName = props.getProperty("os.name").toLowerCase();
            final int length = osNames.length;
            for (int i = 0; i < length; i++) {
                if (osName.startsWith(osNames[i])) {
                    builder.append(osNames[i]).append(".");
                    break;
                }
            }
            builder.append("default");
            // The resource value for the built key becomes the initial charset of every new
            // editor.
            defaultCharsetName = Res.getString(builder.toString());
        } catch (Exception e) {
            Res.studio().finfo("Exception occurred while checking server properties.", e);
            defaultCharsetName = Res.getString("charset.default");
        }

        return defaultCharsetName;
    }

    /**
     * set charset name
     */
    private void setCharsetName(String charsetName) {
        // Only valid after initGUI, since it touches the status bar and the charset button group.
        this.charsetName = charsetName;

        statusBar.charsetNameChanged();
        setCharsetRadioButtonMenuItemSelected();
    }

    /**
     * return charset name
     */
    private String getCharsetName() {
        return this.charsetName;
    }

    /**
     * set file path
     */
    private void setFilePath(String filePath) {
        // A null or empty path is replaced by the localized untitled name, so filePath is never
        // null and hasActualFile records whether it names a real file.
        if (filePath != null && !filePath.equals("")) {
            this.filePath = filePath;
            hasActualFile = true;
        } else {
            this.filePath = ResourceManager.getString(Res.TITLE_UNTITLED);
            hasActualFile = false;
        }
    }

    /**
     * return file path.
     */
    private String getFilePath() {
        return this.filePath;
    }

    /**
     * set file contents
     */
    private void setFileContents(String fileContents) {
        this.fileContents = fileContents;
    }

    /**
     * return file contents.
     */
    private String getFileContents() {
        return this.fileContents;
    }

    /**
     * A menu item is selected when its label equals the current charset; a charset not in the
     * menu, such as an XML-declared encoding outside the list, leaves every item unselected.
     */
    private void setCharsetRadioButtonMenuItemSelected() {
        for (Enumeration enumeration = this.charsetButtonGroup.getElements(); enumeration.hasMoreElements(); ) {
            final JRadioButtonMenuItem item = (JRadioButtonMenuItem)enumeration.nextElement();
            item.setSelected(item.getText().equals(this.charsetName));
        }
    }

    /**
     * Edited means the pane's text differs from the text last read or saved, so typing a change
     * and then undoing it clears the mark again.
     */
    private boolean isEditted() {
        return !(fileContents.equals(textPane.getText()));
    }

    /**
     * Order matters: the action map needs the text pane's built-in actions, the menus read the
     * action map, and the status bar and View menu read charsetName.
     */
    private void initGUI() {

        textPane = new JTextPane();
        textPane.setEditable(editable);
        final JScrollPane scrollPane = new JScrollPane(textPane);

        statusBar = new StatusBar();

        final Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(scrollPane, BorderLayout.CENTER);
        contentPane.add(statusBar, BorderLayout.SOUTH);

        // Closing is left to DataSpiderTextEditorListener, which asks about unsaved changes and
        // disposes the frame only when the user does not cancel.
        setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);

        setActionMap(createActionMap());  // before getting input map
        setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, InputMapUtil.createInputMap(getActionMap()));

        setJMenuBar(createMenuBar());

        // Sets the window's starting size of 600 by 450 pixels.
        setSize(600, 450);
    }

    /**
     * Called after initGUI, since the listeners need the text pane, title and undo actions to
     * exist.
     */
    private void addListeners() {
        addInternalFrameListener(new DataSpiderTextEditorListener());
        // Every insert or remove recomputes the title, so the " * " mark appears or disappears as
        // the text moves away from or back to the snapshot.
        textPane.getDocument().addDocumentListener(new DataSpiderTextEditorDocumentListener());
        textPane.getDocument().addUndoableEditListener(new DataSpiderTextEditorUndoableEditListener());
    }

    private InputStream getInputStream(String path) throws Exception {
        // Rejects a null or blank path before it reaches the FileManager.
        Assert.notNullNorBlank(path, "Path");
        return fileManager.getInputStream(path);
    }

    private OutputStream getOutputStream(String path) throws Exception {
        Assert.notNullNorBlank(path, "Path");
        return fileManager.getOutputStream(path);
    }

    /**
     * returns if the specified xml file can be recognized as xml
     */
    private boolean canRecognizeAsXml(String path) throws Exception {
        // A path already typed as text/xml counts as XML without reading it.
        if (MimetypesUtil.isTextXml(path)) {
            return true;
        }
        // For an untyped, octet-stream file, up to the first 1024 bytes are read and checked for
        // an XML declaration; any other type is not XML.
        if (MimetypesUtil.isApplicationOctetStream(path)) {
            InputStream in = null;
            try {
                in = fileManager.getInputStream(path);
                // check xml declaration if exists
                byte[] header = new byte[1024];
                in.read(header);
                String declaration = XMLUtil.getXMLDeclaration(header);
                return declaration != null;
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }
        return false;
    }

    /**
     * returns encoding declared in the xml file
     */
    private String getDeclaredEncoding(String xmlFilePath) throws Exception {
        // Reads up to the first 1024 bytes on a separate stream and returns the encoding that
        // XMLUtil finds in the declaration; open() then reopens the file to read its content.
        InputStream in = null;
        try {
            in = fileManager.getInputStream(xmlFilePath);
            byte[] header = new byte[1024];
            in.read(header);
            return XMLUtil.getDeclaredEncoding(header);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    private ActionMap createActionMap() {

        // Must run first: the Copy, Cut, Paste and Select All constructors look up the text pane's
        // built-in actions in textActionMap.
        initTextActionMap();

        // Keys are the action-name constants, which the menus below use to find each action.
        final ActionMap am = new ActionMapUIResource();
        am.put(NEW_ACTION, new NewAction());
        am.put(OPEN_ACTION, new OpenAction());
        am.put(SAVE_ACTION, new SaveAction());
        am.put(SAVE_AS_ACTION, new SaveAsAction());
        am.put(RELOAD_ACTION, new ReloadAction());
        am.put(EXIT_ACTION, new ExitAction());
        am.put(COPY_ACTION, new CopyAction());
        am.put(CUT_ACTION, new CutAction());
        am.put(PASTE_ACTION, new PasteAction());
        am.put(SELECT_ALL_ACTION, new SelectAllAction());
        // The shared undo and redo objects are registered rather than new ones, so their enabled
        // state stays linked to the undo manager.
        am.put(UNDO_ACTION, this.undoAction);
        am.put(REDO_ACTION, this.redoAction);

        return am;
    }

    private void initTextActionMap() {
        // Each built-in action of the pane is stored under its NAME value, such as
        // "copy-to-clipboard".
        final Action[] actions = textPane.getActions();
        final int length = actions.length;
        for (int i = 0; i < length; i++) {
            final Action action = actions[i];
            textActionMap.put(action.getValue(Action.NAME), action);
        }
    }

    private Action getTextActionByName(String name) {
        // Returns null for a name the text pane does not provide.
        return (Action)textActionMap.get(name);
    }

    /**
     * Must run after setActionMap, since every File and Edit menu item takes its action from
     * getActionMap.
     */
    private JMenuBar createMenuBar() {

        final JMenu fileMenu = createFileMenu();
        final JMenu editMenu = createEditMenu();
        final JMenu viewMenu = createViewMenu();

        final JMenuBar menuBar = new JMenuBar();
        menuBar.add(fileMenu);
        menuBar.add(editMenu);
        menuBar.add(viewMenu);

        return menuBar;
    }

    private JMenu createFileMenu() {

        // Menu items built from these actions take their text, mnemonic, accelerator and enabled
        // state from them.
        final ActionMap am = getActionMap();

        final JMenu fileMenu = new JMenu(ResourceManager.getString(Res.MENU_FILE));
        fileMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_FILE_MNEMONIC));
        fileMenu.add(new JMenuItem(am.get(NEW_ACTION)));
        fileMenu.add(new JMenuItem(am.get(OPEN_ACTION)));
        fileMenu.add(new JMenuItem(am.get(SAVE_ACTION)));
        fileMenu.add(new JMenuItem(am.get(SAVE_AS_ACTION)));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(am.get(RELOAD_ACTION)));
        fileMenu.addSeparator();
        fileMenu.add(new JMenuItem(am.get(EXIT_ACTION)));

        return fileMenu;
    }

    private JMenu createEditMenu() {

        final ActionMap am = getActionMap();

        final JMenu editMenu = new JMenu(ResourceManager.getString(Res.MENU_EDIT));
        editMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_EDIT_MNEMONIC));
        editMenu.add(new JMenuItem(am.get(UNDO_ACTION)));
        editMenu.add(new JMenuItem(am.get(REDO_ACTION)));
        editMenu.addSeparator();
        editMenu.add(new JMenuItem(am.get(CUT_ACTION)));
        editMenu.add(new JMenuItem(am.get(COPY_ACTION)));
        editMenu.add(new JMenuItem(am.get(PASTE_ACTION)));
        editMenu.addSeparator();
        editMenu.add(new JMenuItem(am.get(SELECT_ALL_ACTION)));

        return editMenu;
    }

    /**
     * Each charset becomes a radio item in one ButtonGroup so that only one can be checked; the
     * current charset is checked from the start.
     */
    private JMenu createViewMenu() {
        final JMenu viewMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW));
        viewMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_MNEMONIC));
        final JMenu charsetMenu = new JMenu(ResourceManager.getString(Res.MENU_VIEW_CHARSET));
        charsetMenu.setMnemonic(ResourceManager.getMnemonic(Res.MENU_VIEW_CHARSET_MNEMONIC));
        charsetButtonGroup = new ButtonGroup();
        final String[] names = CharsetUtil.getCharsetNames();
        for (int i = 0; i < names.length; i++) {
            // The item's label is the charset name, which setCharsetRadioButtonMenuItemSelected
            // compares against.
            final JRadioButtonMenuItem item = new JRadioButtonMenuItem(new CharsetChangeAction(names[i]));
            item.setSelected(charsetName.equals(names[i]));
            charsetMenu.add(item);
            charsetButtonGroup.add(item);
        }
        viewMenu.add(charsetMenu);
        return viewMenu;
    }

    private String createTitleString(String path) {

        // For example "/work/a.txt" gives "a.txt", shown as "a.txt * " followed by TITLE_PREFIX
        // while edited.
        final String fileName = getFileName(path);

        if (isEditted()) {
            return fileName + EDITTED_MARK + TITLE_PREFIX;
        } else {
            return fileName + TITLE_PREFIX;
        }
    }

    private String getFileName(String path) {

        String fileName = path;

        // Takes the text after the last "/", so "/a/b/c.txt" gives "c.txt" and a path with no "/"
        // is returned whole.
        final int index = path.lastIndexOf("/");
        if (index >= 0 && index < path.length()) {
            fileName = path.substring(index + 1);
        }

        return fileName;
    }

    /**
     * ask a user whether content should be saved or not, if editted.
     * @return one of the follow:
     *           DataSpiderTextEditor.SAVED     ... saved.
     *           DataSpiderTextEditor.NOT_SAVED ... does not save.
     *           DataSpiderTextEditor.CANCELED  ... canceled.
     *           DataSpiderTextEditor.NOT_SHOWN ... not asked because has not been editted.
     */
    private int saveChangeIfNeeded() {

        // Asks only when the text differs from the snapshot; otherwise it returns NOT_SHOWN
        // without any dialog.
        if (isEditted()) { // editted.
            final Integer ret = showChangeSaveConfDialog(); // ask user.
            // A null answer means the dialog was dismissed without a choice, which counts as
            // cancelling.
            if (ret == null) {
                return CANCELED;
            }
            if (ret == ChangeSaveConfDialog.YES) { // save.
                // A real file is saved in place; an untitled document goes through the Save As
                // chooser.
                if (hasActualFile) { // save existing file.
                    save(filePath);
                } else { // ask user for choosing a file.
                    saveAs();
                }
                // Still edited after saving means the write failed or the chooser was cancelled,
                // so the caller must not go on to discard the text.
                if (isEditted()) {
                    return CANCELED;
                }
                return SAVED;
            } else if (ret == ChangeSaveConfDialog.NO) {
                return NOT_SAVED;
            } else {
                // Any answer other than null, YES or NO is rejected rather than treated as a
                // choice.
                throw new IllegalStateException("undefined return code: " + ret);
            }
        } else { // not editted.
            return NOT_SHOWN;
        }
    }

    private Integer showChangeSaveConfDialog() {
        // The prompt names only the file part of the path, or the untitled name.
        final String fileName = getFileName(filePath);
        final String message = ResourceManager.getString(Res.DIALOG_CHANGE_SAVE_CONF_MESSAGE, fileName);
        return (Integer)(new ChangeSaveConfDialog(null, message).showDialog());
    }

    /**
     * For an untitled document filePath holds the untitled name; any exception from FilePath falls
     * back to the home shortcut "~".
     */
    private String getCurrentDirectoryPath() {
        try {
            return new FilePath(filePath).getParentAbsolutePath();
        } catch (Exception e) {}

        return "~";
    }

    /**
     * Disabling Save and Save As through setEnabled notifies the bound menu items, while their
     * isEnabled overrides report the editable flag itself.
     */
    private void setEditable(boolean editable) {
        this.editable = editable;
        this.textPane.setEditable(editable);
        final ActionMap am = getActionMap();
        am.get(SAVE_ACTION).setEnabled(editable);
        am.get(SAVE_AS_ACTION).setEnabled(editable);
        statusBar.editabilityChanged();
    }

    /*
     ********************
     *  inner classes
     ********************
     */

    private class StatusBar extends JPanel {

        /**
         * Field initializers run before the constructor body and read the outer charsetName, which
         * must already be set.
         */
        private JLabel charsetNameLabel = createCharsetNameLabel();
        private JLabel readOnlyLabel = createReadOnlyLabel();

        StatusBar() {
            setBorder(new EmptyBorder(3, 3, 3, 3));
            setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
            add(Box.createHorizontalGlue());
            add(readOnlyLabel);
            add(createSeparator());
            add(charsetNameLabel);

            // Sets the read-only label from the editable flag at creation time.
            editabilityChanged();
        }

        void charsetNameChanged() {
            // Shows the outer charset field; setCharsetName calls this after each change.
            this.charsetNameLabel.setText(charsetName);
        }

        void editabilityChanged() {
            // The label is empty while editable and shows the localized read-only text otherwise.
            final String text = editable ? "" : ResourceManager.getString(Res.LABEL_READ_ONLY);
            this.readOnlyLabel.setText(text);
        }

        private JLabel createCharsetNameLabel() {
            final JLabel label = new JLabel(charsetName, SwingConstants.CENTER);
            label.setPreferredSize(new Dimension(100, 15));
            return label;
        }

        private JSeparator createSeparator() {
            final JSeparator separator = new JSeparator(JSeparator.VERTICAL);
            // Caps the separator so it does not stretch across the status bar.
            separator.setMaximumSize(new Dimension(3, 15));
            return separator;
        }

        private JLabel createReadOnlyLabel() {
            final JLabel label = new JLabel("", SwingConstants.CENTER);
            label.setPreferredSize(new Dimension(100, 15));
            return label;
        }
    }

    /**
     * ask user save or not if text was modified.
     */
    private class DataSpiderTextEditorListener implements InternalFrameListener {

        /**
         * Triggered by the frame's close button, because initGUI set DO_NOTHING_ON_CLOSE.
         */
        public void internalFrameClosing(InternalFrameEvent event) {

            int ret = saveChangeIfNeeded();

            // Saved, declined and unedited all close the window; only CANCELED keeps it open.
            if (ret != CANCELED) {
                DataSpiderTextEditor.this.dispose();
            }
        }

        public void internalFrameOpened(InternalFrameEvent event) {}
        public void internalFrameActivated(InternalFrameEvent event) {}
        public void internalFrameClosed(InternalFrameEvent event) {}
        public void internalFrameDeactivated(InternalFrameEvent event) {}
        public void internalFrameDeiconified(InternalFrameEvent event) {}
        public void internalFrameIconified(InternalFrameEvent event) {}
    }

    private class DataSpiderTextEditorDocumentListener implements DocumentListener {

        public void insertUpdate(DocumentEvent event) {
            // Runs after each insertion, including the setText performed by open().
            DataSpiderTextEditor.this.setTitle(createTitleString(DataSpiderTextEditor.this.filePath));
        }

        public void removeUpdate(DocumentEvent event) {
            DataSpiderTextEditor.this.setTitle(createTitleString(DataSpiderTextEditor.this.filePath));
        }

        /**
         * Attribute-only changes leave the text the same, so the edited state and title cannot
         * change.
         */
        public void changedUpdate(DocumentEvent event) {
            // nothing to do.
        }
    }

    /**
     * to operate undo manager and menu items.
     */
    private class DataSpiderTextEditorUndoableEditListener implements UndoableEditListener {

        public void undoableEditHappened(UndoableEditEvent event) {
            // Every edit the document reports goes onto the undo stack, and both actions refresh
            // their enabled state.
            DataSpiderTextEditor.this.undoManager.addEdit(event.getEdit());
            DataSpiderTextEditor.this.undoAction.update();
            DataSpiderTextEditor.this.redoAction.update();
        }
    }

    class NewAction extends AbstractAction {

        NewAction() {
            super(ResourceManager.getString(Res.MENU_FILE_NEW));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_FILE_NEW_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            // Asks the studio manager to launch a separate editor under the "TextEditor" key; this
            // window is left untouched.
            DataSpiderTextEditor.this.studioManager.launch("TextEditor", null);
        }
    }

    class OpenAction extends AbstractAction {

        OpenAction() {
            super(ResourceManager.getString(Res.MENU_FILE_OPEN));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_OPEN_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_FILE_OPEN_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {

            // Unsaved changes are dealt with first; cancelling there aborts the open before any
            // chooser appears.
            final int ret = saveChangeIfNeeded();

            if (ret == CANCELED) {
                return;
            }

            final DataSpiderFileChooser chooser = new DataSpiderFileChooser(
                studioManager
              , DataSpiderTextEditor.this.fileManager
              , getCurrentDirectoryPath()
              , false
              , true);

            chooser.setDialogType(DataSpiderFileChooser.OPEN_DIALOG); // open dialog
            studioManager.launch("DSFileChooser", chooser);

            final int option = chooser.getReturnValue();
            if (option == DataSpiderFileChooser.APPROVE_OPTION) { // approved
                final SelectionResult result = chooser.getResult();
                final String path = result.getSelectedFileAbsolutePath();
                try {
                    // The size is checked before reading so the user can decide about a file
                    // larger than the read limit.
                    final long fileSize = DataSpiderTextEditor.this.fileManager.getFileFor(path).getSize();
                    final long maxSize = DataSpiderTextEditor.getReadMaxSize();
                    if (fileSize > maxSize) {

                        final OpenOversizedFileConfDialog dialog =
                            new OpenOversizedFileConfDialog(fileSize, maxSize);
                        final Object retValue = dialog.showDialog();

                        // Agreeing opens the file read-only, and open() then keeps only the first
                        // getReadMaxSize() bytes; declining leaves the current document as it is.
                        if (retValue == OpenOversizedFileConfDialog.YES) {
                            DataSpiderTextEditor.this.setEditable(false);
                        } else {
                            return;
                        }

                    } else {
                        // A file within the limit is always editable, even if the previous one was
                        // opened read-only.
                        DataSpiderTextEditor.this.setEditable(true);
                    }
                } catch (Exception e) {
                    // A failure while checking the size shows the read error and opens nothing.
                    new ErrorDialog(
                         DataSpiderTextEditor.this
                       , ResourceManager.getString(Res.ERROR_READ_TITLE)
                       , ResourceManager.getString(Res.ERROR_READ_MESSAGE, getFileName(path))
                       , e
                       , true).show();
                    return;
                }

                // The chooser's charset is applied before reading; for XML files open() may still
                // replace it with the declared encoding.
                DataSpiderTextEditor.this.setCharsetName(result.getSelectedCharsetName());
                DataSpiderTextEditor.this.open(path);
            }
        }
    }

    class SaveAction extends AbstractAction {

        SaveAction() {
            super(ResourceManager.getString(Res.MENU_FILE_SAVE));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_SAVE_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_FILE_SAVE_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            // Saves in place when the document has a real file, otherwise lets the user pick one.
            if (DataSpiderTextEditor.this.hasActualFile) {
                DataSpiderTextEditor.this.save(DataSpiderTextEditor.this.filePath);
            } else {
                DataSpiderTextEditor.this.saveAs();
            }
        }

        /**
         * Reports the editor's editable flag so Save is unavailable on read-only documents.
         */
        public boolean isEnabled() {
            return DataSpiderTextEditor.this.editable;
        }
    }

    class SaveAsAction extends AbstractAction {

        SaveAsAction() {
            super(ResourceManager.getString(Res.MENU_FILE_SAVE_AS));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_SAVE_AS_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent event) {
            DataSpiderTextEditor.this.saveAs();
        }

        public boolean isEnabled() {
            return DataSpiderTextEditor.this.editable;
        }
    }

    class ExitAction extends AbstractAction {

        ExitAction() {
            super(ResourceManager.getString(Res.MENU_FILE_EXIT));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_EXIT_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent event) {

            // Exit follows the same rule as the close button: the window stays open only when the
            // save prompt is cancelled.
            final int ret = saveChangeIfNeeded();

            if (ret != CANCELED) {
                DataSpiderTextEditor.this.dispose();
            }
        }
    }

    class ReloadAction extends AbstractAction {

        ReloadAction() {
            super(ResourceManager.getString(Res.MENU_FILE_RELOAD));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_FILE_RELOAD_MNEMONIC)));
        }

        public void actionPerformed(ActionEvent event) {
            // Rereads the file with the current charset and replaces the pane's text, dropping
            // unsaved edits and undo history without asking; an untitled document is left alone.
            if (DataSpiderTextEditor.this.hasActualFile) {
                DataSpiderTextEditor.this.open(DataSpiderTextEditor.this.filePath);
            }
        }
    }

    class CharsetChangeAction extends AbstractAction {

        private final String charset;

        CharsetChangeAction(String charset) {
            super(charset);
            this.charset = charset;
        }

        public void actionPerformed(ActionEvent event) {
            // The new charset applies at once to the status bar and the menu, and to any later
            // save.
            DataSpiderTextEditor.this.setCharsetName(charset);
            // A real file is reread so its bytes are decoded with the new charset; unsaved edits
            // are replaced without a prompt.
            if (DataSpiderTextEditor.this.hasActualFile) {
                DataSpiderTextEditor.this.open(DataSpiderTextEditor.this.filePath);
            }
        }
    }

    class CopyAction extends AbstractAction {

        private Action action;

        CopyAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_COPY));
            // Forwards to the text pane's own clipboard action, so this wrapper supplies the
            // localized label, mnemonic and accelerator.
            this.action = getTextActionByName("copy-to-clipboard");
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_COPY_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            // Passes the event on so the built-in action works on the text component it refers to.
            this.action.actionPerformed(event);
        }
    }

    class CutAction extends AbstractAction {

        private Action action;

        CutAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_CUT));
            // Same wrapping as CopyAction, forwarding to the pane's "cut-to-clipboard" action.
            this.action = getTextActionByName("cut-to-clipboard");
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_CUT_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_CUT_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            this.action.actionPerformed(event);
        }
    }

    class PasteAction extends AbstractAction {

        private Action action;

        PasteAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_PASTE));
            // Same wrapping as CopyAction, forwarding to the pane's "paste-from-clipboard" action.
            this.action = getTextActionByName("paste-from-clipboard");
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_PASTE_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            this.action.actionPerformed(event);
        }
    }

    class SelectAllAction extends AbstractAction {

        private final Action action;

        SelectAllAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_SELECTALL));
            // Same wrapping as CopyAction, forwarding to the pane's "select-all" action.
            this.action = getTextActionByName("select-all");
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_SELECTALL_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_SELECTALL_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent event) {
            this.action.actionPerformed(event);
        }
    }

    class UndoAction extends AbstractAction {

        UndoAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_UNDO));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_UNDO_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_UNDO_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent e) {
            // Undoing changes the document, so the title is recomputed by the document listener as
            // the text moves toward or away from the snapshot.
            try {
                DataSpiderTextEditor.this.undoManager.undo();
            } catch (CannotUndoException cue) {
                Res.studio().finfo("failed to undo.", cue);
                return;
            }

            // After an undo a redo becomes possible, so both actions refresh.
            update();
            DataSpiderTextEditor.this.redoAction.update();
        }

        protected void update() {
            // Enabled exactly while the undo manager has a step to undo; the constructor, open()
            // and each new edit call this.
            setEnabled(DataSpiderTextEditor.this.undoManager.canUndo());
        }
    }

    class RedoAction extends AbstractAction {

        RedoAction() {
            super(ResourceManager.getString(Res.MENU_EDIT_REDO));
            putValue(Action.MNEMONIC_KEY, new Integer(ResourceManager.getMnemonic(Res.MENU_EDIT_REDO_MNEMONIC)));
            putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(ResourceManager.getMnemonic(Res.MENU_EDIT_REDO_ACCELERATOR), ActionEvent.CTRL_MASK));
        }

        public void actionPerformed(ActionEvent e) {
            try {
                DataSpiderTextEditor.this.undoManager.redo();
            } catch (CannotRedoException cre) {
                // A failed redo is only logged; both actions keep their current state.
                Res.studio().finfo("failed to redo.", cre);
                return;
            }

            // After a redo the undo stack has grown again, so both actions refresh.
            update();
            DataSpiderTextEditor.this.undoAction.update();
        }

        protected void update() {
            // Enabled exactly while the undo manager has an undone step to redo; a new edit clears
            // that possibility.
            setEnabled(DataSpiderTextEditor.this.undoManager.canRedo());
        }
    }
}
