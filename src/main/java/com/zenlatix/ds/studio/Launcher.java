package com.zenlatix.ds.studio;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Describes one launchable action: its title, icons, descriptions, key bindings and help id, and
 * run() to carry it out. The parent frame is set from outside, so it may be unset until
 * setParentFrame has been called.
 */
interface Launcher {

    void run();

    String getTitle();

    Icon getIcon();

    Icon getSmallIcon();

    void setParentFrame(JFrame parentFrame);

    JFrame getParentFrame();

    /**
     * @param shortDescription
     *            the shortDescription to set
     */
    void setShortDescription(String shortDescription);

    /**
     * @return the shortDescription
     */
    String getShortDescription();

    /**
     * @param longDescription
     *            the longDescription to set
     */
    void setLongDescription(String longDescription);

    /**
     * @return the longDescription
     */
    String getLongDescription();

    /**
     * @param mnemonicKey
     *            the mnemonicKey to set
     */
    void setMnemonicKey(Integer mnemonicKey);

    /**
     * @return the mnemonicKey
     */
    Integer getMnemonicKey();

    /**
     * @param acceleratorKey
     *            the acceleratorKey to set
     */
    void setAcceleratorKey(KeyStroke acceleratorKey);

    /**
     * @return the acceleratorKey
     */
    KeyStroke getAcceleratorKey();

    /**
     * @param actionCommandKey
     *            the actionCommandKey to set
     */
    void setActionCommandKey(String actionCommandKey);

    /**
     * @return the actionCommandKey
     */
    String getActionCommandKey();

    /**
     * @param userObject
     *            the userObject to set
     */
    void setUserObject(Object userObject);

    /**
     * @return the userObject
     */
    Object getUserObject();

    /**
     * @return the help content id
     */
    String getHelpContentId();

}
