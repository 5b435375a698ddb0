package com.zenlatix.ds.studio.fo.explorer;

import com.zenlatix.ds.common.io.DSFile;
import com.zenlatix.ds.studio.common.datatransfer.DSFileListSelection;
import com.zenlatix.ds.studio.common.explorer.AbstractExplorerFileListViewPanel;
import com.zenlatix.ds.studio.common.explorer.ExplorerFile;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.zenlatix.ds.studio.common.explorer.actions.AbstractShowPropertiesAction;
import com.zenlatix.ds.studio.common.explorer.actions.RefreshFromPopupAction;

import java.awt.Component;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;

/**
 * Panel contains list view and details view of files. Show a popup menu for this panel and
 * list containing the files. This panel can be the source and target of DnD operations.
 * 
 */
class ExplorerFileListViewPanel extends AbstractExplorerFileListViewPanel
{

	/** Source to start DnD operations for the list. */
	private DragSource dragSource;


	/** Action to show the properties of the current directory. */
	private ShowCurrentDirectoryPropertiesAction showCurrentDirectoryPropertiesAction = new ShowCurrentDirectoryPropertiesAction();

	/** Action to refresh the current directory. */
	private RefreshFromPopupAction refreshFromPopupAction;



	/**
	 * Constructor.
	 * 
	 * @param explorer
	 *            DSFileExplorer that this panel is being used by.
	 */
	ExplorerFileListViewPanel( DSFileExplorer explorer )
	{
		super( explorer.getStudioContext(), explorer );

		// The popup refresh action is bound to manager, which the super constructor sets, so it
		// must be created after super returns.
		this.refreshFromPopupAction = new RefreshFromPopupAction( manager );
	}



	///////////////////////////////////////////////////////////////////
	/////////////////////////   Popup Menus   /////////////////////////
	///////////////////////////////////////////////////////////////////

	/*
	 * Create a popup menu to be show for the panel that contains the list.
	 * @param invoker The component that show the popup.
	 */
	protected void showGeneralPopupMenu( Component invoker, int x, int y )
	{
		// Menu entries come from the manager's shared action map by key, so the popup reuses the
		// same enabled state as the explorer's main actions.
		ActionMap am = manager.getManagerActionMap();

		JPopupMenu popupMenu = new JPopupMenu();

		popupMenu.add( createViewMenu() );
		popupMenu.add( new JMenuItem( refreshFromPopupAction ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "paste" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( createNewMenu() );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "upload" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( showCurrentDirectoryPropertiesAction ) );

		// The popup is rebuilt on every call, so items always reflect the current action map.
		popupMenu.show( invoker, x, y );
	}



	/*
	 * Create a popup menu to be show for a file in the list.
	 * @param invoker The component that show the popup.
	 */
	protected void showFilePopupMenu( Component invoker, int x, int y )
	{
		// Shown when the click is over a file; entries act on the manager's current selection
		// rather than on the clicked point.
		ActionMap am = manager.getManagerActionMap();

		JPopupMenu popupMenu = new JPopupMenu();

		popupMenu.add( new JMenuItem( am.get( "openFile" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "cut" ) ) );
		popupMenu.add( new JMenuItem( am.get( "copy" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "delete" ) ) );
		popupMenu.add( new JMenuItem( am.get( "rename" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "lock" ) ) );
		popupMenu.add( new JMenuItem( am.get( "unlock" ) ) );
		popupMenu.addSeparator();
		popupMenu.add( new JMenuItem( am.get( "download" ) ) );
		popupMenu.addSeparator();

		popupMenu.add( new JMenuItem( am.get( "showProperties" ) ) );

		popupMenu.show( invoker, x, y );
	}



	/**
	 * Create the View menu.
	 * 
	 * @return The View menu.
	 */
	private JMenu createViewMenu()
	{
		ActionMap am = manager.getManagerActionMap();

		JMenu viewMenu = new JMenu( ResourceManager.getString( Res.MENU_VIEW ) );
		viewMenu.setMnemonic( ResourceManager.getMnemonic( Res.MENU_VIEW_MNEMONIC ) );
		viewMenu.add( new JMenuItem( am.get( "changeToListView" ) ) );
		viewMenu.add( new JMenuItem( am.get( "changeToDetailsView" ) ) );

		return viewMenu;
	}



	/**
	 * Create the New menu.
	 * 
	 * @return The New menu.
	 */
	private JMenu createNewMenu()
	{
		ActionMap am = manager.getManagerActionMap();

		JMenu newMenu = new JMenu( ResourceManager.getString( Res.MENU_FILE_NEW ) );
		newMenu.setMnemonic( ResourceManager.getMnemonic( Res.MENU_FILE_NEW_MNEMONIC ) );
		newMenu.add( new JMenuItem( am.get( "createNewDirectory" ) ) );
		newMenu.addSeparator();
		newMenu.add( new JMenuItem( am.get( "createNewTextFile" ) ) );
		newMenu.add( new JMenuItem( am.get( "createNewXmlFile" ) ) );

		return newMenu;
	}



	/////////////////////////////////////////////////////////////
	///////////////////////////   DnD   /////////////////////////
	/////////////////////////////////////////////////////////////

	/*
	 * Register the JList for the list view as the source and target of DnD operations.
	 * @param list The JList for the list view.
	 */
	protected void setupDnDForList( JList list )
	{
		// Both views share one lazily created DragSource, which the gesture listener also uses to
		// start the drag.
		getDragSource().createDefaultDragGestureRecognizer( list, DnDConstants.ACTION_COPY_OR_MOVE,
				new ExplorerFileListViewPanelDragGestureListener() );
		// Creating the DropTarget registers it with the list; no reference needs to be kept.
		new DropTarget( list, new ExplorerFileListViewPanelDropTargetListener() );
	}



	/**
	 * Register the JTable for the details view as the source and target of DnD operations.
	 * 
	 * @param table
	 *            The JTable for the details view.
	 */
	protected void setupDnDForTable( JTable table )
	{
		getDragSource().createDefaultDragGestureRecognizer( table, DnDConstants.ACTION_COPY_OR_MOVE,
				new ExplorerFileListViewPanelDragGestureListener() );
		new DropTarget( table, new ExplorerFileListViewPanelDropTargetListener() );
	}



	/**
	 * Get the source for DnD operations that are started on JList containing the files.
	 * 
	 * @return The source for DnD operations.
	 */
	private DragSource getDragSource()
	{
		// Created on first use; dragGestureRecognized reads the field directly, which works only
		// because a setup method has called this first.
		if ( dragSource == null )
			dragSource = new DragSource();

		return dragSource;
	}



	/**
	 * Get the file at the given point in the list. The point has to be in the same coordinate as
	 * JList or JTable.
	 * 
	 * @param p
	 *            The point where the click occurs.
	 * @return The file at the given point in the current view in the list panel.
	 */
	private StudioFile getFileAt( Point p )
	{
		StudioFile file = null;

		// Only the view currently shown is consulted; if neither view matches, null is returned.
		if ( currentViewPanel.equals( listViewPanel ) )
		{
			// locationToIndex returns the nearest cell, not only a cell containing the point, so
			// callers check isOverFileName first.
			int index = fileList.locationToIndex( p );
			file = (StudioFile) fileList.getModel().getElementAt( index );
		}
		else if ( currentViewPanel.equals( detailsViewPanel ) )
		{
			// rowAtPoint gives -1 outside the rows; callers rely on isOverFileName to avoid that
			// case.
			int row = detailsTable.rowAtPoint( p );
			// the file itself is held in the first column
			file = (StudioFile) detailsTable.getValueAt( row, 0 );
		}

		return file;
	}



	/*
	 * Get the DSFileExplorer that this panel is being used by.
	 * @return The DSFileExplorer that this panel is being used by.
	 */
	private DSFileExplorer getExplorer()
	{
		// Valid because the constructor passes the DSFileExplorer itself as the manager.
		return (DSFileExplorer) manager;
	}


	// ///////////////////////////////////////////////////////////
	// /////////////////////   Inner classes   ///////////////////
	// ///////////////////////////////////////////////////////////

	/** To start a DnD operation for files. */
	private class ExplorerFileListViewPanelDragGestureListener implements DragGestureListener
	{
		public void dragGestureRecognized( DragGestureEvent event )
		{
			Point p = event.getDragOrigin();
			// Drags that start on blank space or outside a file name are ignored.
			if ( isOverFileName( p ) )
			{
				StudioFile file = getFileAt( p );

				DSFile[] files = getDSFilesToDrag( file );

				dragSource.startDrag( event, DragSource.DefaultMoveDrop, new DSFileListSelection(
						files ), new ExplorerFileListViewPanelDragSourceListener() );
			}
		}



		/**
		 * Get the files that will be DnDed.
		 * 
		 * @param file
		 *            The file under the mouse pointer when the click occurred.
		 * @return The files that will be DnDed.
		 */
		private DSFile[] getDSFilesToDrag( StudioFile file )
		{
			// Dragging an unselected file replaces the selection with that file alone; dragging a
			// selected one carries the whole selection.
			if ( !isSelected( file ) )
				manager.setSelectedFiles( new StudioFile[]
				{ file } );

			StudioFile[] files = manager.getSelectedFiles();
			List list = new ArrayList();

			for ( int i = 0, length = files.length; i < length; i++ )
			{
				// Every selected file is assumed to be an ExplorerFile; any other StudioFile would
				// throw ClassCastException.
				ExplorerFile expFile = (ExplorerFile) files[i];
				list.add( expFile.getDSFile() );
			}

			return (DSFile[]) list.toArray( new DSFile[0] );
		}



		/**
		 * Check whether the given file is selected.
		 * 
		 * @param file
		 *            The file to be checked.
		 * @return Whether the given file is selected.
		 */
		private boolean isSelected( StudioFile file )
		{
			StudioFile[] selected = manager.getSelectedFiles();

			// A null or empty selection means the file is not selected.
			if ( selected == null || selected.length == 0 )
				return false;

			boolean includedAsSelected = false;
			for ( int i = 0; i < selected.length; i++ )
			{
				// Compared with equals, so a distinct object for the same file still counts as
				// selected.
				includedAsSelected = selected[i].equals( file );
				if ( includedAsSelected )
					break;
			}

			return includedAsSelected;
		}

	}


	/** Called on DnD operation events from the source of the operations. */
	private class ExplorerFileListViewPanelDragSourceListener extends DragSourceAdapter
	{} // empty



	/** To accept DnD operations into the list panel. */
	private class ExplorerFileListViewPanelDropTargetListener extends DropTargetAdapter
	{
		public void dragEnter( DropTargetDragEvent event )
		{
			// Every action is accepted while dragging; the real checks happen in drop.
			event.acceptDrag( DnDConstants.ACTION_COPY_OR_MOVE ); // accept all actions
		}



		public void dragOver( DropTargetDragEvent event )
		{
			event.acceptDrag( DnDConstants.ACTION_COPY_OR_MOVE ); // accept all actions
		}



		public void drop( DropTargetDropEvent event )
		{
			Point dropPoint = event.getLocation();

			try
			{
				Transferable tr = event.getTransferable();

				// Files dragged from an explorer are moved into a directory under the pointer;
				// files dragged from the OS are uploaded into the current directory.
				if ( tr.isDataFlavorSupported( DSFileListSelection.dsFileListFlavor ) )
				{ // StudioFiles
					// Returning without acceptDrop or dropComplete leaves the drop rejected.
					if ( !isOverFileName( dropPoint ) )
					{
						return; // don't accept if it's about to drop outside of files
					}

					StudioFile destFile = getFileAt( dropPoint ); // can be a directory
					// Dropping onto a plain file is refused, since only directories can receive a
					// move.
					if ( destFile == null || !destFile.isDirectory() )
					{
						return; // don't accept if it's about to drop outside of directories
					}

					// The drop must be accepted before the transfer data is read.
					event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );

					List dsFileList = (List) tr.getTransferData( DSFileListSelection.dsFileListFlavor );
					StudioFile[] files = getStudioFilesToMove( dsFileList );

					// Each dragged DSFile is wrapped in a new ExplorerFile, so the move works on
					// fresh objects rather than the originals.
					getExplorer().move( files, destFile );

					event.dropComplete( true );
				}
				else if ( tr.isDataFlavorSupported( DataFlavor.javaFileListFlavor ) )
				{ // files
					event.acceptDrop( DnDConstants.ACTION_COPY_OR_MOVE );

					List localFileList = (List) tr.getTransferData( DataFlavor.javaFileListFlavor );
					// OS files go to the directory being shown, wherever the pointer is.
					StudioFile destDir = manager.getCurrentDirectory();

					getExplorer().upload( (File[]) localFileList.toArray( new File[0] ), destDir );

					event.dropComplete( true );
				}
			}
			catch ( UnsupportedFlavorException ufe )
			{} // do nothing

			catch ( IOException ioe )
			{} // do nothing
		}



		/**
		 * Get the files that will be moved.
		 * 
		 * @param dsFileList
		 *            The files that will be moved.
		 * @return The files that will be moved.
		 */
		private StudioFile[] getStudioFilesToMove( List dsFileList )
		{
			List list = new ArrayList();
			Iterator it = dsFileList.iterator();

			while ( it.hasNext() )
			{
				DSFile dsFile = (DSFile) it.next();
				// One ExplorerFile per DSFile, in the list's order; an empty list gives an empty
				// array.
				list.add( new ExplorerFile( dsFile ) );
			}

			return (StudioFile[]) list.toArray( new StudioFile[0] );
		}

	}



	/** To show the properties of the current directory. */
	private class ShowCurrentDirectoryPropertiesAction extends AbstractShowPropertiesAction
	{
		public void actionPerformed( ActionEvent event )
		{
			// Acts on the directory being shown, not on any selected file.
			StudioFile dir = manager.getCurrentDirectory();
			getExplorer().launchPropertiesDialog( dir );
		}
	}

}
