/*
 * Builds navigation expression strings that lead from a data icon down to one element or attribute
 * of its tree, such as $start.name.getChild("a").getAttributeValue("b"). The public
 * toExpressionFromComponent overloads choose the $start or $component prefix and then call
 * toExpressionFromRoot. That method recurses up the parent chain and joins one segment per level,
 * each made by toExpressionFromParent. Elements of a table schema give .rows and
 * .getColumnValue(n) segments instead of child lookups. getContentMethod supplies the trailing
 * text accessor that fits the same schema test.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.mapper.model.AttributeInputIcon;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.ElementIcon;
import com.zenlatix.ds.mapper.model.ElementInputIcon;
import com.zenlatix.ds.mapper.model.StartIcon;
import com.zenlatix.ds.mapper.model.checker.Checker;

public final class HTMLBuilderUtil implements HTMLBuilderConstants {

    public static String toExpressionFromComponent(ElementInputIcon eleInputIcon, DataIcon dataIcon) {
        return toExpressionFromComponent(eleInputIcon, dataIcon, false);
    }

    public static String toExpressionFromComponent(ElementInputIcon eleInputIcon, DataIcon dataIcon,
            boolean isElements) {
        Assert.notNull(eleInputIcon, "icon");
        Assert.notNull(dataIcon, "data icon");
        String rootOfdataName = dataIcon.getAdapterName();
        StringBuffer buffer = new StringBuffer();
        // The prefix depends only on the data icon's parent: a StartIcon parent gives $start, any
        // other parent gives $component.
        if (dataIcon.getParent() instanceof StartIcon) {
            buffer.append("$start." + rootOfdataName);
        } else {
            buffer.append("$component." + rootOfdataName);
        }
        // isElements only affects the final element's segment, because the recursion passes false
        // for every ancestor.
        buffer.append(toExpressionFromRoot(eleInputIcon, dataIcon, isElements));
        return buffer.toString();
    }

    public static String toExpressionFromComponent(AttributeInputIcon attrInputIcon, DataIcon dataIcon) {
        Assert.notNull(attrInputIcon, "icon");
        Assert.notNull(dataIcon, "data icon");
        String rootOfdataName = dataIcon.getAdapterName();
        StringBuffer buffer = new StringBuffer();
        if (dataIcon.getParent() instanceof StartIcon) {
            buffer.append("$start." + rootOfdataName);
        } else {
            buffer.append("$component." + rootOfdataName);
        }
        buffer.append(toExpressionFromRoot(attrInputIcon, dataIcon));
        return buffer.toString();
    }

    public static String toExpressionFromParent(ElementInputIcon eleIcon, DataIcon dataIcon) {
        return toExpressionFromParent(eleIcon, dataIcon, false);
    }

    public static String toExpressionFromParent(ElementInputIcon eleIcon, DataIcon dataIcon, boolean isElements) {
        Assert.notNull(eleIcon, "icon");
        Assert.notNull(dataIcon, "data icon");

        // The root element adds no segment, since the adapter name in the prefix already stands
        // for it.
        if (eleIcon.isRoot()) {
            return "";
        }

        // The schema is checked on the data icon found by climbing from the element, not on the
        // dataIcon argument.
        if (isTableSchema(getDataIcon(eleIcon))) {
            if ("row".equals(eleIcon.getLocalName())) {
                return ".rows";
            } else if ("column".equals(eleIcon.getLocalName())) {
                int column = 0;
                if (eleIcon.hasPredicate()) {
                    // Predicates are 1-based and the generated call is 0-based, so predicate "3"
                    // becomes .getColumnValue(2); a non-numeric predicate makes Integer.valueOf
                    // throw NumberFormatException.
                    column = Integer.valueOf(eleIcon.getPredicate()).intValue() - 1;
                    return ".getColumnValue(" + column + ")";
                } else {
                    return ".getColumnValue(0)";
                }
            }
        }

        // A prefixed element is looked up by its qualified name, e.g. prefix "p" and local name
        // "item" give "p:item".
        if (eleIcon.hasPrefix()) {
            String name = eleIcon.getPrefix() + ":" + eleIcon.getLocalName();
            if (eleIcon.hasPredicate()) {
                // For example, predicate "2" gives .getChildren("p:item").get(1), selecting the
                // second matching child.
                int index = Integer.valueOf(eleIcon.getPredicate()).intValue() - 1;
                return ".getChildren(\"" + name + "\").get(" + index + ")";
            } else if (isElements) {
                return ".getChildren(\"" + name + "\")";
            } else {
                return ".getChild(\"" + name + "\")";
            }
        } else if (eleIcon.hasDefaultNamespace()) {
            String name = eleIcon.getLocalName();
            if (eleIcon.hasPredicate()) {
                int index = Integer.valueOf(eleIcon.getPredicate()).intValue() - 1;
                return ".getChildren(\"" + name + "\").get(" + index + ")";
            } else if (isElements) {
                return ".getChildren(\"" + name + "\")";
            } else {
                return ".getChild(\"" + name + "\")";
            }
        } else {
            String name = eleIcon.getLocalName();
            if (eleIcon.hasPredicate()) {
                int index = Integer.valueOf(eleIcon.getPredicate()).intValue() - 1;
                return ".getChildren(\"" + name + "\").get(" + index + ")";
            } else if (isElements) {
                return ".getChildren(\"" + name + "\")";
            } else {
                return ".getChild(\"" + name + "\")";
            }
        }
    }

    /**
     * For root r with children a then b and isElements true, this yields "" + .getChild("a") +
     * .getChildren("b"). Each parent is cast to ElementInputIcon.
     */
    private static String toExpressionFromRoot(ElementInputIcon eleInputIcon, DataIcon dataIcon, boolean isElements) {

        if (eleInputIcon.getParent() != null) {
            return toExpressionFromRoot((ElementInputIcon) eleInputIcon.getParent(), dataIcon, false)
                    + toExpressionFromParent(eleInputIcon, dataIcon, isElements);
        } else {
            return toExpressionFromParent(eleInputIcon, dataIcon, isElements);

        }
    }

    /**
     * Attribute segments are built the same way as element segments: a prefixed attribute uses
     * "prefix:local", and any other attribute uses the local name alone.
     */
    static String toExpressionFromParent(AttributeInputIcon attributeIcon, DataIcon dataIcon) {
        Assert.notNull(attributeIcon, "icon");
        Assert.notNull(dataIcon, "data icon");

        if (attributeIcon.hasPrefix()) {
            return ".getAttributeValue(\"" + attributeIcon.getPrefix() + ":" + attributeIcon.getLocalName() + "\")";
        } else if (attributeIcon.hasDefaultNamespace()) {
            return ".getAttributeValue(\"" + attributeIcon.getLocalName() + "\")";

        } else {
            return ".getAttributeValue(\"" + attributeIcon.getLocalName() + "\")";
        }
    }

    /**
     * The attribute's owning element chain is rendered first with isElements false, and the
     * attribute accessor is appended last.
     */
    private static String toExpressionFromRoot(AttributeInputIcon icon, DataIcon dataIcon) {
        Assert.notNull(icon, "icon");
        Assert.notNull(dataIcon, "data icon");

        if (icon.getParent() != null) {
            return toExpressionFromRoot((ElementInputIcon) icon.getParent(), dataIcon, false)
                    + toExpressionFromParent(icon, dataIcon);
        } else {
            return toExpressionFromParent(icon, dataIcon);
        }
    }

    /**
     * With no parent, the icon's own container is cast to DataIcon. Otherwise the loop walks to
     * the topmost ancestor and returns that ancestor's container, or null when that container is
     * not a DataIcon.
     */
    public static DataIcon getDataIcon(ElementIcon icon) {
        Assert.notNull(icon, "icon");

        ElementIcon parent = icon.getParent();
        if (parent == null) {
            return (DataIcon) icon.getContainer();
        } else {
            ElementIcon old = null;
            for (; parent != null; parent = parent.getParent()) {
                old = parent;
            }
            if (old.getContainer() instanceof DataIcon)
                return (DataIcon) old.getContainer();
            else
                return null;
        }
    }

    public static String getContentMethod(ElementInputIcon icon2, DataIcon dataIcon) {
        Assert.notNull(icon2, "icon");
        Assert.notNull(dataIcon, "data icon");

        // Table schema values need no accessor; every other schema reads element text through
        // .getText().
        if (isTableSchema(dataIcon)) {
            return ""; //$NON-NLS-1$
        } else {
            return ".getText()"; //$NON-NLS-1$
        }
    }

    /**
     * A data icon without a root is never treated as a table schema.
     */
    private static boolean isTableSchema(DataIcon dataIcon) {
        return dataIcon.getRoot() == null ? false : Checker.isTableSchemaInMemory(dataIcon.getRoot());
    }

}
