/*
 * Shows launcher icons on a tiled wallpaper panel inside a JDesktopPane, keeps their order and
 * selection in a DesktopModel, and lets the user rubber-band select, reorder by drag and drop, and
 * open a color chooser. Icon changes go through the model: this pane and the editor pane are both
 * registered as model listeners, and the add, remove and move callbacks put the icon components
 * onto the wallpaper. A mouse press stores the band's start point, each drag updates the end point
 * and re-tests every icon, and release clears both points; paint draws the band over the children
 * while both are set. Default colors come from JVM system properties and initial colors from
 * studio preferences, each falling back to fixed values when absent or undecodable.
 */
package com.zenlatix.ds.studio;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.VerticalFlowLayout;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

class StudioDesktopPane extends JDesktopPane implements Desktop, DesktopModelListener {

    /**
     * Translucent fill for the rubber band (alpha 15 of 255); SELECTION_LINE is its more opaque
     * outline.
     */
    private static final Color SELECTION_AREA = new Color(0, 0, 125, 15);

    private static final Color SELECTION_LINE = new Color(0, 0, 200, 75);

    /**
     * Fallback used when the default.desktop.background.color system property is absent or cannot
     * be decoded.
     */
    private static final Color DEFAULT_BACKGROUND = new Color(153, 204, 255);

    private static final Color DEFAULT_TEXT = Color.WHITE;

    private final StudioManager studioManager;

    /**
     * Corner where the mouse was pressed; together with dragEndPoint it defines the band, which is
     * drawn only while both are non-null.
     */
    private Point dragStartPoint;

    private Point dragEndPoint;

    private WallpaperPane wallpaper;

    private DesktopModel model;

    /**
     * Lives on the layer above the wallpaper and is also registered as a model listener in
     * createModel.
     */
    private DesktopEditorPane editorPane = new DesktopEditorPane();

    /**
     * One instance is reused by every right-click popup menu, although a new menu is built each
     * time.
     */
    private ShowDesktopColorChooserAction showDesktopColorChooserAction = new ShowDesktopColorChooserAction();

    /**
     * Resolved once in the constructor by initializeDefaultColors and never changed afterwards.
     */
    private Color defaultBgColor;

    private Color defaultTxColor;

    StudioDesktopPane(final StudioManager studioManager) {

        this(studioManager, null);
    }

    StudioDesktopPane(final StudioManager studioManager, final String filename) {

        Assert.notNull(studioManager, "StudioManager");

        this.studioManager = studioManager;

        // Must run before the WallpaperPane is built, because its constructor sets its background
        // from getDefaultBackgroundColor(), which would still be null otherwise.
        initializeDefaultColors();

        this.wallpaper = new WallpaperPane(filename);
        // Created after the wallpaper because the model's callbacks add and remove icons on
        // this.wallpaper.
        this.model = createModel();

        initGUI(filename);

        // Registered last; the drop target attaches to the wallpaper, so it has to exist by now.
        addListeners();
    }

    @Override
    public void paint(Graphics g) {

        // The band is painted after the children so that it overlays the icons.
        super.paint(g);

        drawSelectionArea(g);
    }

    // ========================================
    // Desktop Interface Methods
    // ========================================
    public DesktopModel getModel() {

        return this.model;
    }

    public DesktopIcon createDesktopIcon(final Launcher launcher) {

        // Only builds the icon; it appears on screen after addDesktopIcon passes its model to the
        // DesktopModel, which fires desktopIconAdded.
        return new DesktopIcon(launcher, this);
    }

    public void addDesktopIcon(final DesktopIcon icon) {

        this.model.addDesktopIconModel(icon.getModel());
    }

    public void addSelected(DesktopIcon icon) {

        this.model.addSelected(icon.getModel());
    }

    public void removeSelected(DesktopIcon icon) {

        this.model.removeSelected(icon.getModel());
    }

    public void selectAll() {

        this.model.selectAll();

        repaint();
    }

    public void clearSelection() {

        this.model.clearSelection();

        repaint();
    }

    /**
     * Maps each selected model back to its icon component, keeping the model's order; returns an
     * empty array when nothing is selected.
     */
    public DesktopIcon[] getSelected() {

        final DesktopIconModel[] selectedModels = this.model.getSelected();
        final DesktopIcon[] selected = new DesktopIcon[selectedModels.length];

        for (int i=0; i<selected.length; i++) {
            selected[i] = selectedModels[i].getDesktopIcon();
        }

        return selected;
    }

    public void showEditor(final DesktopIcon icon) {

        // The old editor is closed and the selection cleared first, so afterwards only this icon
        // is selected and marked as the one showing the editor.
        disposeEditor();
        clearSelection();
        this.model.addSelected(icon.getModel());
        this.model.setEditorShowing(icon.getModel());
    }

    public void disposeEditor() {

        this.editorPane.disposeEditor();
    }

    public Color getBackgroundColor() {

        // The color is kept on the wallpaper panel, which covers the pane, not on the pane itself.
        return this.wallpaper.getBackground();
    }

    public void setBackgroundColor(final Color color) {

        this.wallpaper.setBackground(color);
    }

    public Color getTextColor() {

        // setTextColor gives every icon the same color, so the first icon's color is taken as the
        // desktop's; with no icons the default is returned.
        final DesktopIcon[] icons = this.model.getDesktopIcons();

        if (icons.length > 0) {
            return icons[0].getTextColor();
        }
        else {
            return getDefaultTextColor();
        }
    }

    public void setTextColor(final Color color) {

        final DesktopIcon[] icons = this.model.getDesktopIcons();

        // With no icons nothing is stored, so a later getTextColor returns the default color.
        for (DesktopIcon icon : icons) {
            icon.setTextColor(color);
        }
    }

    public Color getDefaultBackgroundColor() {

        return this.defaultBgColor;
    }

    public Color getDefaultTextColor() {

        return this.defaultTxColor;
    }

    // ========================================
    // DesktopModelListener Interface Methods
    // ========================================

    public void desktopIconAdded(final DesktopModelEvent event) {

        final DesktopIcon desktopIcon =
            event.getIconModel().getDesktopIcon();

        this.wallpaper.add(desktopIcon);
    }

    public void desktopIconRemoved(final DesktopModelEvent event) {

        final DesktopIcon desktopIcon =
            event.getIconModel().getDesktopIcon();

        this.wallpaper.remove(desktopIcon);
    }

    public void desktopIconMoved(final DesktopModelEvent event) {

        // Re-adding every icon in model order rebuilds the wallpaper's child order, because
        // Container.add first removes a component that is already a child and then appends it; the
        // wallpaper's layout then places the icons in that new order.
        disposeEditor();

        List iconModelList = this.model.getIconModelList();

        Iterator it = iconModelList.iterator();

        while (it.hasNext()) {
            final DesktopIconModel iconModel = (DesktopIconModel) it.next();

            wallpaper.add(iconModel.getDesktopIcon());
        }
    }

    public void desktopIconSelectionChanged(final DesktopModelEvent event) {
    }

    public void editorShowing(final DesktopModelEvent event) {
    }

    // ========================================
    // package-private Methods
    // ========================================

    boolean removeAllDesktopIcons() {

        // Returns whatever the model reports for the removal of all icon models.
        return this.model.removeAllDesktopIconModels();
    }

    void initializeColors() {

        // Preference values are used here, whereas defaultColors resets to the system-property
        // defaults.
        setBackgroundColor(getInitialBackgroundColor());
        setTextColor(getInitialTextColor());
    }

    void defaultColors() {

        setBackgroundColor(getDefaultBackgroundColor());
        setTextColor(getDefaultTextColor());
    }

    // ========================================
    // private Methods
    // ========================================

    private Color getInitialBackgroundColor() {

        final Properties props
            = getStudioPreferences().getProperties();

        final String value =
            props.getProperty("desktop.background.color");

        // A missing or empty preference falls back to the default; Color.decode accepts forms such
        // as "#336699" or "0x336699", and a value like "blue" throws NumberFormatException, which
        // is caught and also falls back.
        if (value != null && !value.equals("")) {
            try {
                return Color.decode(value);
            }
            catch (final Exception e) {
                return getDefaultBackgroundColor();
            }
        }
        else {
            return getDefaultBackgroundColor();
        }
    }

    private Color getInitialTextColor() {

        final Properties props
            = getStudioPreferences().getProperties();

        final String value =
            props.getProperty("desktop.icon.text.color");

        // Same parsing rules as the background color, applied to the icon text color preference.
        if (value != null && !value.equals("")) {
            try {
                return Color.decode(value);
            }
            catch (final Exception e) {
                return getDefaultTextColor();
            }
        }
        else {
            return getDefaultTextColor();
        }
    }

    private StudioPreferences getStudioPreferences() {

        return this.studioManager.getStudioContext().getStudioPreferences();
    }

    private DesktopModel createModel() {

        final DesktopModel model = new DesktopModel();

        model.addDesktopModelListener(this);
        model.addDesktopModelListener(this.editorPane);

        return model;
    }

    private void initializeDefaultColors() {

        // Reads JVM system properties (for example set with -D on the command line); unlike the
        // preference readers, a bad value here is logged before falling back.
        final Properties props = System.getProperties();

        final String defaultBgColorString =
            props.getProperty("default.desktop.background.color");

        final String defaultTxColorString =
            props.getProperty("default.desktop.icon.text.color");

        if (defaultBgColorString != null) {
            try {
                this.defaultBgColor = Color.decode(defaultBgColorString);
            }
            catch (Exception e) {
                Res.studio().finfo("Cannot decode the color string [" + defaultBgColorString + "]", e);
                this.defaultBgColor = DEFAULT_BACKGROUND;
            }
        }
        else {
            this.defaultBgColor = DEFAULT_BACKGROUND;
        }

        if (defaultTxColorString != null) {
            try {
                this.defaultTxColor = Color.decode(defaultTxColorString);
            }
            catch (Exception e) {
                Res.studio().finfo("Cannot decode the color string [" + defaultTxColorString + "]", e);
                this.defaultTxColor = DEFAULT_TEXT;
            }
        }
        else {
            this.defaultTxColor = DEFAULT_TEXT;
        }
    }

    private void initGUI(final String filename) {

        // wallpaper sits below the editor layer
        add(this.wallpaper, new Integer(-2));
        // Both layers are below JLayeredPane's default layer (0), so internal frames added at the
        // default layer stay in front of the icons.
        add(this.editorPane, new Integer(-1));
    }

    private void addListeners() {

        addMouseListener(new StudioDesktopPaneMouseListener());

        addMouseMotionListener(new StudioDesktopPaneMouseMotionListener());

        addComponentListener(new StudioDesktopPaneComponentListener());

        // The drop target is attached to the wallpaper, which covers the pane, so drop locations
        // are in the wallpaper's coordinates, the same space as the icons' getLocation().
        new DropTarget(this.wallpaper, new StudioDesktopPaneDropTargetListener());
    }

    private void drawSelectionArea(final Graphics g) {

        if (this.dragStartPoint != null && this.dragEndPoint != null) {
            // Normalises the two corners so a drag in any direction yields a positive size, e.g.
            // start (100,80) and end (40,120) give x=40, y=80, width=60, height=40.
            int x =
                (this.dragStartPoint.x < this.dragEndPoint.x)
                    ? this.dragStartPoint.x : this.dragEndPoint.x;

            int y =
                (this.dragStartPoint.y < this.dragEndPoint.y)
                    ? this.dragStartPoint.y : this.dragEndPoint.y;

            int width = Math.abs(this.dragStartPoint.x - this.dragEndPoint.x);
            int height = Math.abs(this.dragStartPoint.y - this.dragEndPoint.y);

            Graphics2D g2d = (Graphics2D) g;

            BasicStroke stroke = new BasicStroke(1.25f);

            g2d.setStroke(stroke);

            g2d.setColor(SELECTION_LINE);
            g2d.drawRect(x, y, width, height);
            g2d.setColor(SELECTION_AREA);
            g2d.fillRect(x, y, width, height);
        }
    }

    // ========================================
    // inner class
    // ========================================

    private class WallpaperPane extends JPanel {

        /**
         * Stays null when no filename is given, in which case only the background color shows.
         */
        private ImageIcon wallpaper;

        WallpaperPane(final String filename) {

            if (filename != null && !filename.equals("")) {
                wallpaper = new ImageIcon(filename);
            }

            setBackground(getDefaultBackgroundColor());

            // Icons added as children are positioned by this layout in child order, which is why
            // desktopIconMoved re-adds them in model order.
            setLayout(new VerticalFlowLayout(10));
        }

        public void paint(Graphics g) {

            super.paint(g);

            if (wallpaper != null) {

                int wallpaperWidth = wallpaper.getIconWidth();
                int wallpaperHeight = wallpaper.getIconHeight();

                // An image that did not load reports a non-positive size, which would make the
                // tiling step zero or negative and the loops never end.
                if (wallpaperWidth > 0 && wallpaperHeight > 0) {

                    int width = getWidth();
                    int height = getHeight();

                    // Tiles from the top-left corner; e.g. a 64x64 image on a 200x100 panel is
                    // painted at x=0,64,128,192 and y=0,64, eight tiles with the last column and
                    // row clipped.
                    for (int x=0; x<width; x+=wallpaperWidth) {
                        for (int y=0; y<height; y+=wallpaperHeight) {
                            wallpaper.paintIcon(this, g, x, y);
                        }
                    }
                }
            }
        }
    }

    private class StudioDesktopPaneMouseListener extends MouseAdapter {

        public void mousePressed(final MouseEvent event) {

            // A press on the empty desktop closes any editor and drops the old selection before a
            // new band starts.
            disposeEditor();

            clearSelection();

            dragStartPoint = new Point(event.getX(), event.getY());

            repaint();
        }

        public void mouseReleased(final MouseEvent event) {

            // The popup opens at the press point rather than the release point, relying on
            // mousePressed having set dragStartPoint.
            if (SwingUtilities.isRightMouseButton(event)) {

                JPopupMenu popupMenu = new JPopupMenu();

                popupMenu.add(showDesktopColorChooserAction);

                popupMenu.show(StudioDesktopPane.this,
                        dragStartPoint.x,
                        dragStartPoint.y);
            }

            // Clearing both corners hides the band; the selection made while dragging is kept.
            dragStartPoint = null;
            dragEndPoint = null;

            repaint();
        }
    }

    private class StudioDesktopPaneMouseMotionListener extends MouseMotionAdapter {

        public void mouseDragged(final MouseEvent event) {

            // Every drag event re-tests all icons against the current band, so icons drop out of
            // the selection again when the band shrinks.
            dragEndPoint = new Point(event.getX(), event.getY());

            List iconModelList = model.getIconModelList();

            for (Iterator it=iconModelList.iterator(); it.hasNext(); ) {

                final DesktopIconModel iconModel =
                    (DesktopIconModel) it.next();

                if (isWithinSelection(dragStartPoint, dragEndPoint, iconModel)) {
                    addSelected(iconModel.getDesktopIcon());
                }
                else {
                    removeSelected(iconModel.getDesktopIcon());
                }
            }

            repaint();
        }

        /**
         * An icon counts as hit when any corner of its image area or any corner of its text area
         * lies inside the band.
         */
        private boolean isWithinSelection(final Point selectionStart,
            final Point selectionEnd, final DesktopIconModel iconModel) {

            if (isWithinSelection(selectionStart, selectionEnd,
                    iconModel.getIconLocation(), iconModel.getIconSize())) {
                return true;
            }

            if (isWithinSelection(selectionStart, selectionEnd,
                iconModel.getTextLocation(), iconModel.getTextSize())) {
                return true;
            }

            return false;
        }

        /**
         * Tests the four corners in turn: top-left, top-right, bottom-right, bottom-left.
         */
        private boolean isWithinSelection(final Point selectionStart,
            final Point selectionEnd, final Point location, final Dimension size) {

            if (isPointIncluded(selectionStart, selectionEnd, location)) {
                return true;
            }

            if (isPointIncluded(selectionStart, selectionEnd,
                new Point(location.x + size.width, location.y))) {

                return true;
            }

            if (isPointIncluded(selectionStart, selectionEnd,
                new Point(location.x + size.width, location.y + size.height))) {

                return true;
            }

            if (isPointIncluded(selectionStart, selectionEnd,
                    new Point(location.x, location.y + size.height))) {

                return true;
            }

            return false;
        }

        /**
         * Returns false if any point is null; otherwise it normalises the band and tests with
         * inclusive bounds, e.g. band (50,50)-(10,10) becomes (10,10)-(50,50), and point (10,30)
         * counts as inside.
         */
        private boolean isPointIncluded(final Point point1, final Point point2, final Point p) {

            if (point1 != null && point2 != null && p != null) {

                Point startPoint =
                    new Point(Math.min(point1.x, point2.x), Math.min(point1.y, point2.y));

                Point endPoint =
                    new Point(Math.max(point1.x, point2.x), Math.max(point1.y, point2.y));

                if (startPoint.x <= p.x && p.x <= endPoint.x
                    && startPoint.y <= p.y && p.y <= endPoint.y) {

                    return true;
                }
                else {
                    return false;
                }
            }
            else {
                return false;
            }
        }
    }

    private class StudioDesktopPaneComponentListener extends ComponentAdapter {

        /**
         * Both layers are sized by hand to the pane's full size on resize and on show, so the
         * wallpaper and the editor always cover the whole desktop.
         */
        public void componentResized(final ComponentEvent event) {

            final Component comp = event.getComponent();

            final Dimension size = comp.getSize();

            wallpaper.setSize(size);
            editorPane.setSize(size);

            revalidate();
        }

        public void componentShown(final ComponentEvent event) {

            final Component comp = event.getComponent();

            final Dimension size = comp.getSize();

            wallpaper.setSize(size);
            editorPane.setSize(size);

            revalidate();
        }
    }

    private class StudioDesktopPaneDropTargetListener extends DropTargetAdapter {

        public void dragEnter(final DropTargetDragEvent event) {

            // Move or copy is accepted for any payload while dragging; the data flavor is checked
            // only at drop time.
            event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }

        public void dragOver(final DropTargetDragEvent event) {

            event.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
        }

        public void drop(final DropTargetDropEvent event) {

            // Only string payloads, which are treated as icon IDs, lead to a reorder.
            if (!event.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                return;
            }

            event.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

            final Point dropPoint = event.getLocation();

            final DataFlavor[] dataFlavors = event.getCurrentDataFlavors();

            try {
                final Transferable tr = event.getTransferable();

                // The data is read with the first offered flavor; only a String result triggers a
                // reorder, and the drop is reported complete either way, while any exception is
                // shown in an error dialog.
                final Object o = tr.getTransferData(dataFlavors[0]);

                if (o instanceof String) {
                    rearrangeIconList((String) o, dropPoint);
                }
                event.dropComplete(true);
            }
            catch (Exception e) {
                ErrorDialogUtil.showDialog(StudioDesktopPane.this,
                    ResourceManager.getString(Res.ERR_TITLE_REARRANGE_ICON),
                    ResourceManager.getString(Res.ERR_MSG_REARRANGE_ICON),
                    e);
            }
        }

        /**
         * Picks the target index in two passes over model order: the first uses horizontal
         * distance between the drop point and each icon's center, and the second uses vertical
         * distance; dropFrom is the index of the icon whose ID matches, or 0 if none matches.
         */
        private void rearrangeIconList(final String id, final Point dropPoint) {

            List iconModelList = model.getIconModelList();

            int dropFrom = 0;
            int from = 0;
            int to = iconModelList.size();

            int closest = 0;

            for (int i=0; i<iconModelList.size(); i++) {
                DesktopIconModel iconModel = (DesktopIconModel) iconModelList.get(i);
                DesktopIcon icon = iconModel.getDesktopIcon();
                if (icon.getID().equals(id)) {
                    dropFrom = i;
                }
                Point point = icon.getLocation();
                int diff = Math.abs(dropPoint.x - (point.x + icon.getSize().width / 2));

                if (i == 0) { closest = diff; }

                // Sets from to the first index with the smallest horizontal distance, and sets to
                // to the last index whose distance exceeded the running minimum, or the list size
                // if no distance did.
                if (closest < diff) {
                    to = i;
                }
                else if (closest > diff) {
                    from = i;
                    closest = diff;
                }
            }

            int dropTo = from;

            // Walks down from from and keeps the index while the vertical distance does not grow,
            // stopping at the first increase; e.g. three icons with centers at y=30, 110 and 190
            // and a drop at y=120 give distances 90, 10 and 70, so dropTo=1.
            for (int i=from; i<to; i++) {
                DesktopIconModel iconModel = (DesktopIconModel) iconModelList.get(i);
                DesktopIcon icon = iconModel.getDesktopIcon();
                Point point = icon.getLocation();
                int diff = Math.abs(dropPoint.y - (point.y + icon.getSize().height / 2));

                if (i == from) { closest = diff; }

                if (closest < diff) {
                    break;
                }

                dropTo = i;
                closest = diff;
            }

            model.moveDesktopIconModel(dropFrom, dropTo);
        }
    }

    private class ShowDesktopColorChooserAction extends AbstractAction {

        private ShowDesktopColorChooserAction() {

            super(ResourceManager.getString(Res.TITLE_DESKTOP_COLOR_CHOOSER));
        }

        public void actionPerformed(final ActionEvent event) {

            // Hands the chooser this pane, together with the name DesktopColorChooser, through the
            // studio manager.
            studioManager.launch("DesktopColorChooser", StudioDesktopPane.this);
        }
    }
}
