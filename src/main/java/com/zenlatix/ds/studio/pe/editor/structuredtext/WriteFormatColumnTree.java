/*
 * Left-to-right column tree for a write format that draws lines from its field rows toward the
 * definition tree. paint draws the tree first, then drawFieldLinkLine adds a line for each field
 * row that has a link line, ending at the component's right edge at a height worked out from the
 * mediator's destination rectangle and location. A collapsed format root row gets its own line.
 * getLinkFieldRect finds the row for a structured field, first by link ID and then by name.
 * Expanding or collapsing rows makes the mediator repaint the definition tree so both sides redraw
 * with the new row positions.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.studio.StudioContext;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.TreePath;

@SuppressWarnings("serial")
public class WriteFormatColumnTree extends AbstractFormatColumnTree {

  private final Mediator mediator;

  /**
   * One popup menu instance is reused; showFieldListMenu empties and refills it each time it is
   * shown.
   */
  private final StructuredDefTree.FieldParentPopupMenu fieldListPopupMenu = new StructuredDefTree.FieldParentPopupMenu();
  
  public WriteFormatColumnTree(FormatColumnTreeModel model, Mediator mediator, StudioContext context, String textType) {
    super(model, mediator, context, ComponentOrientation.LEFT_TO_RIGHT, textType);
    
    this.mediator = mediator;

    addTreeExpansionListener(new TreeExpansionListenerImpl());
  }

  public void paint(Graphics g) {
    super.paint(g);

    // Lines are drawn after the tree so they appear on top of its rows.
    drawFieldLinkLine(g);
  }

  private boolean isFieldPath(TreePath path){
    ClientModel model = (ClientModel) path.getLastPathComponent();
    
    return (model instanceof StructuredFieldModel) ? true : false;
  }
  
  private boolean isFormatRootPath(TreePath path){
    ClientModel model = (ClientModel) path.getLastPathComponent();
    
    return (model instanceof FormatRootModel) ? true : false;
  }
  
  public void drawFieldLinkLine(Graphics g) {
    try{
      Graphics2D g2d = (Graphics2D) g;
      Settings.setNormalLinkStroke(g2d);
      g2d.setColor(Color.BLACK);
      
      final Dimension size = getSize();
      int length = getRowCount();
      
      // Every visible row is checked against every link line; a field row gets a line when the
      // link's format path string equals the row's path string.
      for(int i = 0; i < length; i++) {
        TreePath path = getPathForRow(i);
        
        for(FieldLinkLine linkLine : getFieldLinkLines()){
          if(isFieldPath(path)){
	          if(linkLine.getFormatPath().toString().equals(path.toString())){
		           StructuredFieldModel field =(StructuredFieldModel)(path.getLastPathComponent());
		
		           Rectangle destRect = mediator.getDestTreePathRect(field);
		           Rectangle srcRect = getRowBounds(i);
		           
		           Point destLoc = mediator.getDestLocation();
		           
		           // A missing rectangle or location ends the whole drawing pass, so later rows
		           // get no lines either.
		           if(srcRect == null || destRect == null || destLoc == null)
		             return;
		           
		           int y = getLocation().y;
		           // The line starts one pixel right of the row's bounds, at its vertical middle.
		           // Example: bounds x=20, width=80, y=40, height=16 give srcX=101 and srcY=48.
		           int srcX = srcRect.x + srcRect.width + 1;
		           int srcY = srcRect.y + srcRect.height / 2;
		           int destX = size.width;
		           // Passes two heights to avg: the destination row's middle plus destLoc.y, and
		           // srcY minus this tree's y location.
		           int destY = avg(destRect.y + destRect.height / 2+destLoc.y, srcY - y);
		           
		           // When the mediator reports the destination collapsed, destY comes from the
		           // destination middle instead: all of y is subtracted if the root path is
		           // collapsed, otherwise half of y is subtracted and half of destLoc.y is added.
		           if (mediator.isStructuredTreeCollapsed(destRect)) {
		            if (mediator.isRootPathCollapsed(destRect)) 
		              destY = destRect.y + destRect.height / 2  - y;
		            else 
		              destY = destRect.y + destRect.height / 2 - y/2 + destLoc.y/2;
		           }
		           	           
		           g2d.drawLine(srcX, srcY, destX, destY);
		        }
          } else if(isFormatRootPath(path)){
            // A format root row gets a line only while collapsed, when its field rows are hidden;
            // the line ends at the right edge, y pixels above its start.
            if(isCollapsed(path)){
              Rectangle srcRect = getRowBounds(i);
              
		      int x = getLocation().x;
              int y = getLocation().y;
	          
	          int srcX = srcRect.x + srcRect.width + 1;
	          int srcY = getRowBounds(i).y + getRowBounds(i).height / 2;
	          int destX = size.width;
	          int destY = srcY - y;
	           
	          g2d.drawLine(srcX, srcY, destX, destY);
            }
          }
        }
      }
      
    }catch(Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Makes two passes. The first returns the first row, in row order, that is either a field with
   * the same non-null link ID or a collapsed format root. The second runs only if the first finds
   * nothing and matches fields by name. Returns null if neither pass finds a row.
   */
  protected Rectangle getLinkFieldRect(StructuredFieldModel structuredField) {
    int length = getRowCount();
    
    for (int i = 0; i < length; i++) {
        TreePath path = getPathForRow(i);
        ClientModel model = (ClientModel) path.getLastPathComponent();

        if (model instanceof StructuredFieldModel) {
          StructuredFieldModel formatField = (StructuredFieldModel) model;
          String formatLinkID = formatField.getLinkID();
          String structuredLinkID = structuredField.getLinkID();
          
          // A null link ID on the structured field never matches, which leaves only the name pass.
          if (structuredLinkID != null && structuredLinkID.equals(formatLinkID)) {
            return getRowBounds(i);
          }
        }else if (model instanceof FormatRootModel) {
          if(isCollapsed(path)){
	          return getRowBounds(i);
          }
        }
    }
    
    int rowTotal = getRowCount();
    for(int i = 0; i < rowTotal; i++){
      TreePath path = getPathForRow(i);
      ClientModel model = (ClientModel) path.getLastPathComponent();

      if (model instanceof StructuredFieldModel) {
        StructuredFieldModel formatField = (StructuredFieldModel) model;
        
        // The row field's getName() must not be null.
        if(formatField.getName().equals(structuredField.getName()))
        	return getRowBounds(i);
      }
    }

    return null;
  }

  protected void showPopup(MouseEvent e) {
    if(e.isPopupTrigger()){
      // The row nearest the click is selected before a menu is chosen; a click on any other model
      // type shows no menu.
      TreePath path = getClosestPathForLocation(e.getX(), e.getY());
      
      if(path == null)
    	  return;
      
      setSelectionPath(path);

      ClientModel model = (ClientModel) path.getLastPathComponent();
      if(model instanceof FormatRootModel) {
        showFieldListMenu(e);
      } else if (model instanceof StructuredFieldModel) {
        showFieldMenu(e);
      }
    }    
  }
  
  private void showFieldListMenu(MouseEvent e){
    fieldListPopupMenu.removeAll();
    fieldListPopupMenu.addFieldParentMenuAction(true);
    fieldListPopupMenu.show(this, e.getX(), e.getY());
  }
  
  private class TreeExpansionListenerImpl implements TreeExpansionListener {
    /**
     * Expanding or collapsing moves rows, so the definition tree is repainted to redraw with the
     * new positions.
     */
    public void treeExpanded(TreeExpansionEvent e) {
      mediator.repaintDefTree();
    }

    public void treeCollapsed(TreeExpansionEvent e) {
      mediator.repaintDefTree();
    }
  }
}
