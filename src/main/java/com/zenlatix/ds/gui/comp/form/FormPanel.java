/*
 * Lays out a Swing form panel row by row through a JGoodies DefaultFormBuilder over seven columns:
 * three preferred-width columns and one growing column, with a related-gap column between each
 * pair. Every public append ends in the left-label, top-label or label-less writer at the bottom
 * of the chain. Apart from a titled component with an empty title, these writers add a gap row
 * unless the builder is still on row 1, then add preferred-height rows, place the component and
 * move to the next line. TitledComponent instances choose a left or top label, and
 * IndentableComponent instances supply their indent depth. Rows appear in call order because every
 * method moves the same builder cursor.
 */
package com.zenlatix.ds.gui.comp.form;

import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.DefaultComponentFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FormPanel extends JPanel {

    /**
     * Prefix for one indent level; depth 2 gives eight leading spaces.
     */
    private static final String INDENT_SPACE = "    ";

    /**
     * Owns this panel's layout and its row and column cursor; each append ends with nextLine, so
     * the next append starts on a new row.
     */
    private DefaultFormBuilder builder;

    public FormPanel() {
        // Each rcp gap column is replaced by the current LayoutStyle's related horizontal padding
        // before the layout is built.
        FormLayout layout = new FormLayout(
                PlatformEncodedSpecs
                        .translateColumn("pref, rcp, pref, rcp, pref:grow, rcp, pref"));
        builder = new DefaultFormBuilder(this, layout);
    }

    /**
     * Delegates to the builder, which puts the standard dialog border around this panel.
     */
    public void setDefaultDialogBorder() {
        builder.setDefaultDialogBorder();
    }

    /**
     * Same as appendWithLeftLabel; the label text may mark its mnemonic with '&'.
     */
    public void append(String labelTextWithMnemonic, Component component) {
        this.appendWithLeftLabel(labelTextWithMnemonic, component);
    }

    public void appendWithLeftLabel(String labelTextWithMnemonic,
            Component component) {
        // The component's own depth is used when it implements IndentableComponent; otherwise the
        // depth is 0.
        int indentDepth = 0;
        if (component instanceof IndentableComponent) {
            IndentableComponent indentableComp = (IndentableComponent) component;
            indentDepth = indentableComp.getIndentDepth();
        }
        appendWithLeftLabel(labelTextWithMnemonic, component, indentDepth);
    }

    public void appendWithLeftLabel(String labelTextWithMnemonic,
            Component component, int indentDepth) {
        // extend a row if this is not the first row.
        if (builder.getRow() != 1) {
            // The unrelated gap separates a labelled row from the row above it.
            builder.appendRow(PlatformEncodedSpecs.translateRow("ucp"));
            builder.nextLine();
        }

        // Only the label text is indented here; the component is not wrapped, so depth 1 turns
        // "Name" into four spaces followed by "Name".
        if (indentDepth > 0) {
            labelTextWithMnemonic = toIndentedLabel(labelTextWithMnemonic,
                    indentDepth);
        }

        builder.appendRow("pref");
        // Label and component share the new row, and with seven columns the component spans 7 - 3
        // = 4 columns.
        builder.append(labelTextWithMnemonic, component, builder
                .getColumnCount() - 3);
        builder.nextLine();
    }

    public void appendWithTopLabel(String labelTextWithMnemonic,
            Component component) {
        int indentDepth = 0;
        if (component instanceof IndentableComponent) {
            IndentableComponent indentableComp = (IndentableComponent) component;
            indentDepth = indentableComp.getIndentDepth();
        }
        appendWithTopLabel(labelTextWithMnemonic, component, indentDepth);
    }

    public void appendWithTopLabel(String labelTextWithMnemonic,
            Component component, int indentDepth) {
        // extend a row if this is not the first row.
        if (builder.getRow() != 1) {
            builder.appendRow(PlatformEncodedSpecs.translateRow("ucp"));
            builder.nextLine();
        }

        builder.appendRow("pref");
        builder.appendRow(PlatformEncodedSpecs.translateRow("rcp"));
        builder.appendRow(PlatformEncodedSpecs.translateRow("pref"));

        JLabel titleLabel = DefaultComponentFactory.getInstance().createLabel(
                labelTextWithMnemonic);
        // The mnemonic targets the original component, because this is set before any indent
        // wrapper is built around it.
        titleLabel.setLabelFor(component);

        Component titleComponent = titleLabel;
        // Unlike the left-label case, both the title and the component are wrapped in indent
        // panels.
        if (indentDepth > 0) {
            titleComponent = toIndentedComponent(titleLabel, indentDepth);
            component = toIndentedComponent(component, indentDepth);
        }
        builder.append(titleComponent, builder.getColumnCount());
        // Title and component each span every column, and nextLine(2) steps over the related gap
        // row onto the component row.
        builder.nextLine(2);
        builder.append(component, builder.getColumnCount());
        builder.nextLine();
    }

    public void append(Component component) {
        // Takes the component's own indent depth, like appendRelated and appendUnrelated.
        this.append(component, false);
    }

    /**
     * An explicit depth overrides whatever an IndentableComponent would report.
     */
    public void append(Component component, int indentDepth) {
        this.append(component, false, indentDepth);
    }

    /**
     * Separates the component from the row above with the related gap. A titled component with a
     * title still gets the unrelated gap, because the label writers use that gap.
     */
    public void appendRelated(Component component) {
        this.append(component, true);
    }

    public void appendUnrelated(Component component) {
        this.append(component, false);
    }

    /**
     * Puts the component in a horizontal BoxLayout panel after a label holding four spaces per
     * level, so the component shifts right by the width of that text.
     */
    private Component toIndentedComponent(Component original, int indentDepth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentDepth; i++) {
            sb.append(INDENT_SPACE);
        }
        JLabel label = new JLabel(sb.toString());

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        panel.add(label);
        panel.add(original);

        return panel;
    }

    /**
     * Prefixes four spaces per level; depth 0 returns the text unchanged.
     */
    private String toIndentedLabel(String label, int indentDepth) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < indentDepth; i++) {
            sb.append(INDENT_SPACE);
        }
        label = sb.toString() + label;
        return label;
    }

    private void append(Component component, boolean relation) {
        int indentDepth = 0;
        if (component instanceof IndentableComponent) {
            IndentableComponent indentableComp = (IndentableComponent) component;
            indentDepth = indentableComp.getIndentDepth();
        }
        append(component, relation, indentDepth);
    }

    private void append(Component component, boolean relation, int indentDepth) {
        // Titled components choose their own layout and return early, so the relation flag has no
        // effect on them.
        if (component instanceof TitledComponent) {
            TitledComponent titledComp = (TitledComponent) component;
            String title = titledComp.getTitle();
            // With a null or empty title, no gap row or pref row is appended here, and the
            // component takes a column span of one.
            if (title == null || title.length() == 0) {
                if (indentDepth == 0) {
                    builder.append(component);
                } else {
                    builder.append(toIndentedComponent(component, indentDepth));
                }
                builder.nextLine();
            } else {
                // A position other than LEFT or TOP fails with IllegalStateException.
                switch (titledComp.getTitlePosition()) {
                case TitledComponent.TITLE_POSITION_LEFT:
                    appendWithLeftLabel(title, component, indentDepth);
                    break;
                case TitledComponent.TITLE_POSITION_TOP:
                    appendWithTopLabel(title, component, indentDepth);
                    break;
                default:
                    throw new IllegalStateException("Unsupported title position: "
                            + titledComp.getTitlePosition() + ", comp="
                            + component);
                }
            }
            return;
        }

        // extend a row if this is not the first row.
        if (builder.getRow() != 1) {
            // The related gap is used when relation is true, as from appendRelated; otherwise the
            // unrelated gap is used.
            final String row;
            if (relation) {
                row = PlatformEncodedSpecs.translateRow("rcp");
            } else {
                row = PlatformEncodedSpecs.translateRow("ucp");
            }
            builder.appendRow(row);
            builder.nextLine();
        }

        builder.appendRow("pref");
        // The component spans all seven columns and is wrapped in an indent panel when the depth
        // is positive.
        if (indentDepth == 0) {
            builder.append(component, builder.getColumnCount());
        } else {
            builder.append(toIndentedComponent(component, indentDepth), builder
                    .getColumnCount());
        }
        builder.nextLine();
    }
}
