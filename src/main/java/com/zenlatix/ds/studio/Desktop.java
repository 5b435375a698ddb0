/*
 * Contract for the studio desktop that holds icons built from launchers. Icons are made with
 * createDesktopIcon() and then added, a selection set is managed through add, remove, select-all
 * and clear calls, an editor is shown for an icon, and the background and text colors have
 * defaults.
 */
package com.zenlatix.ds.studio;

import java.awt.Color;

interface Desktop {
    public DesktopModel getModel();
    
    public DesktopIcon createDesktopIcon(Launcher launcher);
    
    public void addDesktopIcon(DesktopIcon desktopIcon);
    
    public void addSelected(DesktopIcon desktopIcon);
    
    public void removeSelected(DesktopIcon desktopIcon);
    
    public void selectAll();
    
    public void clearSelection();
    
    public DesktopIcon[] getSelected();
    
    public void showEditor(DesktopIcon desktopIcon);
    
    public void disposeEditor();
    
    public Color getBackgroundColor();
    
    public void setBackgroundColor(Color color);
    
    public Color getTextColor();
    
    public void setTextColor(Color color);
    
    public Color getDefaultBackgroundColor();
    
    public Color getDefaultTextColor();
}
