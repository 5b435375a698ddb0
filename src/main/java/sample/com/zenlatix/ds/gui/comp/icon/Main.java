/*
 * Lets the user drag icons around a JRootIconContainer: two JIcons that share one image and are
 * joined by a JIconLink are placed on the container's content. A drop listener handles the moves.
 * While a drag is in progress, it grows the content to fit the icon under the pointer and scrolls
 * that area into view. On drop, it moves the icon to the drop point. Both handlers act only when
 * the event offers the JIcon data flavor and the shared DraggingObjectPool holds a JIconSelection,
 * and they read the icon from the pool rather than from the event's transfer data.
 */
package sample.com.zenlatix.ds.gui.comp.icon;

import com.zenlatix.ds.gui.comp.ImageIconUtil;
import com.zenlatix.ds.gui.comp.SwingUtil;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectPool;
import com.zenlatix.ds.gui.comp.icon.JIcon;
import com.zenlatix.ds.gui.comp.icon.JIconLink;
import com.zenlatix.ds.gui.comp.icon.JIconSelection;
import com.zenlatix.ds.gui.comp.icon.JRootIconContainer;
import com.zenlatix.plaf.zenlatix.GUIUtil;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

public class Main {
    
    private static class DropTargetListenerImpl extends DropTargetAdapter {
        private final JRootIconContainer container;

        /**
         * The container is kept so that drag handling can resize and scroll its content panel.
         */
        DropTargetListenerImpl(final JRootIconContainer container) {
            this.container = container;
        }

        /* (非 Javadoc)
         * @see java.awt.dnd.DropTargetAdapter#dragOver(java.awt.dnd.DropTargetDragEvent)
         */
        @Override
        public void dragOver(DropTargetDragEvent dtde) {
            // JIconをDropする場合のみ。
            final DataFlavor editorIconFlavor = 
                DraggingObjectModel.getDataFlavor(JIcon.class);
            // The flavor check comes first, so drags of other data are ignored without reading the
            // pool.
            if (!dtde.isDataFlavorSupported(editorIconFlavor)) {
                return;
            }
            
            // 選択されたアイコンオブジェクト
            final DraggingObjectModel transferable = DraggingObjectPool.get();
            // The dragged object comes from the pool, and anything other than a JIconSelection is
            // ignored.
            if (!(transferable instanceof JIconSelection)) {
                return;
            }
            JIconSelection selection = (JIconSelection) transferable;
            
            final JIcon icon = selection.getJIcon();
            // マウスポインタの位置
            final Point location = dtde.getLocation();
            // ドロップ予定箇所を含む領域
            final Dimension size = container.getContent().getSize();
            final int iconWidth = (int) icon.getIconBounds().getWidth();
            final int iconHeight = (int) icon.getIconBounds().getHeight();
            // For a 400x300 content, a pointer at (390, 120) and a 32x32 icon, the width is
            // max(400, 422) = 422 and the height is max(300, 152) = 300.
            final int width = 
                Math.max(size.width, location.x + iconWidth);
            final int height = 
                    Math.max(size.height, location.y + iconHeight);
            // Width and height are never below the current size, so the content only grows during
            // a drag, and the relayout happens only when it must grow.
            if (container.getContent().getSize().width != width
                    || container.getContent().getSize().height != height) {
                container.getContent().setPreferredSize(
                        new Dimension(width, height));
                container.getContent().revalidate();
            }
            
            // For a 32-pixel icon, x starts 22 pixels left of the pointer and spans 42, so the
            // visible area reaches 20 pixels past the pointer on each axis.
            final Rectangle rect = new Rectangle(
                    location.x - (iconWidth - 10),
                    location.y - (iconHeight - 10),
                    iconWidth + 10,
                    iconHeight + 10);
            container.getContent().scrollRectToVisible(rect);
        }

        /* (非 Javadoc)
         * @see java.awt.dnd.DropTargetAdapter#drop(java.awt.dnd.DropTargetDropEvent)
         */
        @Override
        public void drop(DropTargetDropEvent dtde) {
            // JIconをDropする場合のみ。
            final DataFlavor editorIconFlavor = 
                DraggingObjectModel.getDataFlavor(JIcon.class);
            // This is the same guard as in dragOver, so only a pooled JIconSelection carrying the
            // JIcon flavor is moved.
            if (!dtde.isDataFlavorSupported(editorIconFlavor)) {
                return;
            }
            
            // 選択されたアイコンオブジェクト
            final DraggingObjectModel transferable = DraggingObjectPool.get();
            if (!(transferable instanceof JIconSelection)) {
                return;
            }
            JIconSelection selection = (JIconSelection) transferable;
            // The icon's location becomes the drop point itself, not an offset from where it was
            // grabbed.
            JIcon icon = selection.getJIcon();
            // マウスポインタの位置
            icon.setIconLocation(dtde.getLocation());
 
        }
        
        
    }
    
    public static void main(String[] args) throws Exception {
        GUIUtil.setupLookAndFeel();
        JFrame frame = new JFrame();
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        
        final JRootIconContainer container = new JRootIconContainer();
        // The listener gets this same container, so its resizing and scrolling act on this
        // container's content.
        container.addDropTargetListener(new DropTargetListenerImpl(container));
        
        final Icon icon = ImageIconUtil.createImageIcon(Main.class, "Script.png");
        final JIcon icon1 = new JIcon(icon, "1");
        final JIcon icon2 = new JIcon(icon, "2");
        // The link joins icon1 and icon2 and is added to the content alongside them.
        final JIconLink link1 = new JIconLink(icon1, icon2);
        
        container.getContent().add(icon1);
        container.getContent().add(icon2);
        container.getContent().add(link1);

        // Both icons sit on the same row, 100 pixels apart.
        icon1.setIconLocation(new Point(100, 50));
        icon2.setIconLocation(new Point(200, 50));
        
        // This preferred size sets the frame's packed size, because the 1x1 grid gives the
        // container the whole content pane.
        container.setPreferredSize(new Dimension(400, 300));
        
        frame.setLayout(new GridLayout(1, 1));
        frame.getContentPane().add(container);

        frame.pack();
        SwingUtil.toCenter(frame);
        frame.setVisible(true);
    }

}
