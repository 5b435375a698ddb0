/*
 * Base panel for action fields that shows one right-aligned button built from the holder's
 * ActionConstraint and reports action outcomes in dialogs. The constructor reads the constraint,
 * asks the subclass for a holder event listener and a button listener, registers the first with
 * the value holder and attaches the second to the button; dispose unregisters the event listener.
 * Callback events reach DefaultActionResultListener, which turns the DialogResponse into a success
 * or error dialog on the Swing event thread, using the StudioService found through the services
 * passed to init.
 */
package com.zenlatix.ds.studio.pe.editor;

import com.zenlatix.ds.common.dp.action.DialogResponse;
import com.zenlatix.ds.common.dp.connection.ConfigEvent;
import com.zenlatix.ds.common.dp.constraint.ActionConstraint;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.Serviceable;
import com.zenlatix.ds.gui.comp.form.FormUtil;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.gui.core.Disposable;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.studio.pe.PropertyEventListener;
import com.zenlatix.ds.studio.pe.PropertyValueHolder;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * An editor component to handle action request.  It basically nothing but 
 * a button or a link button.
 * 
 *
 */
public abstract class ActionFieldEditor extends JPanel
        implements Serviceable, Disposable {

    private final PropertyValueHolder valueHolder;
    private final PropertyEventListener listener;
    private final ActionConstraint constraint;
    /**
     * Read once at construction; it gates only the success dialog, while error dialogs are shown
     * regardless.
     */
    private final boolean showResultDialog;
    /**
     * Stays null until init; the dialog runnables dereference it, so init must run before any
     * action result is shown.
     */
    private Services services;

    public ActionFieldEditor(PropertyValueHolder valueHolder) throws Exception {
        Assert.notNull(valueHolder, "PropertyValueHolder");
        this.valueHolder = valueHolder;
        this.constraint = (ActionConstraint) valueHolder.getConstraint();
        this.showResultDialog = constraint.getShowResultDialog();
        // Both abstract factory methods run inside this constructor, before any subclass
        // constructor body, so subclass fields are not yet assigned when they execute.
        this.listener = createPropertyEventListener();
        // A null listener means the subclass wants no holder events; dispose checks the same
        // condition before unregistering.
        if (listener != null) {
            valueHolder.addEventListener(listener);
        }
        
        JComponent button = toEditorComponent(valueHolder);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        // Glue ahead of the button pushes it to the right edge of the panel.
        add(Box.createHorizontalGlue());
        add(button);
    }

    public void init(Services services) throws Exception {
        Assert.notNull(services, "Services");
        this.services = services;
    }

    public void dispose() throws Exception {
        if (listener != null) {
            valueHolder.removeEventListener(listener);
        }
    }

    protected Services getServices() {
        return services;
    }

    protected PropertyValueHolder getValueHolder() {
        return valueHolder;
    }

    protected ActionConstraint getConstraint() {
        return constraint;
    }

    private JComponent toEditorComponent(PropertyValueHolder valueHolder)
            throws Exception {
        ActionConstraint constraint = (ActionConstraint) valueHolder.getConstraint();
        // button type 0 is a link button
        JComponent component = constraint.getButtonType() == ActionConstraint.TYPE_LINK ?
                new HyperLinkButton(constraint.getLabel()) :
        	        new JButton(constraint.getLabel());
	    // Null is allowed and leaves the button with no action handler.
	    ActionListener actionListener = createButtonActionListener();
	    if (actionListener != null) {
            ((JButton) component).addActionListener(actionListener);
	    }
	
	    // Setup button with mnemonic
	    String mnemonic = constraint.getShortcut();
	    // A null or empty shortcut keeps the plain label; otherwise the label text is rebuilt with
	    // the mnemonic marked.
	    if (mnemonic != null && mnemonic.length() > 0) {
	        String buttonTextWithMnemonic =
	            FormUtil.toGUITitleString(constraint.getLabel(), mnemonic, false);
	        FormUtil.setTextWithMnemonic(component, buttonTextWithMnemonic);
	    }
	    return component;
    }

    /**
     * Create a property event listener to listen property change events.
     * 
     * @return a property event listener.
     * @throws Exception if the listener is not available.
     */
    protected abstract PropertyEventListener createPropertyEventListener()
    		throws Exception;

    /**
     * Create a button event listener to listen button events.
     * 
     * @return a button event listener.
     * @throws Exception if the listener is not available.
     */
    protected abstract ActionListener createButtonActionListener()
            throws Exception;

    /**
     * Shows a dialog for action results.
     */
    protected class DefaultActionResultListener implements PropertyEventListener {
        public void eventReceived(ConfigEvent event) {
            // Only callback events are handled; every other event type is ignored.
            switch (event.getType()) {
                case ConfigEvent.TYPE_CALLBACK:
                    DialogResponse response = (DialogResponse) event.getCallback();
                    showResultMessage(response);
                    break;
                default:
                    break;
            }
        }
    }

	private void showResultMessage(DialogResponse response) {
		final String dialogTitle = response.getTitle();
		final String dialogMessage = response.getMessage();

		// Type 0 shows the success dialog only when the constraint asks for result dialogs; type 1
		// always shows the error dialog with the response's throwable; any other type shows
		// nothing.
		switch (response.getType()) {
		case 0:
            if (showResultDialog) {
                showSucceededMessage(dialogTitle, dialogMessage);
            }
            break;
		case 1:
            showErrorMessage(dialogTitle, dialogMessage, response.getThrowable());
			break;
        default:
			break;
		}
	}

    private void showSucceededMessage(final String title, final String message) {
        // The dialog is built in a runnable posted with invokeLater, so it runs on the Swing event
        // thread whichever thread delivered the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StudioService studioService = (StudioService) services
                        .find(StudioService.class);
                studioService.showMessageDialog(title, message);
            }
        });
    }

    private void showErrorMessage(final String title, final String message,
            final Throwable t) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                StudioService studioService = (StudioService) services
                        .find(StudioService.class);
                studioService.showErrorMessageDialog(title, message, t);
            }
        });
    }
    
    /** 
     * Default listener for action request.
     */
    protected class DefaultActionRequestListener implements ActionListener {
        private final PropertyValueHolder valueHolder;

        DefaultActionRequestListener(PropertyValueHolder valueHolder) {
            this.valueHolder = valueHolder;
        }

        public void actionPerformed(ActionEvent e) {
            try {
                // The button passes no parameter; any exception from the holder becomes an error
                // dialog instead of propagating into Swing.
                valueHolder.actionPerformed(null);
            } catch (Exception ex) {
            	showErrorMessage(Res.getString(Res.ACTION_TITLE_ERROR),
            			Res.getString(Res.ACTION_MESSAGE_ERROR), ex);
            }
        }
    }
}
