/*
 * Contract for a component that supplies its own form label text and says whether that label sits
 * left of it or above it.
 */
package com.zenlatix.ds.gui.comp.form;

/**
 * <p>
 * An interface for titled component.
 * </p>
 */
public interface TitledComponent {

    public static final int TITLE_POSITION_LEFT = 0;

    public static final int TITLE_POSITION_TOP = 1;

    public void setTitle(String title);

    public void setTitlePosition(int position);

    public String getTitle();

    public int getTitlePosition();
}
