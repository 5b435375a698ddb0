/*
 * Builds a non-floating Swing tool bar for a file explorer or chooser. It holds a "look in" label,
 * a combo box listing the current directory and each of its ancestors with indentation, Up and New
 * Directory buttons, and a split button that switches between list and details views. User actions
 * are passed to the FileOperationManager, which holds the current directory, the selection and the
 * view mode. The manager in turn calls directoryChanged and the enable and selection setters to
 * keep the bar in step. The constructor must load the icons before building the components,
 * because initGUI and the combo box renderer read those icon fields.
 */
package com.zenlatix.ds.studio.common.explorer;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.io.FilePath;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.StudioContext;
import com.jidesoft.swing.JideSplitButton;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collections;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.JToolBar;
import javax.swing.text.JTextComponent;

/**
 * A tool bar for navigating directories and switching the view of a file
 * explorer or chooser.
 */

public class FileOperationToolBar extends JToolBar {

  /**
   * Shared zero insets, so the icon-only buttons get no padding around their icons.
   */
  private static final Insets nomargin = new Insets( 0, 0, 0, 0 );

  protected final StudioContext context;
  protected final FileOperationManager manager;

  private JComboBox directoryComboBox;
  /**
   * Kept as a field because directoryChanged, the renderer and the action listener all reach the
   * model after construction.
   */
  private DirectoryComboBoxModel directoryComboBoxModel;

  private JButton upDirectoryButton;
  private JButton newDirectoryButton;

  // Menu Handling
  private JRadioButtonMenuItem listViewItem, detailsViewItem;

  /**
   * When true, text typed into the editable combo box is ignored rather than parsed into a path.
   */
  private boolean virtualDirectory = false;
  /**
   * Picks chooser or explorer wording for the label; it is read only while initGUI runs.
   */
  private boolean chooser = false;

  // Determine Icons

  protected Icon directoryIcon;

  protected Icon newDirectoryIcon;

  protected Icon upDirectoryIcon;

  protected Icon viewIcon;

  // Indentation in pixels per directory level in the combo box
  private static final int space = 10;

  /**
   * Constructor for the explorer tool bar.
   */
  public FileOperationToolBar( StudioContext context, FileOperationManager manager ) {
    // Delegates with chooser set to false, so the label uses the explorer texts.
    this( context, manager, false );
  }

  public FileOperationToolBar(
                              StudioContext context,
                              FileOperationManager manager,
                              boolean chooser ) {
    // Both values are checked before anything else, because loadIcons and the combo box model
    // created in initGUI dereference them at once.
    Assert.notNull( context, "StudioContext" );
    Assert.notNull( manager, "FileOperationManager" );
    this.context = context;
    this.manager = manager;
    this.chooser = chooser;
    // Icons must exist before initGUI, which puts them on the buttons and the split button.
    loadIcons();
    initGUI();
  }

  /**
   * Hook for subclasses to load additional icons.
   */
  protected void loadAdditionalIcons() {

  }

  /**
   * Returns the icon shown for the given directory.
   * 
   * @param directory
   *          the directory
   * @return the directory icon
   */
  protected Icon getDirectoryIcon( FilePath directory ) {
    // The renderer calls this for every row, so an override can give each directory its own icon;
    // the base version returns the same icon for all of them.
    return directoryIcon;
  }

  /**
   * Shows the path of the new current directory in the combo box.
   */
  public void directoryChanged( StudioFile currentDirectory ) {
    Assert.notNull( currentDirectory, "currentDirectory" );
    // Rebuilds the combo box list as the ancestor chain of the given directory and selects it.
    directoryComboBoxModel.addItem( currentDirectory );
  }

  /**
   * Enables or disables the 'Up' button.
   * 
   * @param enabled
   *          enabled.
   */
  public void setUpDirectoryButtonEnabled( final boolean enabled ) {
    upDirectoryButton.setEnabled( enabled );
  }

  /**
   * Enables or disables the 'new directory' button.
   * 
   * @param enabled
   *          enabled.
   */
  public void setNewDirectoryButtonEnabled( final boolean enabled ) {
    newDirectoryButton.setEnabled( enabled );
  }

  /**
   * Sets the directory combo box editable.
   * 
   * @param editable
   *          boolean
   */
  public void setDirectoryComboBoxEditable( final boolean editable ) {
    directoryComboBox.setEditable( editable );
  }

  /**
   * Returns the directory combo box editable state.
   * 
   * @return boolean
   */
  public boolean isDirectoryComboBoxEditable() {
    return directoryComboBox.isEditable();
  }

  public void setListViewButtonSelected() {
    // Only the radio state changes here; the manager is not told, and the ButtonGroup clears the
    // other item.
    listViewItem.setSelected( true );
  }

  public void setDetailsViewButtonSelected() {
    detailsViewItem.setSelected( true );
  }

  public void setVirtualDirectory( boolean virtualDirectory ) {
    // Read only when a String is typed into the editable combo box.
    this.virtualDirectory = virtualDirectory;
  }

  /*
   * ******************************************************************************************************************
   * Initialize and load icons *************************************
   * ******************************************************************
   * ********************************
   */

  /**
   * load icons for UI
   */
  private void loadIcons() {
    directoryIcon = context.getStudioResources().getDirectorySmallIcon();
    newDirectoryIcon = context.getStudioResources().getNewDirectorySmallIcon();
    upDirectoryIcon = context.getStudioResources().getUpDirectoryIcon();
    viewIcon = context.getStudioResources().getViewIcon();
    // Called from the constructor, so an override runs before any field initializers a subclass
    // declares.
    loadAdditionalIcons();
  }

  /*
   * ******************************************************************************************************************
   * Initialize UI components *************************************
   * ***********************************************************
   * ***********************************
   */
  /**
   * Initilalize and layout UI components
   */
  private void initGUI() {

    setFloatable( false );

    // Turns on rollover painting for the tool bar's buttons.
    putClientProperty( "JToolBar.isRollover", Boolean.TRUE );

    setBorder( null );

    // The label text and the mnemonic both depend on the chooser flag, so the two modes can show
    // different wording.
    String lookInText = chooser ? ResourceManager
        .getString( Res.LOOKIN_LABEL_TEXT_CHOOSER ) : ResourceManager
        .getString( Res.LOOKIN_LABEL_TEXT_EXPLORER );
    char lookInMnemonic = chooser ? ResourceManager
        .getMnemonic( Res.LOOKIN_LABEL_MNEMONIC_CHOOSER ) : ResourceManager
        .getMnemonic( Res.LOOKIN_LABEL_MNEMONIC_EXPLORER );

    JLabel lookInLabel = new JLabel( lookInText );
    lookInLabel.setDisplayedMnemonic( lookInMnemonic );
    lookInLabel.setAlignmentX( 0.0f );
    lookInLabel.setAlignmentY( 0.5f );
    add( lookInLabel );

    add( Box.createRigidArea( new Dimension( 5, 0 ) ) );

    directoryComboBoxModel = new DirectoryComboBoxModel();
    directoryComboBox = new JComboBox( directoryComboBoxModel );
    // Asks for lightweight keyboard navigation of the combo box popup.
    directoryComboBox.putClientProperty(
        "JComboBox.lightweightKeyboardNavigation", "Lightweight" );
    directoryComboBox.setAlignmentX( 0.0f );
    directoryComboBox.setAlignmentY( 0.5f );
    directoryComboBox.setMaximumRowCount( 8 );
    // JComboBox fires action events when its model reports a new selection, so this listener runs
    // after directoryChanged updates the model, not only when the user picks an entry.
    directoryComboBox.addActionListener( new DirectoryComboBoxActionListener() );

    directoryComboBox.setRenderer( new DirectoryComboBoxRenderer() );
    directoryComboBox.setMaximumRowCount( 8 );
    // Links the label to the combo box, so the label's mnemonic moves focus to it.
    lookInLabel.setLabelFor( directoryComboBox );
    add( directoryComboBox );

    add( Box.createRigidArea( new Dimension( 5, 1 ) ) );

    upDirectoryButton = new JButton( new ChangeToParentDirectoryAction() );
    // The action names itself "Go Up"; clearing the text leaves an icon-only button, and the name
    // appears only as the default for the action.
    upDirectoryButton.setText( null );
    upDirectoryButton.setIcon( upDirectoryIcon );
    upDirectoryButton.setToolTipText( ResourceManager
        .getString( Res.UPDIRECTORY_BUTTON_TOOLTIP ) );
    upDirectoryButton.setAlignmentX( 0.0f );
    upDirectoryButton.setAlignmentY( 0.5f );
    upDirectoryButton.setMargin( nomargin );
    upDirectoryButton.setFocusPainted( false );
    add( upDirectoryButton );

    add( createSeparator() );

    newDirectoryButton = new JButton( new NewDirectoryAction() );
    newDirectoryButton.setText( null );
    newDirectoryButton.setIcon( newDirectoryIcon );
    newDirectoryButton.setToolTipText( ResourceManager
        .getString( Res.NEWDIRECTORY_BUTTON_TOOLTIP ) );
    newDirectoryButton.setAlignmentX( 0.0f );
    newDirectoryButton.setAlignmentY( 0.5f );
    newDirectoryButton.setMargin( nomargin );
    newDirectoryButton.setFocusPainted( false );
    add( newDirectoryButton );

    add( createSeparator() );

    // A JideSplitButton is used as the JMenu that holds the two view radio items.
    JMenu viewMenu = new JideSplitButton();
    viewMenu.setIcon( viewIcon );
    viewMenu.setHorizontalAlignment( SwingConstants.LEFT );
    viewMenu.setOpaque( true );
    viewMenu.setFocusPainted( false );

    listViewItem = new JRadioButtonMenuItem();
    listViewItem.setText( ResourceManager
        .getString( Res.LISTVIEW_BUTTON_TOOLTIP ) );
    listViewItem.addActionListener( new ActionListener() {

      public void actionPerformed( ActionEvent e ) {
        // The manager switches the view first, and then the radio item is marked to match.
        manager.changeToListView();
        setListViewButtonSelected();
      }
    } );
    viewMenu.add( listViewItem );

    detailsViewItem = new JRadioButtonMenuItem();
    detailsViewItem.setText( ResourceManager
        .getString( Res.DETAILSVIEW_BUTTON_TOOLTIP ) );
    detailsViewItem.addActionListener( new ActionListener() {

      public void actionPerformed( ActionEvent e ) {
        manager.changeToDetailsView();
        setDetailsViewButtonSelected();
      }
    } );
    viewMenu.add( detailsViewItem );

    ButtonGroup viewMenuGroup = new ButtonGroup();
    viewMenuGroup.add( listViewItem );
    viewMenuGroup.add( detailsViewItem );

    // Starts with the list view checked without calling the manager, so this assumes the manager
    // also starts in list view.
    setListViewButtonSelected();

    add( viewMenu );
  }

  private JSeparator createSeparator() {
    JSeparator separator = new JSeparator( SwingConstants.VERTICAL );
    separator.setAlignmentX( 0.0f );
    separator.setAlignmentY( 0.5f );
    // A 1×16 vertical line; setting the maximum to the preferred size keeps the tool bar's layout
    // from stretching it.
    separator.setPreferredSize( new Dimension( 1, 16 ) );
    separator.setMaximumSize( separator.getPreferredSize() );
    return separator;
  }

  /*
   * ******************************************************************************************************************
   * Inner Classes *********************************************
   * ***********************************************************
   * ***********************************
   */

  /**
   * Creates, has and manages the data for the DirectoryComboBox.
   */
  private class DirectoryComboBoxModel extends AbstractListModel implements
      ComboBoxModel {

    /**
     * directories holds the chain from the root down to the selected path, depths runs parallel to
     * it, and selectedFilePath is what the closed combo box shows.
     */
    Vector directories = new Vector();
    int[] depths = null;
    FilePath selectedFilePath = null;

    DirectoryComboBoxModel() {
      // Add the current directory to the model, and make it the
      // selectedDirectory
      StudioFile currentDir = manager.getCurrentDirectory();
      // This runs inside initGUI; if the manager has no current directory yet, addItem returns and
      // the model starts empty.
      addItem( currentDir );
    }

    /**
     * Replaces the whole list rather than appending, so the combo box only ever shows one ancestor
     * chain.
     */
    void addItem( StudioFile currentDir ) {

      if ( currentDir == null )
        return;

      FilePath filePath = currentDir.getAbsoluteFilePath();

      directories.clear();

      try {
        FilePath selected = filePath;
        // Construct the directories Vector
        // by tracking each directory back to its parent
        directories = new Vector( filePath.list().size() );

        // For a path three levels below the root, /a/b/c, the loop collects /a/b/c, /a/b and /a,
        // then appends the root; reversing gives /, /a, /a/b, /a/b/c.
        while ( !filePath.isRootDirectory() ) {
          directories.addElement( filePath );
          filePath = filePath.getParentPath();

        }
        directories.addElement( filePath );

        // Reverse the directory list
        Collections.reverse( directories );

        // Depths must be rebuilt whenever directories changes, or getDepth would index the wrong
        // entries.
        calculateDepths();

        // Passing the FilePath takes the first branch of setSelectedItem and fires a
        // contents-changed event.
        setSelectedItem( selected );

      }
      catch ( Exception e ) {

        // If the path walk throws, the depths are resized to whatever entries were gathered and
        // the previous selection is kept.
        calculateDepths();
      }
    }

    /**
     * Each entry is one level below the one before it, so its depth equals its index: 0 for the
     * root, 3 for /a/b/c above.
     */
    private void calculateDepths() {
      depths = new int[directories.size()];
      for ( int i = 0 ; i < depths.length ; i++ ) {
        depths[i] = i;
      }
    }

    int getDepth( int i ) {
      // Out-of-range indexes give 0; JComboBox renders the closed box's value with index -1, so
      // the shown selection is drawn unindented.
      return ( ( ( depths != null ) && ( i >= 0 ) && ( i < depths.length ) ) ? depths[i]
          : 0 );
    }

    /**
     * A FilePath is taken as is. A String is parsed only when the box is editable and the
     * directory is not virtual. Any other value is ignored and fires no event.
     */
    public void setSelectedItem( Object selectedFilePath ) {
      if ( selectedFilePath instanceof FilePath ) {
        this.selectedFilePath = ( FilePath ) selectedFilePath;
      }
      else if ( isDirectoryComboBoxEditable()
          && ( selectedFilePath instanceof String ) ) {
        if ( virtualDirectory )
          return;

        try {
          this.selectedFilePath = new FilePath(
              ( String ) selectedFilePath );
        }
        catch ( Exception e ) {
          // A parse failure shows a modal error dialog with no owner frame and keeps the previous
          // selection; the event below still fires.
          new ErrorDialog( ( Frame ) null, ResourceManager
              .getString( Res.DIALOG_ERROR_TITLE ), ResourceManager
              .getString( Res.DIALOG_ERROR_MSG_GENERAL ), e, true )
              .show();
        }
      }
      else {
        return;
      }
      // Indexes -1, -1 are the ComboBoxModel convention for "the selection changed".
      fireContentsChanged( this, -1, -1 );
    }

    public Object getSelectedItem() {
      return selectedFilePath;
    }

    public int getSize() {
      return directories.size();
    }

    public Object getElementAt( int index ) {
      return directories.elementAt( index );
    }

  }

  /**
   * Renders the different types of Items inside the DirectoryComboBox.
   */
  private class DirectoryComboBoxRenderer extends DefaultListCellRenderer {

    /**
     * One icon instance is reused and changed on every render call, the same way the renderer
     * component itself is reused.
     */
    private IndentIcon indentIcon = new IndentIcon();

    public Component getListCellRendererComponent(
                                                   JList list,
                                                   Object value,
                                                   int index,
                                                   boolean isSelected,
                                                   boolean cellHasFocus ) {
      super.getListCellRendererComponent( list, value, index,
          isSelected, cellHasFocus );

      // Reached when the model is empty and nothing is selected.
      if ( value == null ) {
        setText( "" );
        return this;
      }

      FilePath directory = ( FilePath ) value;
      setText( directory.toString() );
      indentIcon.icon = getDirectoryIcon( directory );
      indentIcon.depth = directoryComboBoxModel.getDepth( index );

      setIcon( indentIcon );

      return this;
    }
  }

  /**
   * Wraps a directory icon and shifts it right by space pixels per depth level, which produces the
   * tree-like indentation.
   */
  private class IndentIcon implements Icon {

    Icon icon = null;
    int depth = 0;

    public void paintIcon( Component c, Graphics g, int x, int y ) {

      if ( c.getComponentOrientation().isLeftToRight() ) {
        // With a 16-pixel icon at depth 2, the icon is drawn 20 pixels right of x inside a
        // 36-pixel-wide area.
        icon.paintIcon( c, g, x + ( ( depth ) * space ), y );
      }
      else {
        // In right-to-left orientation the icon is drawn at x without any shift, although
        // getIconWidth still reserves the indent.
        icon.paintIcon( c, g, x, y );
      }
    }

    public int getIconWidth() {
      // The reported width includes the indent, so the label places its text after the shifted
      // icon.
      return icon.getIconWidth() + ( ( depth ) * space );
    }

    public int getIconHeight() {
      return icon.getIconHeight();
    }
  }

  private class DirectoryComboBoxActionListener implements ActionListener {

    public void actionPerformed( ActionEvent event ) {
      FilePath filePath = ( FilePath ) directoryComboBox.getSelectedItem();
      // The chosen path is turned back into a StudioFile through the manager; a null result leaves
      // the current directory unchanged.
      StudioFile dir = manager.getFileFor( filePath.getAbsolutePath() );

      if ( dir != null ) {
        manager.setCurrentDirectory( dir );
      }
    }
  }

  /**
   * Acts when Up-button has been pressed.
   */
  private class ChangeToParentDirectoryAction extends AbstractAction {

    ChangeToParentDirectoryAction() {
      super( "Go Up" );
    }

    public void actionPerformed( ActionEvent e ) {

      // Do nothing while a text component has the keyboard focus
      Component focusOwner = KeyboardFocusManager
          .getCurrentKeyboardFocusManager().getFocusOwner();
      // Nothing happens while any text component owns the keyboard focus, so the action cannot
      // change directory while text is being edited.
      if ( ( focusOwner == null )
          || !( focusOwner instanceof JTextComponent ) ) {
        manager.changeToParentDirectory();
      }

    }
  }

  /**
   * Creates a new directory.
   */
  private class NewDirectoryAction extends AbstractAction {

    public void actionPerformed( ActionEvent event ) {

      // The selection is cleared first, so if creation returns null, the user is left with an
      // empty selection.
      manager.resetSelection();

      StudioFile currentDirectory = manager.getCurrentDirectory();
      StudioFile newDirectory = manager.createNewDirectory( currentDirectory );
      if ( newDirectory == null ) {
        return;
      }
      // The new directory is selected in the form that matches the manager's selection mode: an
      // array when multi-selection is on, a single file otherwise.
      if ( manager.isMultiSelectionEnabled() ) {
        manager.setSelectedFiles( new StudioFile[] { newDirectory } );
      }
      else
        manager.setSelectedFile( newDirectory );

      // The manager is notified first and then rescans, so the listing shows the new directory.
      manager.newFileCreated();
      manager.rescanCurrentDirectory();

    }
  }

}
