/*
 * Builds the side panel of the My Apps window as three stacked collapsible panes: tasks, details
 * of the current file, and help. On construction it reads the manager's action map, sorts the
 * actions into button panels by their marker interfaces, and only then registers a selection
 * listener on the manager. Each selection event reaches every pane: an empty or null selection
 * calls changeToGeneral and any other calls changeToSelected, and each pane swaps the panel it
 * shows. Subclasses supply the file description text and may add a per-file component to the
 * details pane.
 */
package com.zenlatix.ds.studio.myapps;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.InputMapUtil;
import com.zenlatix.ds.gui.comp.hyperlink.HyperLinkButton;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.StudioResources;
import com.zenlatix.ds.studio.common.explorer.StudioFile;
import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.CollapsiblePanes;
import com.jidesoft.swing.MultilineLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/**
 * タスクペインとプロパティペインとヘルプペインを格納したパネル(JideのCollapsibleP
 * anes)。
 */
public abstract class MyAppsTaskPanel extends CollapsiblePanes {
    /**
     * Both fields are set before initGUI runs, because the pane constructors it calls read manager
     * for the action map, the title and the root directory.
     */
    private final StudioContext context;
    private final MyAppsManager manager;
    /**
     * initGUI fills all three pane fields before the selection listener is registered, so the
     * listener never sees them null.
     */
    private MyAppsCollapsiblePane taskPane;
    private MyAppsCollapsiblePane detailsPane;
    private MyAppsCollapsiblePane helpPane;

    /**
     * 指定されたコンテキストとマネージャを持つ
     * MyAppsTaskPanelのインスタンスを生成する。
     *
     * @param context StudioContextオブジェクト
     * @param manager MyAppsManagerオブジェクト
     * @exception Exception 例外の発生
     */
    protected MyAppsTaskPanel(StudioContext context, MyAppsManager manager)
        throws Exception
    {
        Assert.notNull(context, "StudioContext");
        Assert.notNull(manager, "MyAppsManager");

        this.context = context;
        this.manager = manager;
        initGUI();
        // タスクパネル関連の各データを更新するためのリスナクラスを定義する。
        // このリスナ設定は初期化し一度しか行われない。
        manager.addFileSelectionListener(new MyAppsTaskPanelFileSelectionListener());
    }

    /**
     * Supplies the text shown under the file name in both the general view and the selected-file
     * view of the details pane.
     */
    protected abstract String getFileDescription(MyAppsFile file);

    /**
     * StudioFileに対する詳細情報部分のコンポーネントを返す。
     * <p>もし、DetailsPaneにファイルを「説明」以外のコンポーネントを表示させたい場合、
     * このメソッドをオーバーライドすること。
     *
     * @param file 詳細情報部分に表現するコンポーネントに対するファイル
     * @return StudioFileの詳細情報部分のコンポーネント
     */
    protected JComponent getFileDescriptionComp(MyAppsFile file) {
        // Returning null adds nothing below the description. DetailsPane empties its holder panel
        // before each call, so any component returned here replaces the previous one.
        return null;
    }

    protected StudioResources getStudioResources() {
        return context.getStudioResources();
    }

    /**
     * initGUI calls the three factory hooks in task, details, help order; overriding one replaces
     * that pane but keeps its place in the stack.
     */
    protected MyAppsCollapsiblePane createMyAppsTaskPane()
        throws Exception
    {
        return new MyAppsTaskPane();
    }

    protected MyAppsCollapsiblePane createDetailsPane()
        throws Exception
    {
        return new DetailsPane();
    }

    protected MyAppsCollapsiblePane createHelpPane()
        throws Exception
    {
        return new HelpPane();
    }

    /**
     * 各タスク操作に関連するGUIを構築する。
     *
     * @exception Exception 例外の発生
     */
    private void initGUI()
        throws Exception
    {
        // マネージャのActionMapを設定する。
        this.setActionMap(
            manager.getManagerActionMap());
        // ActionMapに対応するInputMapを設定する。
        this.setInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
            InputMapUtil.createInputMap(this.getActionMap()));

        // 実際のタスクパネル関連のCollapsiblePaneオブジェクトを生成する。
        taskPane = createMyAppsTaskPane();
        // Building the details pane already asks the manager for the root directory and fills the
        // general view, so it can throw, and a failure there aborts the whole panel constructor.
        detailsPane = createDetailsPane();
        helpPane = createHelpPane();

        // 生成されたCollapsiblePaneオブジェクトをCollapsiblePanesに設定する。
        add(taskPane);
        // The order of the add calls sets the order of the panes from top to bottom.
        add(detailsPane);
        add(helpPane);

        // CollapsiblePaneの縦サイズ拡張を可能にする。
        addExpansion();

        // 推奨サイズを設定する。
        this.setPreferredSize(
            new Dimension(200,
            0)  // 高さ
        );
    }

    /**
     * Shows either the general task buttons or the selected-file task buttons. Both panels are
     * built once from the action map and only swapped after that, so actions added to the map
     * later do not appear.
     */
    protected class MyAppsTaskPane
        extends MyAppsCollapsiblePane
    {
        private JPanel generalTaskPanel;
        private JPanel selectedFileTaskPanel;

        protected MyAppsTaskPane() {
            // The heading is the TASK_PANE_TITLE resource formatted with the manager's title as
            // its single argument.
            super(ResourceManager.getString(
                  Res.TASK_PANE_TITLE, manager.getMyAppsTitle()));
            // タスクパネルの初期化
            setupTaskPanels();
            // 背景色を白にする。
            generalTaskPanel.setBackground(Color.WHITE);
            selectedFileTaskPanel.setBackground(Color.WHITE);
            // The general panel stays shown until the first selection event arrives.
            getContentPane().add(generalTaskPanel);
        }

        private void setupTaskPanels() {
            // マーカーインターフェースを実装したActionオブジェクトを
            // 「全般タスク」と「選択されたファイルタスク」の見出しに分けて
            // 配置する。
            List generalTaskList = new ArrayList();
            List selectedFileTaskList = new ArrayList();

            ActionMap am = manager.getManagerActionMap();
            // Sorting gives a stable button order by key; Arrays.sort needs the keys to be
            // mutually comparable, such as all Strings, and throws ClassCastException otherwise.
            // An action that implements both markers is listed in both panels, and one that
            // implements neither is skipped.
            Object[] keys = am.allKeys();
            Arrays.sort(keys);
            for (int i = 0; i < keys.length; i++) {
                final Action action = am.get(keys[i]);
                if (action instanceof MyAppsTask) {
                    generalTaskList.add(action);
                }
                if (action instanceof MyAppsSelectedFileTask) {
                    selectedFileTaskList.add(action);
                }
            }
            generalTaskPanel = createTaskPanel(generalTaskList);
            selectedFileTaskPanel = createTaskPanel(selectedFileTaskList);
        }

        private JPanel createTaskPanel(List actionList) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBorder(new EmptyBorder(5, 0, 5, 0));
            Iterator it = actionList.iterator();
            while (it.hasNext()) {
                Action action = (Action) it.next();
                panel.add(createTaskButton(action));
            }
            return panel;
        }

        private HyperLinkButton createTaskButton(Action action) {
            HyperLinkButton taskButton = new HyperLinkButton(action);
            String longDesc = (String) action.getValue(Action.LONG_DESCRIPTION);
            // A non-empty long description replaces the text taken from the action; a null or
            // empty one keeps that text.
            if ((longDesc != null) && (! longDesc.equals(""))) {
                // ショートデスクリプションではなく、ロングデスクリプションを優先。
                taskButton.setText(longDesc);
            }
            taskButton.setIcon(getStudioResources().getTaskSmallIcon());
            taskButton.setLineWrap(true);
            // Left alignment on every button keeps them flush in the Y_AXIS BoxLayout, which would
            // offset children with mixed alignments.
            taskButton.setAlignmentX(Component.LEFT_ALIGNMENT);
            return taskButton;
        }

        // オーバーライド
        protected void changeToGeneral(StudioFile[] files) throws Exception {
            remove(selectedFileTaskPanel);
            // Only one of the two panels should occupy the content pane, whose GridLayout(1, 1)
            // makes the added panel fill it.
            getContentPane().add(generalTaskPanel);
        }

        // オーバーライド
        protected void changeToSelected(StudioFile[] files) throws Exception {
            remove(generalTaskPanel);
            getContentPane().add(selectedFileTaskPanel);
        }
    }

    /**
     * Holds two prebuilt views: a general view with name and description, and a selected-file view
     * that adds the modified time and an optional component from the subclass. The labels are
     * fields, so each selection only updates their text.
     */
    protected class DetailsPane
        extends MyAppsCollapsiblePane
    {
        private MultilineLabel generalNameLabel = new MultilineLabel();
        private JLabel         generalDescLabel = new JLabel();

        private MultilineLabel selectedFileNameLabel = new MultilineLabel();
        private MultilineLabel selectedFileDescLabel = new MultilineLabel();
        private JPanel         selectedFileDescComp  = new JPanel();
        private JLabel         selectedFileModifiedLabel = new JLabel();

        private JPanel generalDetailsPanel;
        private JPanel selectedFileDetailsPanel;

        /**
         * Field initializers run before the constructor body, so the date format takes the outer
         * panel's locale as it is while the outer constructor is still running.
         */
        private DateFormat df =
            new SimpleDateFormat("yyyy/MM/dd HH:mm", MyAppsTaskPanel.this.getLocale());

        protected DetailsPane()
            throws Exception
        {
            super(ResourceManager.getString(Res.DETAILS_PANE_TITLE));

            generalDetailsPanel = createGeneralDetailsPanel();
            selectedFileDetailsPanel = createSelectedFileDetailsPanel();

            // 初期状態を変更する。ルートディレクトリを選択しているはずなので、changeToGeneralを実行。
            changeToGeneral(new MyAppsFile[] {
                manager.getMyAppsRootDirectory()
            });
        }

        private JPanel createGeneralDetailsPanel() {
            // The name label gets a bold font with the description label's face and size, so name
            // and description differ only in weight.
            generalNameLabel.setFont(
                new Font(generalDescLabel.getFont().getFontName(), Font.BOLD, generalDescLabel.getFont().getSize()));

            generalNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            generalDescLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBackground(Color.WHITE);
            // The 20 pixel left and right insets indent the details text relative to the task and
            // help buttons, whose panels use 0.
            panel.setBorder(new EmptyBorder(5, 20, 5, 20));
            panel.add(generalNameLabel);
            panel.add(generalDescLabel);
            return panel;
        }

        private JPanel createSelectedFileDetailsPanel() {
            selectedFileNameLabel.setFont(
                new Font(selectedFileDescLabel.getFont().getFontName(), Font.BOLD, selectedFileDescLabel.getFont().getSize()));

            selectedFileNameLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            selectedFileDescLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
            selectedFileModifiedLabel.setAlignmentX(Component.LEFT_ALIGNMENT);

            // Holds the optional component from getFileDescriptionComp and stays in the layout
            // even when it is empty.
            selectedFileDescComp.setLayout(new BoxLayout(selectedFileDescComp, BoxLayout.Y_AXIS));
            selectedFileDescComp.setBackground(Color.WHITE);

            JPanel selectedFileNamePanel = new JPanel();
            selectedFileNamePanel.setLayout(
                new BoxLayout(selectedFileNamePanel, BoxLayout.Y_AXIS));
            selectedFileNamePanel.setBackground(Color.WHITE);
            selectedFileNamePanel.setBorder(new EmptyBorder(0, 0, 0, 0));
            selectedFileNamePanel.add(selectedFileNameLabel);
            selectedFileNamePanel.add(selectedFileDescLabel);

            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBackground(Color.WHITE);
            panel.setBorder(new EmptyBorder(5, 20, 5, 20));
            panel.add(selectedFileNamePanel);
            // A 5 pixel strut separates the name block from the modified line.
            panel.add(Box.createVerticalStrut(5));
            panel.add(selectedFileModifiedLabel);
            panel.add(selectedFileDescComp);
            return panel;
        }

        // オーバーライド
        protected void changeToGeneral(StudioFile[] files) throws Exception {
            MyAppsFile file = null;
            // An empty or null array falls back to the root directory. Otherwise only the first
            // file is shown, even when several are passed, and an entry that is not a MyAppsFile
            // throws ClassCastException.
            if ((files == null) || (files.length == 0)) {
                // マイアプリケーションのルートディレクトリをデフォルトとする。
                file = manager.getMyAppsRootDirectory();
            } else {
                file = (MyAppsFile) files[0];
            }
            // When the chosen file is null, the view and the labels keep their previous content.
            if (file != null) {
                generalNameLabel.setText(file.getName());
                generalDescLabel.setText(getFileDescription(file));
                // 念のため、説明部分のコンポーネントをリセット。
                selectedFileDescComp.removeAll();
                remove(selectedFileDetailsPanel);
                getContentPane().add(generalDetailsPanel);
            }
        }

        // オーバーライド
        protected void changeToSelected(StudioFile[] files) throws Exception {
            // Empty input leaves the current view as it is; the listener only calls this method
            // with non-empty arrays.
            if ((files == null) || (files.length == 0)) {
                return;
            }

            MyAppsFile file = (MyAppsFile) files[0];
            if (file != null) {
                selectedFileNameLabel.setText(file.getName());
                selectedFileDescLabel.setText(getFileDescription(file));
                selectedFileModifiedLabel.setText(createModifiedString(file));
                // Emptied before asking the subclass, so when getFileDescriptionComp returns null
                // no component from the previous file remains.
                selectedFileDescComp.removeAll();
                JComponent comp = getFileDescriptionComp(file);
                if (comp != null) {
                    selectedFileDescComp.add(comp);
                }
                remove(generalDetailsPanel);
                getContentPane().add(selectedFileDetailsPanel);
            }
        }

        private String createModifiedString(MyAppsFile file) {
            long modified = file.getModified();
            // A modified time of 0 is taken as unknown, so only the label prefix is shown. Any
            // other millisecond value is formatted as yyyy/MM/dd HH:mm text and appended to the
            // prefix.
            String modifiedString = ((modified == 0) ?
                                     "" : df.format(new Date(modified)));
            return (ResourceManager.getString(Res.DETAILS_PANE_MODIFIED) +
                    modifiedString);
        }
    }

    /**
     * Lists the actions that implement MyAppsHelp. Its content does not depend on the selection,
     * so both change methods do nothing.
     */
    protected class HelpPane
        extends MyAppsCollapsiblePane
    {
        private JPanel helpPanel;

        protected HelpPane() {
            super(ResourceManager.getString(Res.HELP_PANE_TITLE));
            // ヘルプパネルの初期化
            setupHelpPanel();
            // 背景色を白にする。
            helpPanel.setBackground(Color.WHITE);
            getContentPane().add(helpPanel);
        }

        private void setupHelpPanel() {
            // マーカーインターフェースを実装したActionオブジェクトを
            // 「ヘルプ」の見出しに配置する。
            List helpList = new ArrayList();
            ActionMap am = manager.getManagerActionMap();
            Object[] keys = am.allKeys();
            // Unlike the task pane, the keys are not sorted here, so the help buttons appear in
            // whatever order allKeys returns.
            for (int i = 0; i < keys.length; i++) {
                final Action action = am.get(keys[i]);
                if (action instanceof MyAppsHelp) {
                    helpList.add(action);
                }
            }
            helpPanel = createHelpPanel(helpList);
        }

        private JPanel createHelpPanel(List actionList) {
            JPanel panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            panel.setBorder(new EmptyBorder(5, 0, 5, 0));
            Iterator it = actionList.iterator();
            while (it.hasNext()) {
                Action action = (Action) it.next();
                panel.add(createHelpButton(action));
            }
            return panel;
        }

        private HyperLinkButton createHelpButton(Action action) {
            HyperLinkButton helpButton = new HyperLinkButton(action);
            String longDesc = (String) action.getValue(Action.LONG_DESCRIPTION);
            if ((longDesc != null) && (! longDesc.equals(""))) {
                // ショートデスクリプションではなく、ロングデスクリプションを優先。
                helpButton.setText(longDesc);
            }
            // Built the same way as a task button, except that it uses the help icon.
            helpButton.setIcon(getStudioResources().getHelpSmallIcon());
            helpButton.setLineWrap(true);
            helpButton.setAlignmentX(Component.LEFT_ALIGNMENT);
            return helpButton;
        }

        // オーバーライド
        protected void changeToGeneral(StudioFile[] files) throws Exception {
            ; // No operation.
        }

        // オーバーライド
        protected void changeToSelected(StudioFile[] files) throws Exception {
            ; // No operation.
        }
    }

    /**
     * MyAppsTaskPanel用CollapsiblePane。
     */
    protected abstract class MyAppsCollapsiblePane
        extends CollapsiblePane
    {
        protected MyAppsCollapsiblePane(String title) {
            super(title);
            // GridLayout(1, 1) makes the single panel each subclass adds fill the whole content
            // pane.
            getContentPane().setLayout(new GridLayout(1, 1));
        }

        /**
         * ファイルが選択されていない場合のCollapsiblePaneの状態を構築・変更する。
         */
        protected abstract void changeToGeneral(StudioFile[] files)
            throws Exception;

        /**
         * ファイルが選択されている場合のCollapsiblePaneの状態を構築・変更する。
         */
        protected abstract void changeToSelected(StudioFile[] files)
            throws Exception;
    }

    /**
     * ファイルの選択状態が変更された場合にTaskPanelの状態も変更する
     * リスナークラス。
     */
    private class MyAppsTaskPanelFileSelectionListener
        implements FileSelectionListener
    {
        /**
         * The same files array goes to all three panes in task, details, help order. An exception
         * from one pane skips the panes after it and is reported through the manager's error
         * dialog.
         */
        public void fileSelectionChanged(FileSelectionEvent evt) {
            try {
                StudioFile[] files = evt.getFiles();
                if ((files == null) || (files.length == 0)) {
                    taskPane.changeToGeneral(files);
                    detailsPane.changeToGeneral(files);
                    helpPane.changeToGeneral(files);
                } else {
                    taskPane.changeToSelected(files);
                    detailsPane.changeToSelected(files);
                    helpPane.changeToSelected(files);
                }
            } catch (Exception ex) {
                manager.showErrorDialog(ResourceManager.getString(Res.DIALOG_ERROR_TITLE),
                                        ResourceManager.getString(Res.DIALOG_ERROR_MSG_GENERAL), ex);
            }
            // 例外の発生に関わらず、これは実行する。
            MyAppsTaskPanel.this.repaint();
        }
    }
}
