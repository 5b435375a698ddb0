/*
 * Stand-in for com.jidesoft.combobox.ColorComboBox of the commercial JIDE Grids (not in
 * jide-oss). A combo box of colours, each shown as a swatch and its RGB value; a colour that
 * is not in the list is added when selected. With "allow default colour" on, a null entry
 * ("Default") comes first.
 */
package com.jidesoft.combobox;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

public class ColorComboBox extends JComboBox {

    private static final Color[] COLORS = { Color.WHITE, Color.LIGHT_GRAY, Color.GRAY,
            Color.DARK_GRAY, Color.BLACK, Color.RED, Color.PINK, Color.ORANGE, Color.YELLOW,
            Color.GREEN, Color.MAGENTA, Color.CYAN, Color.BLUE };

    private boolean allowDefaultColor = true;

    public ColorComboBox() {
        super(new DefaultComboBoxModel());
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        model.addElement(null);
        for (Color c : COLORS) {
            model.addElement(c);
        }
        setRenderer(new ColorRenderer());
    }

    public void setAllowDefaultColor(boolean allowDefaultColor) {
        this.allowDefaultColor = allowDefaultColor;
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        boolean hasDefault = model.getSize() > 0 && model.getElementAt(0) == null;
        if (!allowDefaultColor && hasDefault) {
            model.removeElementAt(0);
        } else if (allowDefaultColor && !hasDefault) {
            model.insertElementAt(null, 0);
        }
    }

    public boolean isAllowDefaultColor() {
        return allowDefaultColor;
    }

    public void setSelectedColor(Color color) {
        DefaultComboBoxModel model = (DefaultComboBoxModel) getModel();
        if (color != null && model.getIndexOf(color) < 0) {
            model.addElement(color);
        }
        setSelectedItem(color);
    }

    public Color getSelectedColor() {
        return (Color) getSelectedItem();
    }

    private static class ColorRenderer extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList list, Object value, int index,
                boolean isSelected, boolean cellHasFocus) {
            JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index,
                    isSelected, cellHasFocus);
            final Color color = (Color) value;
            if (color == null) {
                label.setText("Default"); //$NON-NLS-1$
                label.setIcon(null);
            } else {
                label.setText(color.getRed() + ", " + color.getGreen() + ", " + color.getBlue()); //$NON-NLS-1$ //$NON-NLS-2$
                label.setIcon(new Icon() {
                    public void paintIcon(Component c, Graphics g, int x, int y) {
                        g.setColor(color);
                        g.fillRect(x, y, 24, 12);
                        g.setColor(Color.BLACK);
                        g.drawRect(x, y, 23, 11);
                    }

                    public int getIconWidth() {
                        return 24;
                    }

                    public int getIconHeight() {
                        return 12;
                    }
                });
            }
            return label;
        }
    }
}
