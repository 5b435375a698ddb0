/*
 * Shows a one-page properties wizard for a single file inside an internal frame, and writes owner,
 * group and permission changes through the FileManager. The constructor builds the page. The host
 * must then call createDialogInternalFrame, which sets the frame field that ok and cancel dispose,
 * so using those actions before it throws NullPointerException. Apply runs apply, OK runs apply
 * and then closes, and Cancel or closing the frame only closes it. apply attempts each needed
 * change on its own, shows an error dialog for each failure and carries on, then reloads the file
 * and refreshes the page.
 */
package com.zenlatix.ds.studio.myapps.services.dialogs;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.common.kernel.modules.FileManager;
import com.zenlatix.ds.common.kernel.modules.UserManager;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.SwingResources;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.wizard.WizardDialogPane;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

public class ServicePropertiesDialog
	extends WizardDialogPane
{
	private final DataSpiderInternalFrame owner;
	private final StudioContext context;
	private final DSFile file;
	private final FileManager fileManager;
	private ServicePropertiesPage page;
	private DataSpiderInternalFrame frame;

	public ServicePropertiesDialog(
		DataSpiderInternalFrame owner,
		StudioContext context,
		DSFile file,
		FileManager fileManager,
	    UserManager userManager )
	{
		// userManager is not checked here and goes to the page as it is.
		Assert.notNull( owner, "DataSpiderInternalFrame" );
		Assert.notNull( context, "StudioContext" );
		Assert.notNull( file, "DSFile" );
		Assert.notNull( fileManager, "FileManager" );

		this.owner = owner;
		this.context = context;
		this.file = file;
		this.fileManager = fileManager;

		initGUI( userManager );
	}

    @Override
    public Dimension getPreferredSize() {
	// Fixed size, also copied onto the frame in createDialogInternalFrame before it is packed.
	return new Dimension(435, 420);
    }

	public ButtonPanel createButtonPanel()
	{
		ButtonPanel buttonPanel = new ButtonPanel();
		buttonPanel.setSizeContraint( 1 );
		buttonPanel.setBorder(
			BorderFactory.createEmptyBorder( 10, 10, 10, 10 ) );

		JButton okButton = new JButton( new OKAction() );
		okButton.setName( "FINISH" );
		// Each button is placed by its constraint string: OK as affirmative, Cancel as cancel, and
		// Apply as the alternative button.
		buttonPanel.add( okButton, "AFFIRMATIVE" );

		JButton cancelButton = new JButton( new CancelAction() );
		cancelButton.setName( "CANCEL" );
		buttonPanel.add( cancelButton, "CANCEL" );

		JButton applyButton = new JButton( new ApplyAction() );
		applyButton.setName( "APPLY" );
		// The mnemonic is the first character of the localized text.
		applyButton.setMnemonic(
			ResourceManager.getMnemonic( Res.DIALOG_BUTTON_APPLY_MNEMONIC ) );
		buttonPanel.add( applyButton, "ALTERNATIVE" );

		return buttonPanel;
	}

	public DataSpiderInternalFrame createDialogInternalFrame()
	{
		String title = ResourceManager.getString( Res.DIALOG_TITLE_SERVICE );
		// Kept in a field so that ok and cancel can dispose it later.
		frame = new DataSpiderInternalFrame( title, owner );
		frame.setFrameIcon( getStudioResources().getServiceSmallIcon() );
		// Closing the frame from its title bar goes through cancel, so changes not yet applied are
		// dropped.
		frame.addInternalFrameListener( new InternalFrameAdapter()
		{
			@Override
			public void internalFrameClosing( InternalFrameEvent e )
			{
				cancel();
			}
		} );

		Container contentPane = frame.getContentPane();
		contentPane.setLayout( new BorderLayout() );
		contentPane.add( this, BorderLayout.CENTER );
		// Components are built only after this pane sits in the frame's content pane, and the
		// frame is packed afterwards at the fixed preferred size.
		initComponents();
		frame.setPreferredSize( getPreferredSize() );
		frame.pack();

		return frame;
	}

	private void initGUI( UserManager userManager )
	{
		WizardStyle.setStyle( 0 );

		PageList model = new PageList();

		page = new ServicePropertiesPage(
			context,
			file,
		    userManager );
		// The list holds only this page, so the wizard never moves to another page.
		model.append( page );

		setPageList( model );
	}

	private void apply()
	{
		// Read from the page's current file, so after reinit it follows the reloaded file.
		String path = page.getFile().getAbsolutePath();
		// Each step runs only when the page reports a change. A failed step shows its own error
		// and does not stop the steps after it. For example, if chown fails while chmod is also
		// needed, chmod is still attempted.
		if ( page.needsChown() )
		{
			// Change owner user on success.
			try
			{
				fileManager.chown(
					path,
					page.getOwnerUser() );
			}
			catch ( Exception e )
			{
				showErrorDialog(
					ResourceManager.getString( Res.ERROR_DIALOG_TITLE ),
					ResourceManager.getString( Res.ERROR_DIALOG_CHOWN_MESSAGE ),
					e );
			}
		}
		if ( page.needsChgrp() )
		{
			// Change group on success.
			try
			{
				fileManager.chgrp(
					path,
					page.getGroup() );
			}
			catch ( Exception e )
			{
				showErrorDialog(
					ResourceManager.getString( Res.ERROR_DIALOG_TITLE ),
					ResourceManager.getString( Res.ERROR_DIALOG_CHGRP_MESSAGE ),
					e );
			}
		}
		if ( page.needsChmod() )
		{
			// Change authority on success.
			try
			{
				fileManager.chmod(
					path,
					page.getPermission() );
			}
			catch ( Exception e )
			{
				showErrorDialog(
					ResourceManager.getString( Res.ERROR_DIALOG_TITLE ),
					ResourceManager.getString( Res.ERROR_DIALOG_CHMOD_MESSAGE ),
					e );
			}
		}
		// Runs even when an earlier step failed, so the page shows the file's actual state rather
		// than the values that were entered.
		try
		{
			DSFile file = fileManager.getFileFor( path );
			page.reinit( file );
		}
		catch ( Exception e )
		{
			showErrorDialog(
				ResourceManager.getString( Res.ERROR_DIALOG_TITLE ),
				ResourceManager.getString( Res.ERROR_DIALOG_GENERAL_MESSAGE ),
				e );
		}
	}

	private void ok()
	{
		// The frame is disposed once apply returns, including when a step has failed.
		apply();
		frame.dispose();
	}

	private void cancel()
	{
		frame.dispose();
	}

	private void showErrorDialog(
		String title,
		String message,
		Throwable t )
	{
		// Parented to this pane, with the cause passed along for the error dialog.
		new ErrorDialog(
			this,
			title,
			message,
			t,
			true ).show();
	}

	private StudioResources getStudioResources()
	{
		return context.getStudioResources();
	}

	/**
	 * Uses the shared OK text from SwingResources. The Apply action takes its text from this
	 * package's bundle.
	 */
	private class OKAction
		extends AbstractAction
	{
		private OKAction()
		{
			super( SwingResources.OK_BUTTON_TEXT );
		}

		public void actionPerformed( ActionEvent e )
		{
			ok();
		}
	}

	private class CancelAction
		extends AbstractAction
	{
		private CancelAction()
		{
			super( SwingResources.CANCEL_BUTTON_TEXT );
		}

		public void actionPerformed( ActionEvent e )
		{
			cancel();
		}
	}

	private class ApplyAction
		extends AbstractAction
	{
		private ApplyAction()
		{
			super( ResourceManager.getString( Res.DIALOG_BUTTON_APPLY_TEXT ) );
		}

		public void actionPerformed( ActionEvent e )
		{
			apply();
		}
	}

}

// end of file
