/*
 * Builds the connection capacity tab of the repository database settings. One section shows the
 * current connection count and can release connections, and two more hold text fields for pool
 * capacity and pooled object lifetime. Field values are read from the controller's model in
 * initialize and written back to it on each edit through document listeners; a parse error opens a
 * dialog and leaves the model unchanged. A Swing timer started in initialize refreshes the count
 * every second until terminate stops it. Editing requires a root user, and release also requires
 * the model to be available.
 */
package com.zenlatix.ds.studio.cp.db;

import com.zenlatix.ds.common.fw.LocalSystem;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.zenlatix.ds.studio.LaunchManager;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class ConnectionCapacityPanel
  extends RepositoryDatabaseInfoPanel
{
  /**
   * Label texts are resolved once when the class loads and reused both as field labels and as the
   * field name in parse error messages.
   */
  private static final String poolInitialCapacity = ResourceManager
      .getString(Res.LABEL_POOL_INITIAL_CAPACITY_TEXT);
  private static final String poolMaxCapacity = ResourceManager
      .getString(Res.LABEL_POOL_MAX_CAPACITY_TEXT);
  private static final String pooledObjectLifetime = ResourceManager
      .getString(Res.LABEL_POOLED_OBJECT_LIFETIME_TEXT);
  private static final String poolGCInterval = ResourceManager
      .getString(Res.LABEL_POOL_GC_INTERVAL_TEXT);
  private static final String millisec = ResourceManager
      .getString(Res.LABEL_UNIT_MILLISEC);

  private final RepositoryDatabaseManagerController controller;
  private JLabel currentConnectionSizeLabel;
  private JButton releaseButton;
  private JTextField poolInitialCapacityField, poolMaxCapacityField,
      pooledObjectLifetimeField, poolGCIntervalField;
  /**
   * Null until initialize runs; terminate checks for that.
   */
  private Timer timer;

  ConnectionCapacityPanel(DataSpiderInternalFrame owner, LaunchManager launchManager,
      RepositoryDatabaseManagerController controller) {
    super(owner, launchManager);
    this.controller = controller;
    // setEnabled has to follow initGUI because it touches the button and fields that initGUI
    // creates.
    initGUI();
    setEnabled();
  }
  
  protected void initialize() {
    // The fields are filled before the listeners are attached, so these setText calls don't write
    // the same values straight back into the model.
    RepositoryDatabaseSettingsModel model = controller.getModel();
    poolInitialCapacityField.setText(String.valueOf(model
        .getPoolInitialCapacity()));
    poolMaxCapacityField.setText(String.valueOf(model
        .getPoolMaxCapacity()));
    pooledObjectLifetimeField.setText(String.valueOf(model
        .getPooledObjectLifetime()));
    poolGCIntervalField.setText(String.valueOf(model
        .getPoolGCInterval()));
    //listeners
    addListeners();
    //timer
    timer = new Timer(1000, new UpdateCurrentConnectionSizeLabelTimerTaskListener());
    // javax.swing.Timer fires on the event dispatch thread, so the label can be updated directly
    // every 1000 ms.
    timer.start();
  }

  protected void terminate() {
    //timer stop
    if (timer != null) {
      // Stops the refresh; the null check covers a call to terminate when initialize never started
      // a timer.
      timer.stop();
    }
  }
    
  /**
   * Six columns: margin, 45dlu, 135dlu, gap, 60dlu, margin. The message spans columns 2 to 5, the
   * count label sits in column 3 and the button in column 5.
   */
  private static final String columns1 = "5dlu, 45dlu, 135dlu, 5dlu, 60dlu, 5dlu";
  private static final String rows1 = "5dlu, pref, 5dlu, pref, 5dlu";
  /**
   * Eight columns for the field sections: the message spans columns 2 to 7, labels go in 3, fields
   * in 5 and the millisecond unit in 7. rows2 puts the message on row 2 and the two fields on rows
   * 4 and 6.
   */
  private static final String columns2 = "5dlu, 45dlu, 75dlu, 5dlu, 75dlu, 5dlu, 40dlu, 5dlu";
  private static final String rows2 = "5dlu, pref, 5dlu, pref, 3dlu, pref, 5dlu";

private void initGUI() {
    //title
    setName(ResourceManager.getString(Res.TAB_CONNECTION_CAPACITY));
    //border
    setBorder(new EmptyBorder(10, 10, 10, 10));
    //layout
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    //add panels
    add(createMessagePanel());
    add(createCapacityPanel());
    add(createLifetimePanel());
    // The glue takes up spare height, because each section caps its maximum height at its
    // preferred height.
    add(Box.createVerticalGlue());
  }

  private JPanel createMessagePanel() {
    //titled border title
    String titleString = ResourceManager
        .getString(Res.TITLE_CONNECTION_RELEASE_TEXT);
    //explanation
    MultilineLabel message = new MultilineLabel(ResourceManager
        .getString(Res.LABEL_CONNECTION_RELEASE_TEXT));
    //release button
    releaseButton = new JButton(new ReleaseAction());
    //current connection size
    updateCurrentConnectionSizeLabel();
    //builder
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout(columns1, rows1);
    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(message, cc.xyw(2, 2, 4));
    // The label exists at this point because updateCurrentConnectionSizeLabel was called above and
    // created it.
    builder.add(currentConnectionSizeLabel, cc.xy(3, 4));
    builder.add(releaseButton, cc.xy(5, 4));
    JPanel panel = builder.getPanel();
    panel.setBorder(new TitledBorder(titleString));
    // Sets the maximum height to the preferred height, so BoxLayout widens the panel but doesn't
    // stretch it vertically.
    panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
    return panel;
  }
  
  private void updateCurrentConnectionSizeLabel() {
    // Created lazily on the first call, which comes from createMessagePanel before the label is
    // laid out; later calls from the timer and the release action only change its text.
    if (currentConnectionSizeLabel == null) {
      currentConnectionSizeLabel = new JLabel();
    }
    int size = controller.getCurrentConnectionSize();
    // The count is passed as a string argument, so a size of 3 reaches the localized message as
    // "3".
    currentConnectionSizeLabel.setText(ResourceManager
        .getString(Res.LABEL_CONNECTION_SIZE_TEXT, String.valueOf(size))
        );
  }

  private JPanel createCapacityPanel() {
    //titled border title
    String titleString = ResourceManager
      .getString(Res.TITLE_POOL_CAPACITY_TEXT);
    //explanation
    MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_POOL_CAPACITY_TEXT, LocalSystem.getProductionAbbreviation()));
    //labels
    JLabel initial = new JLabel(poolInitialCapacity);
    JLabel max = new JLabel(poolMaxCapacity);
    //fields
    poolInitialCapacityField = new JTextField();
    poolMaxCapacityField = new JTextField();
    //builder
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout(columns2, rows2);
    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(message, cc.xyw(2, 2, 6));
    builder.add(initial, cc.xy(3, 4));
    builder.add(poolInitialCapacityField, cc.xy(5, 4));
    builder.add(max, cc.xy(3, 6));
    builder.add(poolMaxCapacityField, cc.xy(5, 6));
    JPanel panel = builder.getPanel();
    panel.setBorder(new TitledBorder(titleString));
    panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
    return panel;
  }

  private JPanel createLifetimePanel() {
    //titled border title
    String titleString = ResourceManager
      .getString(Res.TITLE_POOL_LIFETIME_TEXT);
    //explanation
    MultilineLabel message = new MultilineLabel(ResourceManager.getString(Res.LABEL_POOL_LIFETIME_TEXT));
    //labels
    JLabel lifetime = new JLabel(pooledObjectLifetime);
    JLabel interval = new JLabel(poolGCInterval);
    // Two separate unit labels are needed because a Swing component can have only one parent.
    JLabel millisec1 = new JLabel(millisec);
    JLabel millisec2 = new JLabel(millisec);
    //fields
    pooledObjectLifetimeField = new JTextField();
    poolGCIntervalField = new JTextField();
    //builder
    CellConstraints cc = new CellConstraints();
    FormLayout layout = new FormLayout(columns2, rows2);
    PanelBuilder builder = new PanelBuilder(layout);
    builder.add(message, cc.xyw(2, 2, 6));
    builder.add(lifetime, cc.xy(3, 4));
    builder.add(pooledObjectLifetimeField, cc.xy(5, 4));
    builder.add(millisec1, cc.xy(7, 4));
    builder.add(interval, cc.xy(3, 6));
    builder.add(poolGCIntervalField, cc.xy(5, 6));
    builder.add(millisec2, cc.xy(7, 6));
    JPanel panel = builder.getPanel();
    panel.setBorder(new TitledBorder(titleString));
    panel.setMaximumSize(new Dimension(panel.getMaximumSize().width, panel.getPreferredSize().height));
    return panel;
  }

  private void addListeners() {
    // Each field gets its own listener type; the types differ only in which field they read, how
    // they parse it and which model setter they call.
    poolInitialCapacityField.getDocument().addDocumentListener(
        new PoolInitialCapacityFieldDocumentListener()
        );
    poolMaxCapacityField.getDocument().addDocumentListener(
        new PoolMaxCapacityFieldDocumentListener()
        );
    pooledObjectLifetimeField.getDocument().addDocumentListener(
        new PooledObjectLifetimeFieldDocumentListener()
        );
    poolGCIntervalField.getDocument().addDocumentListener(
        new PoolGCIntervalFieldDocumentListener()
        );
  }
  
  private void setEnabled() {
    boolean root = controller.isRoot();
    boolean available = controller.getModel().isAvailable();
    // Release needs root and an available model; the four fields depend on root alone.
    releaseButton.setEnabled(root && available);
    poolInitialCapacityField.setEnabled(root);
    poolMaxCapacityField.setEnabled(root);
    pooledObjectLifetimeField.setEnabled(root);
    poolGCIntervalField.setEnabled(root);
  }
  
  private class ReleaseAction
    extends AbstractAction
  {
    private ReleaseAction() {
      super(ResourceManager.getString(Res.BUTTON_RELEASE_TEXT));
    }
    
    public void actionPerformed(ActionEvent ae) {
      // Refreshes the count right away instead of waiting up to a second for the timer.
      controller.release();
      updateCurrentConnectionSizeLabel();
    }
  }

  private class UpdateCurrentConnectionSizeLabelTimerTaskListener
    implements ActionListener
  {
    public void actionPerformed(ActionEvent ae) {
      updateCurrentConnectionSizeLabel();
    }
  }

  /**
   * Any insertion or removal reparses the whole field, so every keystroke is applied: typing 25
   * sets 2, then 25. A setText call can fire a removal and an insertion, which runs updateModel
   * twice.
   */
  private abstract class ConnectionCapacityDocumentListener
    implements DocumentListener
  {
    public void insertUpdate(DocumentEvent e) {
      updateModel();
    }

    public void removeUpdate(DocumentEvent e) {
      updateModel();
    }

    public void changedUpdate(DocumentEvent e) {
      // Attribute changes don't alter the text, so there is nothing to reparse.
      ; //Currently nothing to do.
    }

    protected abstract void updateModel();
  }

  private class PoolInitialCapacityFieldDocumentListener
    extends ConnectionCapacityDocumentListener
  {
    protected void updateModel() {
      int capacity = 0;
      try {
        String capacityString = poolInitialCapacityField.getText();
        // An empty field returns without touching the model, so clearing it keeps the previous
        // value until a number is typed.
        if (capacityString == null || capacityString.equals("")) {
          return;
        }
        // Input such as 12a, a lone minus sign or a value above Integer.MAX_VALUE such as
        // 3000000000 throws NumberFormatException and lands in the catch.
        capacity = Integer.parseInt(capacityString);
      }
      catch (NumberFormatException nfe) {
        // The dialog names the field by its label text, and the model keeps its last valid value.
        new ErrorDialog((Frame) null,
            ResourceManager.getString(Res.ERROR_PARSE_INT_TITLE),
            ResourceManager.getString(Res.ERROR_PARSE_INT_MESSAGE,
                poolInitialCapacity),
            nfe,
            true).show();
        return;
      }
      controller.getModel().setPoolInitialCapacity(capacity);
    }
  }

  private class PoolMaxCapacityFieldDocumentListener
    extends ConnectionCapacityDocumentListener
  {
    protected void updateModel() {
      int capacity = 0;
      try {
        String capacityString = poolMaxCapacityField.getText();
        if (capacityString == null || capacityString.equals("")) {
          return;
        }
        // Same handling as the initial capacity field, with the max capacity label named in the
        // error.
        capacity = Integer.parseInt(capacityString);
      }
      catch (NumberFormatException nfe) {
        new ErrorDialog((Frame) null,
            ResourceManager.getString(Res.ERROR_PARSE_INT_TITLE),
            ResourceManager.getString(Res.ERROR_PARSE_INT_MESSAGE,
                poolMaxCapacity),
            nfe,
            true).show();
        return;
      }
      controller.getModel().setPoolMaxCapacity(capacity);
    }
  }

  private class PooledObjectLifetimeFieldDocumentListener
    extends ConnectionCapacityDocumentListener
  {
    protected void updateModel() {
      long lifetime = 0;
      try {
        String lifetimeString = pooledObjectLifetimeField.getText();
        if (lifetimeString == null || lifetimeString.equals("")) {
          return;
        }
        // Parsed as a long, so values up to Long.MAX_VALUE are accepted; other input gets the
        // long-specific error message.
        lifetime = Long.parseLong(lifetimeString);
      }
      catch (NumberFormatException nfe) {
        new ErrorDialog((Frame) null,
            ResourceManager.getString(Res.ERROR_PARSE_LONG_TITLE),
            ResourceManager.getString(Res.ERROR_PARSE_LONG_MESSAGE,
                pooledObjectLifetime),
            nfe,
            true).show();
        return;
      }
      controller.getModel().setPooledObjectLifetime(lifetime);
    }
  }

  private class PoolGCIntervalFieldDocumentListener
    extends ConnectionCapacityDocumentListener
  {
    protected void updateModel() {
      long interval = 0;
      try {
        String intervalString = poolGCIntervalField.getText();
        if (intervalString == null || intervalString.equals("")) {
          return;
        }
        // Same rules as the lifetime field: an empty field is ignored, and unparsable text shows
        // the long parse error and leaves the model unchanged.
        interval = Long.parseLong(intervalString);
      }
      catch (NumberFormatException nfe) {
        new ErrorDialog((Frame) null,
            ResourceManager.getString(Res.ERROR_PARSE_LONG_TITLE),
            ResourceManager.getString(Res.ERROR_PARSE_LONG_MESSAGE,
                poolGCInterval),
            nfe,
            true).show();
        return;
      }
      controller.getModel().setPoolGCInterval(interval);
    }
  }
}
