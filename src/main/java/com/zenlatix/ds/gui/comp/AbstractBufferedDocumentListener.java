/*
 * Debounces document edits, so that the document's text is pushed to setValue only after a short
 * quiet period. Each insert, remove or change event records itself as lastEvent and replaces the
 * running MonitorThread with a new one. That thread polls until its event is superseded, a stop is
 * requested, or BUFFERED_MILLIS pass. It then runs update on the Swing event thread, which reads
 * the whole text unless an IME composition is in progress.
 */
package com.zenlatix.ds.gui.comp;

import com.zenlatix.ds.gui.comp.fieldeditor.DocumentUtil;

import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * <p>
 * <B>Description:</B>
 * DocumentListener implementation
 * </p>
 * <p>
 * IME Key入力中は通知・更新しない。<br>
 * IME Key入力が終了したら、すぐに通知・更新する。
 * </p>
 * <p>
 * 入力中はBUFFERED_MILLISで指定した時間だけ通知・更新しない。<br>
 * その後、入力がない場合のみに通知・更新する。
 * </p>
 */
public abstract class AbstractBufferedDocumentListener implements DocumentListener {

    /**
     * The quiet period is checked only every INTERVAL_MILLIS, so an update lands roughly 500–600
     * ms after the last event.
     */
    public static final long BUFFERED_MILLIS = 500;
    public static final int INTERVAL_MILLIS = 100;

    /** 最後のイベント。 */
	private DocumentEvent lastEvent;

    /** 監視用スレッド。 */
	private MonitorThread thread;

	public void changedUpdate(DocumentEvent evt) {
		changed(evt);
	}

	public void insertUpdate(DocumentEvent evt) {
		changed(evt);
	}

	public void removeUpdate(DocumentEvent evt) {
		changed(evt);
	}

    /** 
     * 直ちに値の更新を行おうとする (for action)<br>
     */
    public void forceToUpdate() {
        // The reference is dropped without stopping the thread; that thread exits on its own once
        // update clears lastEvent, because its event no longer matches.
        if (thread != null && thread.isAlive()) {
            thread = null;
        }
        if (lastEvent != null) {
            update();
        }
    }

	/** 
     * 本Listenerの終了処理を行う。<br>
     * GUIの終了処理から呼び出す。<br>
	 */
	public void dispose() {
        // Stopping the current monitor keeps an update from being scheduled after the GUI is gone.
        if (thread != null) {
            thread.requestStop();
        }
	}

	/**
	 * Receives the document's full text, from offset 0 to its length.
	 */
	protected abstract void setValue(String value);
    protected void afterUpdated() {}
    
    /** イベント受付。 */
	private void changed(DocumentEvent evt) {
		// lastEvent must be set before the new thread starts, so any older thread still polling
		// sees a different event and quits.
		lastEvent = evt;
        if (thread != null && thread.isAlive()) {
            thread.requestStop();
        }
        thread = new MonitorThread(evt);
        thread.start();
	}

    /**
     * 値の反映。
     */
    private synchronized void update() {

        if (lastEvent == null) { // for forceToUpdate
            return;
        }

        Document document = lastEvent.getDocument();
        try {
            // Returning here leaves lastEvent set, so the next event or forceToUpdate retries once
            // the composition ends.
            if (DocumentUtil.isIMEConverting(document)) {
                return;
            }
            setValue(document.getText(0, document.getLength()));
            afterUpdated();
        } catch (BadLocationException ble) {
        }
        // Cleared even when getText failed, so a failed read is not retried.
        lastEvent = null;
    }

    
    private class MonitorThread extends Thread {
        private final DocumentEvent event;
        private boolean stopRequested;
    
        MonitorThread(DocumentEvent evt) {
            event = evt;
        }
        
        void requestStop() {
            stopRequested = true;
        }

        public void run() {
            boolean result = false;
            long lastEventMills = System.currentTimeMillis();
            while (!stopRequested) {
                // A newer event or an earlier update has replaced lastEvent, so this thread's
                // event is stale.
                if (event != lastEvent) { // another event fired
                    result = false;
                    break;
                }
                long currentMills = System.currentTimeMillis();
                if (currentMills - lastEventMills > BUFFERED_MILLIS) {
                    result = true;
                    break;
                }
                try {
                    sleep(INTERVAL_MILLIS);
                } catch (InterruptedException e) {
                    result = false;
                    break;
                }
            }
            if (result) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        update();
                    }
                });
            }            
        }
    }
}
