/*
 * Builds a desktop pane holding one internal frame with a two-row key/value table, where editing a
 * value cell opens a new child internal frame. The custom editor makes a fresh ActionCellEditor
 * for each edit and gives it an anonymous action. That action fills the created frame with a
 * button named after the cell value, ties it to the owner frame and adds it to this pane. The
 * editor then returns that inner editor's component as its own.
 */
package sample.com.zenlatix.ds.gui.comp.celleditor;

import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.comp.celleditor.ActionCellEditor;
import com.zenlatix.ds.gui.comp.celleditor.InternalFrameCellEditorAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.beans.PropertyVetoException;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

class DemoPanel extends JDesktopPane {

    DemoPanel() {
        Object[][] data = {
            { "key 1", "data 1" },
            { "key 2", "data 2" }
        };
        JTable table = new JTable(data, new String [] { "key", "value" });
        
        // The owner frame is sized, shown and added to this pane so that the table inside it can
        // be seen and edited.
        DataSpiderInternalFrame owner = new DataSpiderInternalFrame("owner");
        owner.setLayout(new BorderLayout());
        owner.add(table, BorderLayout.CENTER);
        owner.setSize(200, 200);
        owner.setVisible(true);
        this.add(owner);

        // CellEditorをセット
        table.getColumn("value").setCellEditor(
                new DelegateCellEditor(owner, this));
    }

    /**
     * CellEditor生成を内部の{@link ActionCellEditor}に委譲する{@link TableCellEditor}です。
     * 要するに内部のエディタを生成->それをそのまま使う。
     */
    private static class DelegateCellEditor
            extends AbstractCellEditor
            implements TableCellEditor {
        
        private DataSpiderInternalFrame owner;
        private JDesktopPane desktopPane;
        /**
         * Both fields are read later by the anonymous action, so each child frame goes into this
         * pane under this owner.
         */
        public DelegateCellEditor(DataSpiderInternalFrame owner, JDesktopPane desktopPane) {
            this.owner = owner;
            this.desktopPane = desktopPane;
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column) {
            // A new inner editor and action are built on every call, so no state carries over from
            // one edit to the next.
            ActionCellEditor editor = new ActionCellEditor();
            editor.setAction(
                    new InternalFrameCellEditorAction() {
                        @Override
                        protected void initComponent(DataSpiderInternalFrame created) {
                            // The cell value is read when the frame is built, and a null value
                            // would throw here.
                            created.getContentPane().add(new JButton("child frame of "
                                    + value.toString()));
                        }
                        // Links the frame to its owner first, adds it to the pane, then places,
                        // sizes, shows and focuses it.
                        @Override
                        protected void afterInited(DataSpiderInternalFrame created) {
                            // owner関係を設定
                            created.setOwnerFrame(DelegateCellEditor.this.owner);
                            // フレームを追加
                            DelegateCellEditor.this.desktopPane.add(created);
                            
                            // フレームの外観など各種設定
                            created.setLocation(200, 200);
                            created.setSize(300, 300);
                            created.setVisible(true);
                            // A vetoed selection is swallowed, so the frame is still brought to
                            // the front.
                            try {
                                created.setSelected(true);
                            } catch (PropertyVetoException e) {
                            }
                            created.moveToFront();
                        }
            });
            return editor.getTableCellEditorComponent(
                    table, value, isSelected, row, column);
        }

        /**
         * The committed value is always "test", whatever the inner editor holds, and this is what
         * the table stores after editing stops.
         */
        @Override
        public Object getCellEditorValue() {
            return "test";
        }

    }
    
}
