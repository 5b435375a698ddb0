/*
 * Runs explorer operations on StudioFile items: clipboard cut, copy and paste, plus copy, move,
 * remove, lock, unlock, download and upload, with the file work itself done through proxy calls.
 * Lock and unlock run on the calling thread. The other long operations first start a
 * ProgressMonitorThread, which drives a progress dialog on the Swing event thread. They then start
 * a FileAccessThread subclass whose run executes the work, clears the selection, rescans and
 * finally tells the monitor to close. Paste reads back what createTransferable put on the
 * clipboard and uses the pasteCondition recorded by toClipboard to choose between move and copy.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.auth.ProhibitedOperationException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.lang.WarningException;
import com.zenlatix.ds.common.io.FileIsLockedException;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.io.InvalidDestinationFileException;
import com.zenlatix.ds.common.io.Lock;
import com.zenlatix.ds.studio.StudioManager;
import com.zenlatix.ds.studio.common.comp.ProgressMonitorDialog;
import com.zenlatix.ds.studio.common.explorer.dialogs.MoveConfDialog;
import com.zenlatix.ds.studio.common.explorer.dialogs.RemoveConfDialog;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

public abstract class ExplorerInternalFrame extends FileOperationManagerInternalFrame implements
        Explorer, ClipboardOwner {

    /**
     * Created in initializeOtherComponents and kept enabled in step with the shared "paste" action
     * by setPasteActionEnabled.
     */
    protected JMenuItem pasteMenuItem;

    public ExplorerInternalFrame(StudioManager studioManager, String path) throws Exception {
        super(studioManager, path);
    }

    /**
     * Must run before any clipboard operation, because setPasteActionEnabled dereferences
     * pasteMenuItem; the menu item is built from the manager's "paste" action, so it uses that
     * action's text and handler.
     */
    protected void initializeOtherComponents() throws Exception {

        ActionMap am = getManagerActionMap();
        pasteMenuItem = new JMenuItem(am.get("paste"));
    }

    /**
     * Builds the clipboard contents for toClipboard; paste accepts them only if they support
     * getSupportedDataFlavor, and getStudioFilesToPaste turns them back into files.
     */
    protected abstract Transferable createTransferable(StudioFile[] files);

    protected abstract DataFlavor getSupportedDataFlavor();

    protected abstract StudioFile[] getStudioFilesToPaste(Transferable contents) throws Exception;

    /**
     * Null means no pending clipboard operation; set by toClipboard and cleared after a cut has
     * been pasted.
     */
    protected PasteCondition pasteCondition = null;

    public void lostOwnership(Clipboard clip, Transferable transferable) {
        // do nothing
    }

    /**
     * A null or empty array leaves the clipboard, the condition and the paste action untouched,
     * but a null condition is still rejected first.
     */
    public void toClipboard(final StudioFile[] files, PasteCondition pasteCondition) {

        Assert.notNull(pasteCondition, "PasteCondition");

        if (files != null && files.length > 0) {

            Transferable contents = createTransferable(files);
            studioManager.toClipboard(contents, this);

            this.pasteCondition = pasteCondition;
            setPasteActionEnabled(true);
        }
    }

    /**
     * Returns before the copy finishes; the monitor is started before the worker so that the
     * worker's disposeProgressMonitor finds a monitor to close.
     */
    public void copy(StudioFile[] files, StudioFile destDir) {

        // CopyThreadを実行する
        showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_COPY));
        new CopyThread(files, destDir).start();
    }

    public void move(StudioFile[] files, StudioFile destDir) {

        // Only a one-element array is compared with the destination; in that case no monitor or
        // thread is started.
        if (files.length == 1 && files[0].equals(destDir)) {
            // 移動先が移動元自身の場合
            return;
        }

        // MoveThreadを実行する
        showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_MOVE));
        new MoveThread(files, destDir).start();
    }

    /**
     * Null contents or contents without the supported flavor are ignored without any message.
     */
    public void paste(StudioFile destDir) {

        Transferable contents = studioManager.fromClipboard(this);
        if (contents != null && contents.isDataFlavorSupported(getSupportedDataFlavor())) {
            try {
                StudioFile[] files = getStudioFilesToPaste(contents);
                // A cut can be pasted only once: after the move starts, the condition is cleared
                // and paste is disabled.
                if (pasteCondition == PasteCondition.CUT_TO_PASTE) {
                    move(files, destDir);
                    pasteCondition = null;
                    setPasteActionEnabled(false);
                }
                // A separate if rather than else, yet it cannot also fire after a cut because
                // pasteCondition was just set to null; a copy keeps its condition, so repeated
                // pastes copy again.
                if (pasteCondition == PasteCondition.COPY_TO_PASTE) {
                    copy(files, destDir);
                }
            } catch (Exception e) {
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                        ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_PASTE), e);
            }
        }
    }

    public void remove(StudioFile[] files) {

        // The files must not be empty for one file, since files[0] is read; for example 3 files
        // use the MULTIPLE message with "3", and 0 files would also use it, with "0".
        int count = files.length;

        // 確認ダイアログ表示
        String title = ResourceManager.getString(Res.REMOVE_SELECTEDFILES_CONF_DIALOG_TITLE);
        String message = (count == 1) ? ResourceManager.getString(
                Res.REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_SINGLE, files[0].getName()) : ResourceManager
                .getString(Res.REMOVE_SELECTEDFILES_CONF_DIALOG_MESSAGE_MULTIPLE, String
                        .valueOf(count));

        boolean removeOK = showRemoveConfDialog(title, message);

        // Declining or closing the dialog does nothing; only on OK are the monitor and
        // RemoveThread started.
        if (removeOK == true) {
            // 指定されたファイルを削除する
            showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_REMOVE));
            new RemoveThread(files).start();
        }
    }

    public void lock(StudioFile[] files) {

        Assert.notNull(files, "StudioFile[]");

        // Each file is locked on its own: a failure shows a dialog and the loop continues with the
        // next file, and the directory is rescanned once after all of them.
        for (int i = 0; i < files.length; i++) {
            try {
                proxy.flock(files[i].getAbsolutePath());
            } catch (FileIsLockedException fsle) {
                // The message names the file and the current lock owner taken from the exception.
                Lock lock = fsle.getLock();
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                        .getString(Res.ERROR_DIALOG_MESSAGE_ALREADY_LOCKED,
                                files[i].getAbsolutePath(), lock.getOwner()), fsle);
            } catch (UnsupportedOperationException uoe) {
                // The message for an unsupported lock depends on whether the repository is
                // available.
                if (studioManager.getStudioContext().isRepositoryAvailable()) {
                    showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_LOCK), uoe);
                } else {
                    showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_LOCK_NOT_SUPPORTED), uoe);
                }
            } catch (Exception e) {
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                        ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_LOCK), e);
            }
        }

        rescanCurrentDirectory();
    }

    public void unlock(StudioFile[] files) {

        Assert.notNull(files, "StudioFile[]");

        // Every failure shows the same unlock message, and the loop continues with the remaining
        // files.
        for (int i = 0; i < files.length; i++) {
            try {
                proxy.unlock(files[i].getAbsolutePath());
            } catch (Exception e) {
                showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                        ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_UNLOCK), e);
            }
        }

        rescanCurrentDirectory();
    }

    public void download(StudioFile[] files, File destDir) {

        Assert.notNull(files, "StudioFile[]");
        Assert.notNull(destDir, "File");

        // The canonical destination path is resolved separately for each file inside the worker
        // thread, so an error there reaches DownloadThread's handleError.
        showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_DOWNLOAD));
        new DownloadThread(files, destDir).start();
    }

    public void upload(File[] localFiles, StudioFile destDir) {

        Assert.notNull(localFiles, "File[]");
        Assert.notNull(destDir, "StudioFile");

        showProgressMonitor(ResourceManager.getString(Res.PROGRESS_MONITOR_MESSAGE_UPLOAD));
        new UploadThread(localFiles, destDir).start();
    }

    /**
     * Only the most recently started monitor is held; disposeProgressMonitor completes only that
     * one.
     */
    private ProgressMonitorThread monitorThread;

    /**
     * Synchronized with disposeProgressMonitor, so the field is replaced and read under the
     * frame's lock.
     */
    protected synchronized void showProgressMonitor(String message) {
        monitorThread = new ProgressMonitorThread(message);
        monitorThread.start();
    }

    protected synchronized void disposeProgressMonitor() {
        // Null when no monitor has ever been started; setting completed ends the monitor loop,
        // which then posts the dialog's disposal.
        if (monitorThread != null) {
            monitorThread.setCompleted(true);
        }
    }

    /**
     * Hook called on the Swing event thread just after the progress dialog is disposed.
     */
    protected void afterProgressMonitorDisposed() {
        // do nothing
    }

    private void setPasteActionEnabled(boolean enabled) {

        ActionMap am = getManagerActionMap();
        // The manager's action map must contain "paste"; otherwise this throws a
        // NullPointerException.
        Action pasteAction = am.get("paste");
        pasteAction.setEnabled(enabled);
        pasteMenuItem.setEnabled(enabled);
    }

    private boolean showRemoveConfDialog(String title, String message) {
        RemoveConfDialog dialog = new RemoveConfDialog(this, title, message);
        Integer ret = (Integer) dialog.showDialog();

        // Only an explicit OK counts as confirmation; a null result, such as a closed dialog,
        // counts as no.
        return (ret != null && ret.equals(RemoveConfDialog.OK)) ? true : false;
    }

    /**
     * The result and the done flag are shared between a MoveThread and the Swing event thread;
     * they are written only through the synchronized setters.
     */
    private Integer moveConfDialogRetValue = null;
    private boolean moveConfDialogDisposed = false;

    /**
     * Must be called off the Swing event thread: it posts the dialog with invokeLater and then
     * polls every 100 ms, which would never end if the event thread itself were blocked here.
     */
    private Integer showMoveConfDialog(final String fileName, final boolean multiple) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MoveConfDialog dialog = new MoveConfDialog(ExplorerInternalFrame.this, fileName,
                        multiple);
                // The value is stored before the flag is set, so once the loop sees the flag the
                // value is already there.
                setMoveConfDialogRetValue((Integer) dialog.showDialog());
                setMoveConfDialogDisposed(true);
            }
        });
        while (!moveConfDialogDisposed) {
            try {
                Thread.currentThread().sleep(100);
            } catch (InterruptedException ie) {
                // On interrupt the loop stops early and returns whatever value is present,
                // possibly null, which MoveThread treats as a cancel.
                break;
            }
        }
        Integer ret = moveConfDialogRetValue;
        // Both fields are reset so that the next call waits for its own dialog.
        setMoveConfDialogRetValue(null);
        setMoveConfDialogDisposed(false);

        return ret;
    }

    private synchronized void setMoveConfDialogRetValue(Integer value) {
        moveConfDialogRetValue = value;
    }

    private synchronized void setMoveConfDialogDisposed(boolean disposed) {
        moveConfDialogDisposed = disposed;
    }

    /**
     * For example, source name "a.txt" and destination "/proj/docs" give "/proj/docs", then
     * FilePath.SEPARATOR, then "a.txt".
     */
    private String createDestFilePath(StudioFile srcFile, StudioFile destDir) {

        String originalName = srcFile.getName();
        String destDirPath = destDir.getAbsolutePath() + FilePath.SEPARATOR;
        return destDirPath + originalName;
    }

    /**
     * Runs off the event thread and drives the dialog only through invokeLater: it shows the
     * dialog, calls increase every 100 ms until completed, then disposes it.
     */
    private class ProgressMonitorThread extends Thread {

        /**
         * Set through setCompleted by disposeProgressMonitor; ends the update loop in run.
         */
        private boolean completed = false;

        private ProgressMonitorDialog dialog;
        private Runnable startup;
        private Runnable update;
        private Runnable finish;

        /**
         * The dialog object is built on the thread that calls showProgressMonitor, but it is
         * shown, advanced and disposed on the event thread.
         */
        private ProgressMonitorThread(String message) {
            dialog = new ProgressMonitorDialog(ExplorerInternalFrame.this, message);
            startup = new Runnable() {
                public void run() {
                    dialog.showDialog();
                }
            };
            update = new Runnable() {
                public void run() {
                    dialog.increase();
                }
            };
            finish = new Runnable() {
                public void run() {
                    dialog.dispose();
                    afterProgressMonitorDisposed();
                }
            };
        }

        private synchronized void setCompleted(boolean completed) {
            this.completed = completed;
        }

        public void run() {
            SwingUtilities.invokeLater(startup);

            // About ten increase calls per second are posted while the operation runs; an
            // interrupt skips straight to posting finish.
            while (!completed) {
                try {
                    SwingUtilities.invokeLater(update);
                    Thread.currentThread().sleep(100);
                } catch (InterruptedException ie) {
                    break;
                }
            }

            SwingUtilities.invokeLater(finish);
        }
    }

    /**
     * Template for the workers: execute does the work; on success the selection is cleared and the
     * directory rescanned, and on an Exception handleError reports it without a rescan.
     */
    protected abstract class FileAccessThread extends Thread {

        private String errorTitle = "";
        private String errorMessage = "";

        protected FileAccessThread(String name, String errorTitle, String errorMessage) {
            super(name);
            this.errorTitle = errorTitle;
            this.errorMessage = errorMessage;
        }

        public void run() {

            boolean succeeded = false;
            try {
                execute();
                setSelectedFiles(new StudioFile[] {});
                rescanCurrentDirectory();

                succeeded = true;
            } catch (Exception e) {
                handleError(e);

                succeeded = false;
            }

            // Runs after both success and a caught exception, so the progress dialog closes either
            // way before the hook runs.
            disposeProgressMonitor();

            afterDisposeProgressMonitor(succeeded);
        }

        protected abstract void execute() throws Exception;

        /**
         * The error dialog is posted with invokeLater because run executes off the event thread;
         * the title and message are fixed at construction.
         */
        protected void handleError(final Exception e) {

            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    showErrorDialog(errorTitle, errorMessage, e);
                }
            });
        }

        /**
         * Hook for subclasses, called after the monitor has been told to close.
         */
        protected void afterDisposeProgressMonitor(boolean succeeded) {
            // do nothing
        }
    }

    /**
     * Copies files in order and stops at the first failure; files copied before it stay copied,
     * and errorFile records the one that failed.
     */
    protected class CopyThread extends FileAccessThread {

        private StudioFile[] files;
        private StudioFile destDir;
        private StudioFile errorFile;

        protected CopyThread(StudioFile[] files, StudioFile destDir) {
            super("CopyThread", ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                    .getString(Res.ERROR_DIALOG_MESSAGE_COPY));
            this.files = files;
            this.destDir = destDir;
        }

        protected void execute() throws Exception {

            for (int i = 0; i < files.length; i++) {
                try {
                    proxy.cp(files[i], destDir);
                } catch (Exception e) {
                    errorFile = files[i];
                    throw e;
                }
            }
        }

        protected void handleError(final Exception e) {

            // execute assigns errorFile before it rethrows, so this message can name the file
            // whose destination was invalid.
            if (e instanceof InvalidDestinationFileException) {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                                        .getString(
                                                Res.ERROR_DIALOG_MESSAGE_COPY_INVALID_DEST_FILE,
                                                errorFile.getName()), e);
                    }
                });
            } else {
                super.handleError(e);
            }
        }
    }

    protected class MoveThread extends FileAccessThread {

        private StudioFile[] files;
        private StudioFile destDir;
        private StudioFile errorFile;

        protected MoveThread(StudioFile[] files, StudioFile destDir) {
            super("MoveThread", ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                    .getString(Res.ERROR_DIALOG_MESSAGE_MOVE));
            this.files = files;
            this.destDir = destDir;
        }

        protected void execute() throws Exception {

            // Passed to the confirmation dialog, so it knows whether several files are being
            // moved.
            boolean multiple = files.length > 1;
            boolean needsDialog = true;

            for (int i = 0; i < files.length; i++) {

                // 移動先ファイルと同名ファイルが存在するかチェックする
                StudioFile srcFile = files[i];

                String destFilePath = createDestFilePath(srcFile, destDir);

                boolean exists = proxy.exists(destFilePath);
                // No prompt when the source already sits in destDir, because the same-named file
                // there is the source itself; for example, source "/a/x" and destination "/a" give
                // equal parent paths.
                needsDialog = !destDir.getAbsolutePath().equals(
                        srcFile.getAbsoluteFilePath().getParentAbsolutePath());

                if (exists && needsDialog) {
                    // A null result ends execute normally, so run treats the move as a success and
                    // rescans, and files moved earlier stay moved.
                    Integer ret = showMoveConfDialog(srcFile.getName(), multiple);
                    if (ret == null) {
                        // Userがキャンセルした場合はここでactionを終了する
                        return;
                    } else if (ret == MoveConfDialog.YES) {
                        // do nothing!!!
                    } else if (ret == MoveConfDialog.YES_ALL) {
                        needsDialog = false;
                    } else if (ret == MoveConfDialog.NO) {
                        // NO skips this file, keeps the existing destination file and goes on with
                        // the rest.
                        continue;
                    } else {
                        // Any other result aborts the move; handleError then reports it with the
                        // generic move message.
                        throw new IllegalStateException("undefined return value: " + ret);
                    }
                }
                try {
                    // The first failing move stops the remaining files; errorFile is kept for the
                    // invalid-destination message.
                    proxy.mv(srcFile, destDir);
                } catch (Exception e) {
                    errorFile = srcFile;
                    throw e;
                }
            }
        }

        protected void handleError(final Exception e) {

            if (e instanceof InvalidDestinationFileException) {

                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                                        .getString(
                                                Res.ERROR_DIALOG_MESSAGE_MOVE_INVALID_DEST_FILE,
                                                errorFile.getName()), e);
                    }
                });
            } else {
                super.handleError(e);
            }
        }
    }

    /**
     * Warnings, prohibited removals and locked files are reported per file and the loop goes on;
     * any other exception aborts the remaining files.
     */
    protected class RemoveThread extends FileAccessThread {

        private StudioFile[] files;

        protected RemoveThread(StudioFile[] files) {
            super("RemoveThread", ResourceManager.getString(Res.ERROR_DIALOG_TITLE), ResourceManager
                    .getString(Res.ERROR_DIALOG_MESSAGE_REMOVE));
            this.files = files;
        }

        protected void execute() throws Exception {
            for (int i = 0; i < files.length; i++) {
                try {
                    proxy.rm(files[i]);
                } catch (WarningException we) {
                    showWarningDialog(we.getTitle(), we.getMessage());
                } catch (ProhibitedOperationException poe) {
                    showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_REMOVE_PROHIBITED,
                                    files[i].getAbsolutePath()), poe);
                } catch (FileIsLockedException fsle) {
                    Lock lock = fsle.getLock();
                    showErrorDialog(ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                            ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_REMOVE_LOCKED,
                                    files[i].getAbsolutePath(), lock.getOwner()), fsle);
                } catch (Exception e) {
                    // Rethrown unchanged so that run's handleError shows the generic remove
                    // message.
                    throw e;
                }
            }
        }
    }

    /**
     * Downloads in order; the first failure stops the rest and shows the generic download message.
     */
    protected class DownloadThread extends FileAccessThread {

        private StudioFile[] files;
        private File destDir;

        protected DownloadThread(StudioFile[] files, File destDir) {
            super("DownloadThread", ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_DOWNLOAD));
            this.files = files;
            this.destDir = destDir;
        }

        protected void execute() throws Exception {

            for (int i = 0; i < files.length; i++) {
                proxy.download(files[i].getAbsolutePath(), destDir.getCanonicalPath());
            }
        }
    }

    /**
     * Uploads each local file by its canonical path; the first failure stops the rest and shows
     * the generic upload message.
     */
    protected class UploadThread extends FileAccessThread {

        private File[] localFiles;
        private StudioFile destDir;

        protected UploadThread(File[] localFiles, StudioFile destDir) {
            super("UploadThread", ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
                    ResourceManager.getString(Res.ERROR_DIALOG_MESSAGE_UPLOAD));
            this.localFiles = localFiles;
            this.destDir = destDir;
        }

        protected void execute() throws Exception {

            for (int i = 0; i < localFiles.length; i++) {
                proxy.upload(localFiles[i].getCanonicalPath(), destDir.getAbsolutePath());
            }
        }
    }
}
