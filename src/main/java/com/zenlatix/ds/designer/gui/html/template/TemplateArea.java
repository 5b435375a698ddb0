/*
 * Adds editing behaviour around the template text stored in the mediator's HTMLBuilding mapping
 * information. It loads the text from that field and writes edits back through a
 * BufferedDocumentListener, wrapped in model-modification notifications. When the field changes
 * elsewhere, it reloads the text. It also offers a right-click menu of clipboard and insert
 * actions. It accepts drops of palette items, which run their action at the drop point, or of key
 * strings, which offer a popup of matching insert actions. dispose must be called to detach the
 * field listener.
 */
package com.zenlatix.ds.designer.gui.html.template;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.HTMLBuilderConstants;
import com.zenlatix.ds.designer.gui.html.HTMLBuilderPaletteItem;
import com.zenlatix.ds.designer.gui.html.HTMLBuilding;
import com.zenlatix.ds.designer.gui.html.Mediator;
import com.zenlatix.ds.designer.gui.html.actions.HTMLBuilderTextAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertComponentPropertyAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertDataComponentAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertForStatementAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertIfStatementAction;
import com.zenlatix.ds.designer.gui.html.actions.InsertScriptVariableAction;
import com.zenlatix.ds.designer.model.ModelModificationManager;
import com.zenlatix.ds.designer.service.ActionService;
import com.zenlatix.ds.gui.comp.BufferedDocumentListener;
import com.zenlatix.ds.gui.comp.Scroller;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialogUtil;
import com.zenlatix.ds.gui.comp.dnd.DraggingObjectModel;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.field.Field;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;

public class TemplateArea extends DefaultTemplateArea
{
	private Mediator mediator;
	private TemplateEditorKit templateEditorKit;
	private Services services;
	/**
	 * Held in a field so the same instance can be removed again in dispose.
	 */
	private FieldValueChangeListener templateChangeListener = new TemplateChangeListener();
	
	public TemplateArea(Mediator mediator)
	{
		Assert.notNull(mediator, "mediator");
		this.mediator = mediator;
		mediator.registerTemplateArea(this);
		services = mediator.getServices();

		templateEditorKit = new TemplateEditorKit(this);
		setEditorKit(templateEditorKit);
		// setEditorKit installs a fresh document from the kit, so the parsing listener the
		// superclass attached to the previous document must be attached again.
		getDocument().addDocumentListener(super.defaultDocumentListener);
		
		addMouseListener(new PopupMenuListener());
		new DropTarget(this, new DropTargetListenerImpl());
		
		HTMLBuilding mappingInformation = (HTMLBuilding)mediator.getMappingInformation();
		// The initial text is loaded before the buffered listener is added, so loading it is not
		// written back into the field.
		setText(mappingInformation.getTemplateInformation());

		Field field = mappingInformation.getField("templateInformation");
		field.addFieldValueChangeListener(templateChangeListener);

		getDocument().addDocumentListener(new BufferedDocumentListener(field)
		{
			protected void setValue(String value)
			{
				ModelModificationManager manager = mediator.getModelModificationManager();
				// While the manager is processing undo or redo, the start and end notifications
				// are skipped; otherwise the write is bracketed by them, and finally guarantees
				// the end notification even if setValue throws.
				boolean undoRedo = manager.isProcessingUndoRedo();
				if(undoRedo == false)
				    manager.notifyModelModificationStart("HTML Template");
				try
				{
					super.setValue(value);
				}
				finally
				{
					if(undoRedo == false)
					    manager.notifyModelModificationEnd("HTML Template");
				}
			}
			
			protected void afterUpdated()
			{
			    // Recolours once the buffered listener reports that it has updated.
			    coloring();
			}
		});
	}	
	
	/**
	 * return TemplateArea's mediator
	 *
	 * @return Mediator
	 */
	public Mediator getMediator()
	{
		return mediator;
	}
	
	/**
	 * dispose components
	 *
	 */
	public void dispose()
	{
		// Looks up the same field as the constructor so that exactly the registered listener is
		// removed.
		HTMLBuilding mappingInformation = (HTMLBuilding)mediator.getMappingInformation();
		Field field = mappingInformation.getField("templateInformation");
		field.removeFieldValueChangeListener(templateChangeListener);
	}
	
	public void setupActionDelegates(ActionService service)
	{
		// Maps ActionService command names to the kit's standard text action names.
		service.setDelegateAction("cut", templateEditorKit.getAction("cut-to-clipboard"));
		service.setDelegateAction("copy", templateEditorKit.getAction("copy-to-clipboard"));
		service.setDelegateAction("paste", templateEditorKit.getAction("paste-from-clipboard"));
		service.setDelegateAction("delete", templateEditorKit.getAction("delete"));
		service.setDelegateAction("selectAll", templateEditorKit.getAction("select-all"));
	}
	
	
	private class TemplateChangeListener implements FieldValueChangeListener
	{
		public void fieldValueChanged(FieldValueChangeEvent e)
		{
			// A null value clears the area, and a value equal to the current text is ignored, so
			// text the area already shows is not set again and its document listeners are not
			// fired once more.
			String newTemplate = (String)e.getNewValue();
			String oldTemplate = getText();
			
			if(newTemplate == null)
				setText("");
			else if(!newTemplate.equals(oldTemplate))
				setText(newTemplate);
		}
	}
	
	
	
	private class PopupMenuListener extends MouseAdapter
	{
		public void mouseClicked(MouseEvent e)
		{
			// Only a right-button click opens the menu, tested through the legacy modifier mask.
			if((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
			{
				JPopupMenu menu = new JPopupMenu();
				// The menu is rebuilt on each click, and each insert action is re-initialised with
				// initInformation before it is added.
				initPopupMenu(menu);
				menu.show(TemplateArea.this, e.getX(), e.getY());
			}
		}
		
		private void initPopupMenu(JPopupMenu menu)
		{
			HTMLBuilderTextAction action;
			
			ActionService actionService = (ActionService)services.find(ActionService.class);
			menu.add(actionService.getAction("cut"));
			menu.add(actionService.getAction("copy"));
			menu.add(actionService.getAction("paste"));
 			menu.addSeparator();
			menu.add(actionService.getAction("delete"));
			menu.add(actionService.getAction("selectAll"));
			menu.addSeparator();

			action = getHTMLBuilderTextAction(InsertDataComponentAction.actionName);
			action.initInformation();
			menu.add(action);
			menu.addSeparator();
			
			action = getHTMLBuilderTextAction(InsertScriptVariableAction.actionName);
			action.initInformation();
			menu.add(action);

			action = getHTMLBuilderTextAction(InsertComponentPropertyAction.actionName);
			action.initInformation();
			menu.add(action);
			menu.addSeparator();

			action = getHTMLBuilderTextAction(InsertForStatementAction.insertActionName);
			action.initInformation();
			menu.add(action);
			
			action = getHTMLBuilderTextAction(InsertForStatementAction.blockActionName);
			action.initInformation();
			menu.add(action);
			menu.addSeparator();
			
			action = getHTMLBuilderTextAction(InsertIfStatementAction.insertActionName);
			action.initInformation();
			menu.add(action);
			
			action = getHTMLBuilderTextAction(InsertIfStatementAction.blockActionName);
			action.initInformation();
			menu.add(action);
		}
	}
	
	/**
	 * Looks the name up in this area's kit; returns null when it is missing or is not an
	 * HTMLBuilderTextAction.
	 */
	public HTMLBuilderTextAction getHTMLBuilderTextAction(String name)
	{
		Action action = templateEditorKit.getAction(name);
		if(action instanceof HTMLBuilderTextAction)
		{
			return (HTMLBuilderTextAction)action;
		}
		
		return null;
	}
	
	
	
	
	/**
	 * drag and drop listener
	 */
	private class DropTargetListenerImpl extends DropTargetAdapter implements HTMLBuilderConstants
	{
		/**
		 * Auto-scrolls the area during a drag: started from the pointer location in dragOver and
		 * stopped on exit or drop.
		 */
		private final Scroller scroller;

		public DropTargetListenerImpl()
		{
			scroller = new Scroller(TemplateArea.this);
		}
		
		public void dragEnter(DropTargetDragEvent dtde)
		{
			// Move or copy is accepted on entry whatever data is being dragged.
			dtde.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
		}
		
		public void dragOver(DropTargetDragEvent dtde)
		{
			dtde.acceptDrag(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);

			// Auto-scrolling only starts while a palette item is being dragged.
			if(!dtde.isDataFlavorSupported(DraggingObjectModel.getDataFlavor(HTMLBuilderPaletteItem.class)) 
				&& !dtde.isDataFlavorSupported(DraggingObjectModel.getDataFlavor(HTMLBuilderPaletteItem.class)))
			{
			    return;
			}

			scroller.startMoving(dtde.getLocation());
		}
		
		public void dragExit(DropTargetEvent dte)
		{
			scroller.endMoving();
		}
		
		public void drop(DropTargetDropEvent dtde)
		{
			dtde.acceptDrop(DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY);
			scroller.endMoving();
			
			// Palette items take precedence over strings when both flavours are offered.
			if(isPaletteItemDrop(dtde))
				dropPaletteItem(dtde);
			else if(isStringDrop(dtde))
			    dropString(dtde);
		}
		
		private boolean isPaletteItemDrop(DropTargetDropEvent dtde)
		{
			DataFlavor paletteItemFlavor = DraggingObjectModel.getDataFlavor(HTMLBuilderPaletteItem.class);
			return dtde.isDataFlavorSupported(paletteItemFlavor);
		}
		
		private boolean isStringDrop(DropTargetDropEvent dtde)
        {
			DataFlavor stringFlavor = DraggingObjectModel.getDataFlavor(String.class);
			return dtde.isDataFlavorSupported(stringFlavor);
        }

		private void dropPaletteItem(DropTargetDropEvent dtde)
		{
			HTMLBuilderPaletteItem palette = null;
			try
			{
				palette = (HTMLBuilderPaletteItem)dtde.getTransferable().getTransferData(
					DraggingObjectModel.getDataFlavor(HTMLBuilderPaletteItem.class));
				// The drop is reported complete as soon as the data is read, so a later failure
				// only shows the error dialog.
				dtde.dropComplete(true);
				
				// The caret is moved to the text position under the drop point so the action runs
				// there.
				TemplateArea.this.setCaretPosition(
					TemplateArea.this.viewToModel(dtde.getLocation()));

				HTMLBuilderTextAction delegatedAction = palette.getDelegatedAction();
				// The palette's action supplies only its Name; the action with that name from this
				// area's kit is the one initialised and run.
				delegatedAction = getHTMLBuilderTextAction((String)delegatedAction.getValue("Name"));
                delegatedAction.initInformation();
				delegatedAction.doAction();
			}
			catch(Exception e)
			{
				// The message names the palette item's label, or null when the transfer data could
				// not be read.
				ErrorDialogUtil.showDialog(
					TemplateArea.this, 
					Messages.getString("TemplateArea.InitActionError.Title"),
					Messages.getString("TemplateArea.InitActionError.Message") + " : " + (palette != null ? palette.getLabel() : null),
					e
				);
			}
		}
		
		private void dropString(DropTargetDropEvent dtde)
	    {
			String key = null;
			try
			{
				key = (String)dtde.getTransferable().getTransferData(
					DraggingObjectModel.getDataFlavor(String.class));
				dtde.dropComplete(true);
				
				// As with palette items, the caret moves to the drop point before the user chooses
				// an action from the popup.
				TemplateArea.this.setCaretPosition(
					TemplateArea.this.viewToModel(dtde.getLocation()));
				
				showDropPopup(dtde, createActionsFromDroppedKey(key));
			}
			catch(Exception e)
			{
				ErrorDialogUtil.showDialog(
					TemplateArea.this,
					Messages.getString("TemplateArea.InitActionError.Title"),
					Messages.getString("TemplateArea.InitActionError.Message") + " : " + key,
					e
				);
			}
	    }
		
		/**
		 * The key's prefix picks the offered actions; e.g. a key starting "script" gives the
		 * script variable insert and the if insert. Any other prefix throws
		 * IllegalArgumentException, which dropString shows as an error dialog.
		 */
		private Action[] createActionsFromDroppedKey(String key)
        {
		    Assert.notNull(key, "dropped key");

			List<HTMLBuilderTextAction> actions = new ArrayList<HTMLBuilderTextAction>();
			
			if(key.startsWith("component"))
			{
				actions.add(getHTMLBuilderTextAction(InsertForStatementAction.insertActionName));
				actions.add(getHTMLBuilderTextAction(InsertIfStatementAction.insertActionName));
			}
			else if(key.startsWith("script"))
			{
				actions.add(getHTMLBuilderTextAction(InsertScriptVariableAction.actionName));
				actions.add(getHTMLBuilderTextAction(InsertIfStatementAction.insertActionName));
			}
			else if(key.startsWith("property"))
			{
				actions.add(getHTMLBuilderTextAction(InsertComponentPropertyAction.actionName));
				actions.add(getHTMLBuilderTextAction(InsertIfStatementAction.insertActionName));
			}
			
			if(actions.size() == 0) 
	        {
	            throw new IllegalArgumentException("Dropped key " + key + " is invalid");
	        }

			HTMLBuilderTextAction[] actionArray = actions.toArray(new HTMLBuilderTextAction[0]);
			// Each action is reset and then filled from the dropped key, so all of them carry the
			// same key.
			for(HTMLBuilderTextAction hbta : actionArray)
			{
			    hbta.initInformation();
			    hbta.setInformationFromDnDString(key);
			}
			return actionArray;
        }
		

		private void showDropPopup(DropTargetDropEvent dtde, Action[] actions)
		{ 
		    JPopupMenu menu = new JPopupMenu("actionPopupMenu");

		    for(Action action : actions)
            {
		        menu.add(action);
            }
		    menu.addSeparator();
		    // The Cancel item does nothing; choosing it just closes the menu.
		    menu.add(new AbstractAction(Messages.getString("TemplateArea.DropPopup.Cancel"))
		    {
                public void actionPerformed(ActionEvent e)
                {
                }
		    });

		    // Shown at the drop location, in this area's coordinates.
		    menu.show(TemplateArea.this, dtde.getLocation().x, dtde.getLocation().y);		    
		}
	}
}
