/*
 * Gives stream access to one file path in three modes, each held in a swappable State: direct
 * reads and writes, a local transaction that writes to a scratch copy until commit, and an XA
 * branch whose marker, data and original copies live in a shared transaction directory. The public
 * stream calls delegate to the current state, so changing state through begin, start, end,
 * prepare, commit and rollback changes which physical file a new stream touches. A null state
 * marks the connection closed until open restores direct access. XA calls run start, end, prepare,
 * then commit or rollback. End, commit and rollback return the connection to direct access in a
 * finally block, and prepare does so for a read-only branch.
 */
package com.zenlatix.ds.dp.share.adapter.file;

import com.zenlatix.ds.common.fw.AlreadyClosedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.fw.GID;
import com.zenlatix.ds.common.fw.SequentialException;
import com.zenlatix.ds.common.io.CopyOption;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.dp.spi.TransactionResource;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.transaction.xa.XAException;
import javax.transaction.xa.XAResource;
import javax.transaction.xa.Xid;

public class FileConnection implements XAResource, TransactionResource {

    /**
     * Shared by every connection: local scratch files are named with GID.nextID() and XA branch
     * files with the xid string, so files for different transactions sit side by side in one
     * directory.
     */
    static final FilePath TX_DIR = makeTxDir();
    
    private static final CopyOption OVERWRITE_OPTION =
        new CopyOption(CopyOption.OVERWRITE);
    
    private final FileManager fm;
    private final String targetFilePath;
    private final boolean supportsTX;
    /**
     * The one direct-access state of this connection; the code compares against it with == to tell
     * "no transaction in progress" apart from any transaction state.
     */
    private final State initialState;
    /**
     * Null after close; otherwise initialState or a transaction state.
     */
    private State state;

    private InputStreamWrapper in = null;
    private OutputStreamWrapper out = null;
    /**
     * The state that produced out, so that an append request reuses the stream only while that
     * same state object is still current.
     */
    private State outState = null;
    
    FileConnection(FileManager fm,
            String targetFilePath) throws Exception {
        this(fm, targetFilePath, true);
    }
    
    FileConnection(FileManager fm,
            String targetFilePath,
            boolean supportsTX) throws Exception {
        
        Assert.notNull(fm, Messages.getString("FileConnection.1")); //$NON-NLS-1$
        Assert.notNullNorBlank(targetFilePath, Messages.getString("FileConnection.2")); //$NON-NLS-1$
        
        this.fm = fm;
        this.targetFilePath = targetFilePath;
        this.supportsTX = supportsTX;
        this.initialState = new InitialState();
        this.state = this.initialState;
        
        // Created on demand so that scratch and branch files can be written; the check runs on
        // every construction.
        if (!fm.exists(TX_DIR.getAbsolutePath())) {
            fm.mkdir(TX_DIR.getAbsolutePath(), false);
        }
    }

    /**
     * Reopens only a closed connection; on an open one the current state, including any
     * transaction in progress, is kept.
     */
    void open() throws Exception {
        if (this.state == null) {
            this.state = this.initialState;
        }
    }

    public XAResource getXAResource() throws Exception {
        // returns null when transactions are not supported
        if (supportsTX) {
            return this;
        } else {
            return null;
        }
    }
    
    public TransactionResource getTransactionResource() throws Exception {
        // returns null when transactions are not supported
        if (supportsTX) {
            return this;
        } else {
            return null;
        }
    }

    public String getFilePath() {
        return this.targetFilePath;
    }
    
    /**
     * Each call replaces the held wrapper, destroying the previous one first, so at most one input
     * stream per connection is tracked; its source depends on the state, e.g. the scratch file
     * once a local transaction has written.
     */
    public InputStream getInputStream() throws Exception {
        checkNotClosed();

        if (this.in != null) {
            this.in.destroy();
        }
        this.in = new InputStreamWrapper(this.state.getInputStream());
        return this.in;
    }

    public OutputStream getOutputStream(boolean append) throws Exception {
        checkNotClosed();

        // reopen the existing stream when appending in the same state
        if (this.out != null && append && this.outState == this.state) {
            this.out.open();
            return this.out;
        } else {
            // A non-append request, or a state change since the stream was made, gets a fresh
            // stream from the current state so the writes land in that state's file.
            if (this.out != null) {
                this.out.destroy();
            }
            this.out = new OutputStreamWrapper(this.state.getOutputStream(append));
            this.outState = this.state;
            return this.out;
        }
    }

    /**
     * Can be called repeatedly; the field is cleared even if destroy throws, so a failed close is
     * not tried again.
     */
    public void closeInputStream() throws IOException {
        if (this.in == null) {
            return;
        }
        try {
            this.in.destroy();
        } finally {
            this.in = null;
        }
    }
    
    public void closeOutputStream() throws IOException {
        if (this.out == null) {
            return;
        }
        try {
            this.out.destroy();
        } finally {
            this.out = null;
        }
    }
    
    /**
     * Both streams are attempted even when the first fails; two failures are chained into a
     * SequentialException with the output failure first. The state is nulled either way, so later
     * calls fail in checkNotClosed.
     */
    public void close() throws Exception {
        Exception ex1 = null;
        
        try {
            closeInputStream();
        } catch (IOException ex) {
            ex1 = ex;
        } finally {
            try {
                closeOutputStream();
            } catch (IOException ex) {
                if (ex1 == null) {
                    ex1 = ex;
                } else {
                    ex1 = new SequentialException(ex, ex1);
                }
            } finally {
                this.state = null;
            }
        }

        if (ex1 != null) {
            throw ex1;
        }
    }

    // If a transaction is set as local by this method,
    // the result of outputStream would be got that both
    // read and write methods are performed by the transaction.
    // In other words, InputStream is closed and OutputStream is substitute.
    public void begin() throws Exception {
        checkSupportsTransaction();
        checkNotClosed();
        checkTransactionNotProceeding();
        
        // A new state object each time, so an output stream held from before begin no longer
        // matches outState and is replaced on the next write request.
        this.state = new LocalTransactionStart();
    }
    
    public boolean commit() throws Exception {
        return completeTransaction(true);
    }

    public boolean rollback() throws Exception {
        return completeTransaction(false);
    }
    
    /**
     * Shared by commit and rollback: requires a local transaction from begin rather than an XA
     * branch, and returns to direct access even when completion throws. Returns false when nothing
     * was written during the transaction.
     */
    private boolean completeTransaction(boolean commit) throws Exception {
        checkSupportsTransaction();
        checkNotClosed();
        checkTransactionProceeding();
        
        if (!(this.state instanceof LocalTransactionStart)) {
            throw new IllegalStateException(
                Messages.getString("FileConnection.3") + this.state + Messages.getString("FileConnection.4")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        try {
            if (commit) {
                return ((LocalTransactionStart)this.state).commit();
            } else {
                return ((LocalTransactionStart)this.state).rollback();
            }
        } finally {
            this.state = this.initialState;
        }
    }

    // implements XAResource
    public boolean setTransactionTimeout(int seconds) throws XAException {
        return false;
    }

    public int getTransactionTimeout() throws XAException {
        return 0;
    }

    /**
     * Two connections count as one resource manager when they are the same class and name the same
     * target path, so a transaction manager can join the second to a branch started on the first.
     */
    public boolean isSameRM(XAResource xares) throws XAException {
        checkSupportsTransaction();

        if (xares == null) {
            return false;
        }
        
        if (this == xares) {
            return true;
        }
        
        if (xares.getClass() != this.getClass()) {
            return false;
        }
        
        if (!((FileConnection)xares).targetFilePath.equals(this.targetFilePath)) {
            return false;
        }
        
        return true;
    }

    /**
     * TMNOFLAGS requires no transaction in progress and creates the branch marker file. TMJOIN
     * only checks that a marker exists, and TMRESUME reaches resume, which throws
     * UnsupportedOperationException; both take over the state only when none is current.
     */
    public void start(Xid xid, int flags) throws XAException {
        checkSupportsTransaction();
        checkNotClosed();
        XATransactionStart tx = new XATransactionStart(xid);
        
        switch (flags) {
        case XAResource.TMNOFLAGS:
            checkTransactionNotProceeding();
            tx.init();
            this.state = tx;
            return;
        case XAResource.TMJOIN:
            tx.join();
            if (this.state == this.initialState) {
                this.state = tx;
            }
            return;
        case XAResource.TMRESUME:
            tx.resume();
            if (this.state == this.initialState) {
                this.state = tx;
            }
            return;
        default:
            throw new XAException(XAException.XAER_INVAL);
        }
    }

    /**
     * Does nothing when no branch is current, e.g. a second end for the same xid. Otherwise the
     * flag is applied and the state goes back to direct access in every case, including an invalid
     * flag or an unsupported suspend, so later writes go to the target rather than the branch's
     * data file.
     */
    public void end(Xid xid, int flags) throws XAException {
        checkSupportsTransaction();
        checkNotClosed();

        if (this.state == this.initialState) {
            return;
        }
        
        if (!(this.state instanceof XATransactionStart)) {
            throw new IllegalStateException(
                Messages.getString("FileConnection.5") + this.state + Messages.getString("FileConnection.6")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        try {
            XATransactionStart tx = (XATransactionStart)this.state;
            switch (flags) {
            case XAResource.TMSUSPEND:
                tx.suspend();
                break;
            case XAResource.TMSUCCESS:
                tx.success();
                break;
            case XAResource.TMFAIL:
                tx.fail();
                break;
            default:
                throw new XAException(XAException.XAER_INVAL);
            }
        } finally {
            this.state = this.initialState;
        }
    }
    
    /**
     * Must run after end, with no state current. The branch is rebuilt from its marker file, so
     * prepare may run on a different connection from the one that wrote. A read-only branch
     * returns XA_RDONLY and leaves direct access; otherwise the prepared branch stays current for
     * commit or rollback.
     */
    public int prepare(Xid xid) throws XAException {
        checkSupportsTransaction();
        checkNotClosed();
        checkTransactionNotProceeding();
        
        XATransactionProcess tx = new XATransactionProcess(xid);
        if (tx.prepare()) {
            this.state = tx;
            return XAResource.XA_OK;
        } else {
            this.state = this.initialState;
            return XAResource.XA_RDONLY;
        }
    }
    
    /**
     * Without an earlier prepare on this connection, the branch is rebuilt from its marker file.
     * A one-phase commit prepares it inside commit; a two-phase commit follows a prepare that may
     * have run on another connection, so it is not prepared again.
     */
    public void commit(Xid xid, boolean onePhase) throws XAException {
        checkSupportsTransaction();
        checkNotClosed();
        
        XATransactionProcess tx = null;
        if (this.state == this.initialState) {
            tx = new XATransactionProcess(xid);
        } else if (this.state instanceof XATransactionProcess) {
            tx = (XATransactionProcess)this.state;
        } else {
            // An active branch that has not ended, or a local transaction, cannot be committed
            // here.
            throw new XAException(XAException.XAER_PROTO);
        }
        
        try {
            tx.commit(onePhase);
        } finally {
            this.state = this.initialState;
        }
    }
    
    /**
     * As with commit, a branch prepared elsewhere is rebuilt from its marker; a missing marker
     * surfaces as XAER_NOTA from the XATransactionProcess constructor.
     */
    public void rollback(Xid xid) throws XAException {
        checkSupportsTransaction();
        checkNotClosed();
        
        XATransactionProcess tx = null;
        if (this.state == this.initialState) {
            tx = new XATransactionProcess(xid);
        } else if (this.state instanceof XATransactionProcess) {
            tx = (XATransactionProcess)this.state;
        } else {
            throw new XAException(XAException.XAER_PROTO);
        }
        
        try {
            tx.rollback();
        } finally {
            this.state = this.initialState;            
        }
    }

    public void forget(Xid xid) throws XAException {
        
    }

    public Xid[] recover(int flag) throws XAException {
        return null;    
    }
    
        
    private void checkSupportsTransaction() {
        if (!this.supportsTX) {
            throw new IllegalStateException(
                Messages.getString("FileConnection.7")); //$NON-NLS-1$
        }
    }
    
    private void checkNotClosed() {
        if (this.state == null) {
            throw new AlreadyClosedException(Messages.getString("FileConnection.8")); //$NON-NLS-1$
        }
    }

    private void checkTransactionProceeding() {
        // Passes for any state other than initialState; callers run checkNotClosed first, so null
        // never reaches this check.
        if (this.state != this.initialState) {
            return;
        }
        throw new IllegalStateException(
            Messages.getString("FileConnection.9")); //$NON-NLS-1$
    }

    private void checkTransactionNotProceeding() {
        if (this.state == this.initialState) {
            return;
        }
        throw new IllegalStateException(
            Messages.getString("FileConnection.10") + this.state + Messages.getString("FileConnection.11")); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * Resolved once when the class loads; the directory name comes from the message bundle, and an
     * IOException leaves the result null.
     */
    private static FilePath makeTxDir() {
        FilePath result = null;
        try {
            result = new FilePath(new FilePath("/tmp"), Messages.getString("FileConnection.0")); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (IOException ignore) {
        }
        return result;
    }

    /**
     * Decides where streams read and write; the connection asks whichever state is current.
     */
    interface State {

        InputStream getInputStream() throws Exception;

        OutputStream getOutputStream(boolean append) throws Exception;
        
    }
    
    class InitialState implements State {

        public InputStream getInputStream() throws Exception {
            return fm.getInputStream(targetFilePath);
        }

        public OutputStream getOutputStream(boolean append) throws Exception {
            return fm.getOutputStream(targetFilePath, append, null);
        }
        
    }
    
    /**
     * Created fresh by each begin. tmpFilePath stays null until the first write, so reads before
     * any write see the target and reads after it see the scratch copy.
     */
    class LocalTransactionStart implements State {
        
        private String tmpFilePath = null;
        private long timestamp = 0;
        
        public InputStream getInputStream() throws Exception {
            if (this.tmpFilePath == null) {
                return fm.getInputStream(targetFilePath);
            } else {
                return fm.getInputStream(this.tmpFilePath);
            }
        }

        /**
         * Example: with an existing target and append true, the target is copied into the scratch
         * file and writing continues after its contents; with append false, or with no target, the
         * scratch file starts empty. Later calls skip this block and reopen the same scratch file.
         */
        public OutputStream getOutputStream(boolean append) throws Exception {
            if (this.tmpFilePath == null) {
                // check existence of the target file
                // if it does not exist, timestamp is 0,
                // and ignore file copying.
                try {
                    this.timestamp =
                        fm.getLastModified(targetFilePath);
                } catch (FileNotFoundException ignore) {
                }
                String path =
                    new FilePath(TX_DIR, Messages.getString("FileConnection.12") + GID.nextID()).toString(); //$NON-NLS-1$
                if (this.timestamp > 0 && append) {
                    fm.cp(targetFilePath, path);
                }
                this.tmpFilePath = path;

                // There may be an already created stream without committing or rollingback,
                // so they are closed here.
                // In short, the InputStream only can prior to the OutputStream.
                closeInputStream();
            }
            return fm.getOutputStream(this.tmpFilePath, append, null);
        }
        
        /**
         * Returns false when the transaction never wrote, closing only the input stream and
         * leaving the target untouched. Otherwise the output stream opened in this transaction
         * must still be held; it is closed before the scratch copy overwrites the target, and the
         * scratch file is removed afterwards.
         */
        boolean commit() throws Exception {
            if (this.tmpFilePath == null) {
                closeInputStream();
                return false;
            }
            Assert.notNull(out, Messages.getString("FileConnection.13")); //$NON-NLS-1$
            closeOutputStream();
            fm.cp(this.tmpFilePath, targetFilePath, OVERWRITE_OPTION);
            fm.rm(this.tmpFilePath);
            return true;
        }
        
        /**
         * Only the scratch copy is discarded; the target was never written during the transaction,
         * so nothing needs restoring.
         */
        boolean rollback() throws Exception {
            if (this.tmpFilePath == null) {
                closeInputStream();
                return false;
            }
            
            Assert.notNull(out, Messages.getString("FileConnection.14")); //$NON-NLS-1$
            closeOutputStream();
            fm.rm(this.tmpFilePath);
            return true;
        }
        
    }
    
    /**
     * Base for the XA branch states: it derives four sibling paths in TX_DIR from the xid string,
     * a separator and a bundle suffix, so any connection given an Xid with the same string form
     * computes the same files. Streams are rejected here, so a prepared branch cannot be read or
     * written.
     */
    class XATransaction implements State {

        private final Xid xid;
        
        private final String xidString;
        
        private final String xaFilePathString;
        
        private final String dataFilePathString;

        private final String origFilePathString;
        
        private final String lockFilePathString;
        
        XATransaction(Xid xid) throws XAException {
            this.xid = xid;
            this.xidString = xid.toString();
            
            try {
                this.xaFilePathString = getFilePathString(Messages.getString("FileConnection.15")); //$NON-NLS-1$
                this.dataFilePathString = getFilePathString(Messages.getString("FileConnection.16")); //$NON-NLS-1$
                this.origFilePathString = getFilePathString(Messages.getString("FileConnection.17")); //$NON-NLS-1$
                this.lockFilePathString = getFilePathString(Messages.getString("FileConnection.18")); //$NON-NLS-1$
            } catch (IOException ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
        }
        
        Xid getXid() {
            return this.xid;
        }
        
        String getFilePathString(String suffix) throws IOException {
            return
                new FilePath(TX_DIR, xidString + Messages.getString("FileConnection.19") + suffix).toString(); //$NON-NLS-1$
        }
        
        String getXAFilePathString() {
            return this.xaFilePathString;
        }

        String getDataFilePathString() {
            return this.dataFilePathString;
        }

        String getOrigFilePathString() {
            return this.origFilePathString;
        }
        
        String getLockFilePathString() {
            return this.lockFilePathString;
        }
        
        public InputStream getInputStream() throws Exception {
            throw new UnsupportedOperationException();
        }

        public OutputStream getOutputStream(boolean append) throws Exception {
            throw new UnsupportedOperationException();
        }
        
    }
    
    /**
     * The active phase between start and end: reads prefer the branch data file, and the first
     * write records the marker contents and seeds the data file.
     */
    class XATransactionStart extends XATransaction {
        
        XATransactionStart(Xid xid) throws XAException {
            super(xid);
        }
        
        /**
         * createNewFile returning false means the marker already exists because another start used
         * the same xid, which is reported as XAER_DUPID; any other failure is XAER_RMERR.
         */
        void init() throws XAException {
            try {
                if (fm.createNewFile(getXAFilePathString())) {
                    return;
                }
            } catch (Exception ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
            throw new XAException(XAException.XAER_DUPID);
        }
        
        /**
         * A missing marker means no branch was started for this xid, reported as XAER_NOTA.
         */
        void join() throws XAException {
            try {
                if (fm.exists(getXAFilePathString())) {
                    return;
                }
            } catch (Exception ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
            throw new XAException(XAException.XAER_NOTA);
        }
        
        void resume() throws XAException {
            throw new UnsupportedOperationException(Messages.getString("FileConnection.20")); //$NON-NLS-1$
        }
        
        void suspend() throws XAException {
            throw new UnsupportedOperationException(Messages.getString("FileConnection.21")); //$NON-NLS-1$
        }
        
        /**
         * Both outcomes are no-ops; whether the branch's writes apply is decided only by prepare,
         * commit and rollback.
         */
        void fail() throws XAException {
        }

        void success() throws XAException {
        }

        /**
         * Falls back to the target while the data file does not exist, i.e. before the first
         * write.
         */
        @Override
        public InputStream getInputStream() throws Exception {            
            String dataPath = getDataFilePathString();
            try {
                return fm.getInputStream(dataPath);
            } catch (FileNotFoundException ignore) {
            }
            return fm.getInputStream(targetFilePath);
        }

        @Override
        public OutputStream getOutputStream(boolean append) throws Exception {
            // An absent data file marks the first write in this branch. Example: with the target
            // present at modified time T, the marker records the target path and T, the target is
            // copied to the data file, and the returned stream writes into that copy; with no
            // target, the marker holds only the path and nothing is copied.
            String dataPath = getDataFilePathString();
            if (!fm.exists(dataPath)) {
                XAProperties xaProps = new XAProperties();
                xaProps.setTargetPath(targetFilePath);

                DSFile target = null;
                try {
                    target = fm.getFileFor(targetFilePath);
                } catch (FileNotFoundException ignore) {
                }
                
                if (target != null) {
                    xaProps.setTargetTimestamp(target.getModified());
                }
                
                OutputStream out = null;
                try {
                    out = fm.getOutputStream(getXAFilePathString());
                    xaProps.store(out, Messages.getString("FileConnection.22")); //$NON-NLS-1$
                } finally {
                    if (out != null) {
                        out.close();
                    }
                }
                
                if (target != null) {
                    fm.cp(targetFilePath, dataPath);
                }
                
                // There may be an already created stream without committing or rollingback,
                // so they are closed here.
                // In short, the InputStream only can prior to the OutputStream.
                closeInputStream();
            }
            return fm.getOutputStream(dataPath, append, null);
        }
        
    }
    
    /**
     * The phase after end, rebuilt from the marker file on whichever connection runs prepare,
     * commit or rollback. prepared records whether this instance already ran prepare, so a
     * one-phase commit runs it at most once.
     */
    class XATransactionProcess extends XATransaction {
        
        private final String target;
        
        private final long timestamp;
        
        private boolean prepared = false;
        
        /**
         * A missing marker means this resource does not know the xid, reported as XAER_NOTA; any
         * other read or parse failure becomes XAER_RMERR.
         */
        XATransactionProcess(Xid xid) throws XAException {
            super(xid);

            try {
                XAProperties xaProps = new XAProperties();
                
                InputStream in = null;
                try {
                    in = fm.getInputStream(getXAFilePathString());
                    xaProps.load(in);
                } finally {
                    if (in != null) {
                        in.close();
                    }
                }
                
                this.target = xaProps.getTargetPath();
                this.timestamp = xaProps.getTargetTimestamp();
            } catch (FileNotFoundException ignore) {
                throw new XAException(XAException.XAER_NOTA);
            } catch (Exception ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
        }
        
        /**
         * Returns false, after removing the marker, when the branch never wrote. Otherwise the
         * target must still be as the first write found it: the same modified time if it existed
         * then, still absent if it did not. Example: recorded time 1000 and current time 2000 give
         * XA_RBROLLBACK with all branch files removed. On success the current target is copied to
         * the original file, so a failed one-phase commit can restore it.
         */
        boolean prepare() throws XAException {
            try {
                closeOutputStream();
                
                if (!fm.exists(getDataFilePathString())) {
                    fm.rm(getXAFilePathString());
                    return false;
                }
                
                if (this.timestamp > 0) {
                    try {
                        if (this.timestamp != fm.getLastModified(this.target)) {
                            throw rolledBack(Messages.getString("FileConnection.23")); //$NON-NLS-1$
                        }
                    } catch (FileNotFoundException ignore) {
                        throw rolledBack(Messages.getString("FileConnection.24")); //$NON-NLS-1$
                    }
                    fm.cp(this.target, getOrigFilePathString());
                } else {
                    if (fm.exists(this.target)) {
                        throw rolledBack(Messages.getString("FileConnection.25")); //$NON-NLS-1$
                    }
                }
            } catch (XAException ex) {
                throw ex;
            } catch (Exception ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
            this.prepared = true;
            return true;
        }
        
        /**
         * Cleans up first so a rolled-back branch leaves no files behind; it returns the exception
         * rather than throwing it, and callers throw the result.
         */
        private XAException rolledBack(String message) throws XAException {
            cleanup();
            XAException xae = new XAException(message);
            xae.errorCode = XAException.XA_RBROLLBACK;
            return xae;
        }
        
        void commit(boolean onePhase) throws XAException {
            try {
                closeOutputStream();

                if (!prepared && onePhase) {
                    if (!prepare()) {
                        return;
                    }
                }
            } catch (XAException ex) {
                throw ex;
            } catch (Exception ex) {
                XAException xae = new XAException(XAException.XAER_RMERR);
                xae.initCause(ex);
                throw xae;
            }
            
            try {
                fm.cp(getDataFilePathString(), this.target, OVERWRITE_OPTION);
            } catch (Exception ex) {
                // On a failed copy, a one-phase commit puts the target back: it removes the target
                // if none existed at the first write (timestamp at most 0), otherwise copies the
                // original file back, then cleans up and reports XA_RBROLLBACK. If that restore
                // fails too, or the commit was two-phase, the code stays XAER_RMERR and the branch
                // files are not removed.
                int code = XAException.XAER_RMERR;
                
                if (onePhase) {
                    // restore the original state of the target and report a rollback
                    try {
                        DSFile targetFile = null;
                        try {
                            targetFile = fm.getFileFor(this.target);
                        } catch (FileNotFoundException ignore) {
                        }
                        
                        if (this.timestamp <= 0) {
                            if (targetFile != null) {
                                fm.rm(this.target);
                            }
                        } else {
                            fm.cp(getOrigFilePathString(), this.target, OVERWRITE_OPTION);
                        }
                        cleanup();
                        code = XAException.XA_RBROLLBACK;
                    } catch (Exception ignore) {
                    }
                }
                
                XAException xae = new XAException(code);
                xae.initCause(ex);
                throw xae;
            }
            cleanup();
        }
        
        void rollback() throws XAException {
            cleanup();
        }
        
        /**
         * Each removal has its own try, so one failure does not stop the rest, and errors from
         * these steps are dropped.
         */
        void cleanup() throws XAException {
            try {
                closeOutputStream();
            } catch (Exception ignore) {
            }
        
            try {
                fm.rm(getOrigFilePathString());
            } catch (Exception ignore) {
            }

            try {
                fm.rm(getDataFilePathString());
            } catch (Exception ignore) {
            }

            try {
                fm.rm(getXAFilePathString());
            } catch (Exception ignore) {
            }
        }
        
    }

}
