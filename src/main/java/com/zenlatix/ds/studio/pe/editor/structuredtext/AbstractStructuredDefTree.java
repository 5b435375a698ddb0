/*
 * Edits a tree of root, group, record and field nodes, sending selection, popup menus and group
 * dialogs through a shared Mediator. During a write operation it also paints link lines from the
 * tree's left edge to linked rows. The constructor registers the tree with the mediator and
 * installs selection, mouse and expansion listeners. Selection changes drive the mediator's field,
 * start-point and table updates, and expanding or collapsing a row asks it to repaint the format
 * column tree. getLinkFieldRect finds the visible row that shows a format field's link, which may
 * be a collapsed ancestor row of the linked field.
 */
package com.zenlatix.ds.studio.pe.editor.structuredtext;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.DataSpiderInternalFrame;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.studio.LaunchManager;
import com.zenlatix.ds.studio.StudioContext;
import com.zenlatix.ds.studio.service.StudioService;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

public abstract class AbstractStructuredDefTree extends StructuredDefTree {

    /**
     * The same mediator is used by painting, every listener and every action, so all tree events
     * go through one coordinator.
     */
    private final Mediator mediator;
    /**
     * Each popup is created once and reused: the show methods clear it and rebuild its items
     * before every display.
     */
    private final RootPopupMenu rootPopupMenu = new RootPopupMenu();
    private final GroupPopupMenu groupPopupMenu = new GroupPopupMenu();
    /**
     * Record rows use the field-parent menu, always in non-format mode (see showRecordMenu calls).
     */
    private final FieldParentPopupMenu recordPopupMenu = new FieldParentPopupMenu();
    private final FieldPopupMenu fieldPopupMenu = new FieldPopupMenu();
    /**
     * Holds records without duplicates, because addDisposeFieldParent checks contains before
     * adding.
     */
    private final List<StructuredRecordModel> disposeFieldParentRecordList;

	AbstractStructuredDefTree(StructuredDefTreeModel model, Mediator mediator,
	        StudioContext context, String textType, ComponentOrientation cOrientation) {
		super(model, mediator, context, textType, cOrientation, false);
        this.mediator = mediator;
        // Registration happens before the listeners are attached, so the mediator already knows
        // this tree when the first event arrives.
        this.mediator.registerDifinitionTree(this);
        this.disposeFieldParentRecordList = new ArrayList<StructuredRecordModel>();

		addTreeSelectionListener(new TreeSelectionListenerImpl());
        addMouseListener(new MouseListenerImpl());
        addTreeExpansionListener(new TreeExpansionListenerImpl());
	}

	@Override
    void initActioMap(boolean isFormat) {
        ActionMap actionMap = getActionMap();
        actionMap.put("paste", paste);
        actionMap.put("delete", delete);
        actionMap.put("copy", copy);
        actionMap.put("cut", cut);

        // Action key 등록
        InputMap inputMap = getInputMap();
        // getKeyStroke parses the text form, so "ctrl V" means Control+V on key press.
        inputMap.put(KeyStroke.getKeyStroke("ctrl V"), "paste");
        // The final true binds Delete on key release rather than key press, unlike the other three
        // shortcuts.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, true), "delete");
        inputMap.put(KeyStroke.getKeyStroke("ctrl C"), "copy");
        inputMap.put(KeyStroke.getKeyStroke("ctrl X"), "cut");
    }

	@Override
    public void paint(Graphics g) {
        super.paint(g);
        // Link lines are drawn over the normal tree rendering, and only while the mediator reports
        // a write operation.
        if (this.mediator.isWriteOperation())
            drawFieldLinkLine(g);
    }

	/**
	 * Each of these type tests casts the last path component to ClientModel, so a node of another
	 * type throws ClassCastException.
	 */
	private boolean isFieldPath(TreePath path) {
        ClientModel model = (ClientModel) path.getLastPathComponent();
        return (model instanceof StructuredFieldModel);
    }

	private boolean isRecordPath(TreePath path) {
        ClientModel model = (ClientModel) path.getLastPathComponent();
        return (model instanceof StructuredRecordModel);
    }

	private boolean isGroupPath(TreePath path) {
        ClientModel model = (ClientModel) path.getLastPathComponent();
        return (model instanceof StructuredGroupModel);
    }

	private boolean isRootPath(TreePath path) {
        ClientModel model = (ClientModel) path.getLastPathComponent();
        return (model instanceof StructuredRootModel);
    }
    
	/**
	 * Checks every visible row against every link line and sends each pair to the draw helper for
	 * the row's node type. A false result from any helper stops all further drawing for this paint
	 * pass.
	 */
	void drawFieldLinkLine(Graphics g) {
		try {
			Graphics2D g2d = (Graphics2D) g;
			Settings.setNormalLinkStroke(g2d);
			g2d.setColor(Color.BLACK);
			boolean isContinue = false;
			int row = 0;
			int length = getRowCount();
			for (row = 0; row < length; row++) {
				TreePath path = getPathForRow(row);
				for (FieldLinkLine linkLine : getFieldLinkLines()) {
					if (isFieldPath(path)) {
						isContinue = drawLineToField(g2d, linkLine, path, row);
					} else if (isRecordPath(path)) {
						isContinue = drawLineToRecord(g2d, linkLine, path, row);
					} else if (isGroupPath(path)) {
						isContinue = drawLineToGroup(g2d, linkLine, path, row);
					} else if (isRootPath(path)) {
						isContinue = drawLineToRoot(g2d, linkLine, path, row);
					}
					// False means a helper found missing source geometry from the mediator, so the
					// remaining lines are skipped instead of being drawn against absent
					// coordinates.
					if (!isContinue) {
						return;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Draws a line only when the root row is collapsed. It runs from the tree's x location to the
	 * middle of the row's left edge. Example: row y=40, height=20 gives destY=50; with the tree at
	 * y=10, srcY=40.
	 */
	private boolean drawLineToRoot(Graphics2D g2d, FieldLinkLine linkLine, TreePath currentPath, int row) {
		if (isCollapsed(row)) {						
			StructuredFieldModel field = linkLine.getStructuredField();
			// Links without a field are skipped, but painting continues with true.
			if (field == null)
				return true;			
			
			int x = getLocation().x;
			int y = getLocation().y;
			
			Point srcLoc = this.mediator.getSourceLocation();
			// The source location is only tested for null here, not used for the coordinates; null
			// stops all painting.
			if (srcLoc == null) {
				return false;
			}
			
			int destX = getRowBounds(row).x;
			int destY = getRowBounds(row).y + getRowBounds(row).height / 2;
			
			int srcX = x;
			int srcY = destY - y;
			
			g2d.drawLine(srcX, srcY, destX, destY);
		}			
		return true;
	}

	/**
	 * Draws to a collapsed group row only when the field's parent record sits in a group with the
	 * same name. Groups are matched by name, not by object identity.
	 */
	private boolean drawLineToGroup(Graphics2D g2d, FieldLinkLine linkLine, TreePath currentPath, int row) {
		if (isCollapsed(row)) {
			StructuredFieldModel field = linkLine.getStructuredField();
			if (field == null)
				return true;
			
			StructuredGroupModel currentGroup = (StructuredGroupModel) currentPath.getLastPathComponent();			
			// Assumes the field's container is a record; any other type throws, and
			// drawFieldLinkLine catches it.
			StructuredRecordModel parentRecord = (StructuredRecordModel) field.getContainer();
			if (parentRecord == null)
				return true;
			
			ClientContainerModel container = parentRecord.getContainer();		
			if (container instanceof StructuredGroupModel) {
				StructuredGroupModel group = (StructuredGroupModel) container;
				if (group.getName().equals(currentGroup.getName())) {				
					int x = getLocation().x;
					int y = getLocation().y;
					
					Point srcLoc = this.mediator.getSourceLocation();
					if (srcLoc == null) {
						return false;
					}
					
					int destX = getRowBounds(row).x;
					int destY = getRowBounds(row).y + getRowBounds(row).height / 2;
					
					int srcX = x;
					// Integer halves of the tree and source offsets. Example: destY=50, y=10,
					// srcLoc.y=30 gives 50-5+15=60.
					int srcY = destY - (y / 2) + (srcLoc.y / 2);
					
					Rectangle srcRect = this.mediator.getSourceTreePathRect(field);
					// When the mediator reports the source rectangle as collapsed, the start is
					// moved to that rectangle's midpoint in this tree's coordinates. Example:
					// srcRect y=100, height=20, srcLoc.y=30, y=10 gives 130.
					if (this.mediator.isFormatTreeCollapsed(srcRect)) {
						srcY = srcRect.y + (srcRect.height / 2) + srcLoc.y - y;
					}
					
					g2d.drawLine(srcX, srcY, destX, destY);
				}
			}
		}			
		return true;
	}

	/**
	 * Same geometry as the group case, but it matches a collapsed record row by name against the
	 * field's own parent record. A null source rectangle halts painting.
	 */
	private boolean drawLineToRecord(Graphics2D g2d, FieldLinkLine linkLine, TreePath currentPath, int row) {	
		if (isCollapsed(row)) {
			StructuredFieldModel field = linkLine.getStructuredField();
			if (field == null)
				return true;
			
			StructuredRecordModel currentRecord = (StructuredRecordModel) currentPath.getLastPathComponent();			
			StructuredRecordModel parentRecord = (StructuredRecordModel) field.getContainer();			
			if (currentRecord == null || parentRecord == null)
				return true;
			
			if (currentRecord.getName().equals(parentRecord.getName())) {				
				int x = getLocation().x;
				int y = getLocation().y;
				
				Point srcLoc = this.mediator.getSourceLocation();
				if (srcLoc == null) {
					return false;
				}				
				
				int destX = getRowBounds(row).x;
				int destY = getRowBounds(row).y + getRowBounds(row).height / 2;
				
				int srcX = x;
				int srcY = destY - (y / 2) + (srcLoc.y / 2);						
				Rectangle srcRect = this.mediator.getSourceTreePathRect(field);
				if (srcRect == null)
					return false;
				
				if (this.mediator.isFormatTreeCollapsed(srcRect)) {
					srcY = srcRect.y + (srcRect.height / 2) + srcLoc.y - y;
				}
				
				g2d.drawLine(srcX, srcY, destX, destY);
			}
		}			
		return true;
	}

	/**
	 * Matches a field row to its link by comparing the two paths' toString text. Fixed-attribute
	 * fields never get a line.
	 */
	private boolean drawLineToField(Graphics2D g2d, FieldLinkLine linkLine, TreePath currentPath, int row) {
		if (currentPath.toString().equals(linkLine.getStructuredPath().toString())) {
			StructuredFieldModel field = (StructuredFieldModel) currentPath.getLastPathComponent();
            if (field.isFixedAttr())
                return true;
            
			Rectangle srcRect = this.mediator.getSourceTreePathRect(field);
			Rectangle destRect = getRowBounds(row);
			Point srcLoc = this.mediator.getSourceLocation();
			// Any missing rectangle or location returns false, which ends drawing for the whole
			// pass.
			if (srcRect == null || destRect == null || srcLoc == null) {
				return false;
			}
			int x = getLocation().x;
			int y = getLocation().y;
			
			// Ends one pixel left of the row's bounds.
			int destX = destRect.x - 1;
			int destY = destRect.y + (destRect.height / 2);
			int srcX = x;
			// The source y is avg of the source midpoint offset by srcLoc.y and the destination y
			// shifted into the tree's coordinates; the collapsed case below overrides it.
			int srcY = avg(srcRect.y + (srcRect.height / 2) + srcLoc.y, destY - y);
			if (this.mediator.isFormatTreeCollapsed(srcRect)) {
				srcY = srcRect.y + (srcRect.height / 2) + srcLoc.y - y;
			}
			
			g2d.drawLine(srcX, srcY, destX, destY);
		}			
		return true;
	}

	/**
	 * Scans visible rows top to bottom and returns the bounds of the first row that represents
	 * formatField's link, or null. Field rows match on equal link IDs. Collapsed containers match
	 * when they hide the linked field. Expanded containers never match because their children have
	 * rows of their own.
	 */
	Rectangle getLinkFieldRect(StructuredFieldModel formatField) {		

		StructuredFieldModel linkedStructuredField = null;
		int row = 0;
		int length = getRowCount();
		for (row = 0; row < length; row++) {
			TreePath path = getPathForRow(row);
			ClientModel model = (ClientModel) path.getLastPathComponent();
			if (model instanceof StructuredFieldModel) {
				StructuredFieldModel structuredField = (StructuredFieldModel) model;
				// Fixed-attribute fields are skipped, as in drawLineToField.
				if (structuredField.isFixedAttr())
					continue;
				
				// linkid 가 있고
				// 둘다 링크 id 를 가지고 있을경우는 링크가 있음을 판단함
				String structuredLinkID = structuredField.getLinkID();
				String formatLinkID = formatField.getLinkID();
				// equals is called on the format field's ID, so that ID must be non-null whenever
				// a visible field has a link ID.
				if (structuredLinkID != null && formatLinkID.equals(structuredLinkID)) {
					return getRowBounds(row);
				}
			} else if (model instanceof StructuredRecordModel) {				
				// Only collapsed records are searched, since an expanded record's fields are
				// checked as their own rows.
				if (isCollapsed(row)) {
					StructuredRecordModel record = (StructuredRecordModel) model;
					for (ClientModel childModel : record.getChildren()) {
						// Record children are cast to fields; any other child type throws
						// ClassCastException.
						StructuredFieldModel field = (StructuredFieldModel) childModel;
						String structuredLinkID = field.getLinkID();
						String formatLinkID = formatField.getLinkID();
						if (structuredLinkID != null && formatLinkID.equals(structuredLinkID)) {
							return getRowBounds(row);
						}
					}
				}
			} else if (model instanceof StructuredGroupModel) {				
				if (isCollapsed(row)) {
					// Groups and the root compare by containment of the mediator's linked field
					// instead of by link ID; with no linked field this row is skipped.
					linkedStructuredField = this.mediator.getLinkedStructuredField(formatField);
					if (linkedStructuredField == null)
						continue;
					StructuredGroupModel group = (StructuredGroupModel) model;
					for (ClientModel childModel : group.getChildren()) {
						StructuredRecordModel record = (StructuredRecordModel) childModel;
						// indexOf > -1 means the record directly contains the linked field.
						if (record.indexOf(linkedStructuredField) > -1) {
							return getRowBounds(row);
						}
					}
				}
			} else if (model instanceof StructuredRootModel) { 				
				if (isCollapsed(row)) {
					linkedStructuredField = this.mediator.getLinkedStructuredField(formatField);
					if (linkedStructuredField == null)
						continue;
					StructuredRootModel root = (StructuredRootModel) model;
					for (ClientModel childModel : root.getChildren()) {
						// Root children may be records, searched directly, or groups, whose
						// records are searched one level deeper.
						ClientContainerModel container = (ClientContainerModel) childModel;
						if (container instanceof StructuredRecordModel) {
							if (container.indexOf(linkedStructuredField) > -1) {
								return getRowBounds(row);
							}
						} else if (container instanceof StructuredGroupModel) {
							for (ClientModel recordModel : container.getChildren()) {
								StructuredRecordModel record = (StructuredRecordModel) recordModel;
								if (record.indexOf(linkedStructuredField) > -1) {
									return getRowBounds(row);
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Duplicate records are ignored; contains relies on the record's equals.
	 */
	void addDisposeFieldParent(StructuredRecordModel record) {
	    if (!this.disposeFieldParentRecordList.contains(record))
            this.disposeFieldParentRecordList.add(record);
    }

	StructuredRecordModel[] getDisposeFieldParentRecords() {
        // Returns a new array each time, so callers cannot change the list through it; an empty
        // list yields a zero-length array.
        return this.disposeFieldParentRecordList.toArray(new StructuredRecordModel[0]);
    }
	
	/**
	 * The services argument must be non-null. The model must be a StructuredTreeModel whose root
	 * is a StructuredRootModel, or the casts throw.
	 */
	public void init(Services services) {
		Assert.notNull(services, "IServices");
        super.init(services , true);
        StructuredTreeModel treeModel = (StructuredTreeModel)getModel();
        StructuredRootModel root = (StructuredRootModel)treeModel.getRoot();        
        // Selecting the root path fires the selection listener added in the constructor when the
        // selection changes, so the mediator starts on the root.
        setSelectionPath(new TreePath(root.getPath()));
    }
	
	private void showRootMenu(MouseEvent e) {
        // Clearing first keeps repeated right-clicks from piling up duplicate items.
        this.rootPopupMenu.removeAll();
        this.rootPopupMenu.addRootMenuAction();
        this.rootPopupMenu.show(this, e.getX(), e.getY());
    }
	
	private void showGroupMenu(MouseEvent e) {
        this.groupPopupMenu.removeAll();
        this.groupPopupMenu.addGroupMenuAction();
        this.groupPopupMenu.show(this, e.getX(), e.getY());
    }
	
	private void showRecordMenu(MouseEvent e, boolean isFormat) {
        this.recordPopupMenu.removeAll();
        this.recordPopupMenu.addFieldParentMenuAction(isFormat);
        this.recordPopupMenu.show(this, e.getX(), e.getY());
    }
	
	private void showFieldMenu(MouseEvent e) {
        this.fieldPopupMenu.removeAll();
        this.fieldPopupMenu.addFieldMenuAction(false);
        this.fieldPopupMenu.show(this, e.getX(), e.getY());
    }
	
	private class TreeSelectionListenerImpl implements TreeSelectionListener {

        /**
         * A null lead path, as when the selection is cleared, leaves the mediator untouched.
         */
        public void valueChanged(final TreeSelectionEvent e) {
            TreePath treePath = e.getNewLeadSelectionPath();
            if (treePath == null) {
                return;
            }
            ClientModel selectedModel 
                = (ClientModel)treePath.getLastPathComponent();
            mediator.changeStructuredTextField(selectedModel);
            
            // The start point is refreshed only when the mediator reports a changed field path,
            // after the field change and before the table update.
            if (mediator.isStructuredFieldPathChanged()) {
            	mediator.refreshStartPoint(selectedModel.getContainer(),
                        selectedModel, true, false);
            }
            mediator.updateTable(selectedModel);
        }
    }
	
	private class MouseListenerImpl extends MouseAdapter {
        /**
         * Press, release and click all route to showPopup because platforms differ in which event
         * reports isPopupTrigger.
         */
        public void mouseReleased(MouseEvent e) {
            showPopup(e);
        }

        public void mousePressed(MouseEvent e) {
            showPopup(e);
        }

        public void mouseClicked(MouseEvent e) {
            showPopup(e);
        }

        private void showPopup(MouseEvent e) {
            if (e.isPopupTrigger()) {
                // The closest row is chosen even when the click falls outside any row; null occurs
                // only when no row is visible.
                TreePath path = getClosestPathForLocation(e.getX(), e.getY());
                if (path == null) {
                    return;
                }
                // Selecting before the menu opens fires the selection listener, so the menu
                // actions see this node as the selection.
                setSelectionPath(path);
                ClientModel model = (ClientModel)path.getLastPathComponent();
                if (model instanceof StructuredRootModel) {
                    showRootMenu(e);
                } else if (model instanceof StructuredGroupModel) {
                    showGroupMenu(e);
                } else if (model instanceof StructuredRecordModel) {
                    showRecordMenu(e, false);
                } else if (model instanceof StructuredFieldModel) {
                    showFieldMenu(e);
                }
            }
        }
    }
	
	private class TreeExpansionListenerImpl implements TreeExpansionListener {

        public void treeExpanded(TreeExpansionEvent e) {
            // Both directions only repaint the format column tree; the collapsed state changes the
            // rows that getLinkFieldRect and the draw helpers target.
            e.getPath();
            mediator.repaintFormatColumnTree();
        }

        public void treeCollapsed(TreeExpansionEvent e) {
            e.getPath();
            mediator.repaintFormatColumnTree();
        }
    }

	private class RootPopupMenu extends JPopupMenu {

        /**
         * Root menu: an Add submenu with group and record, then paste.
         */
        void addRootMenuAction() {
            JMenu addMenu = new JMenu(StructuredTextConstants.ADD_ACTION);
            addMenu.setMnemonic('A');
            addMenu.add(new JMenuItem(new AddGroupAction()));
            addMenu.add(new JMenuItem(new AddRecordAction()));
            add(addMenu);
            addSeparator();
            add(new JMenuItem(new PasteAction(false)));
        }
    }
	
	private class GroupPopupMenu extends JPopupMenu {

        /**
         * Group menu: add record, clipboard actions, properties and delete, separated into blocks.
         */
        void addGroupMenuAction() {
            JMenu addMenu = new JMenu(StructuredTextConstants.ADD_ACTION);
            addMenu.setMnemonic('A');
            addMenu.add(new JMenuItem(new AddRecordAction()));
            add(addMenu);
            addSeparator();
            add(new JMenuItem(new CopyAction()));
            add(new JMenuItem(new CutAction(false)));
            add(new JMenuItem(new PasteAction(false)));
            addSeparator();
            add(new JMenuItem(new GroupPropertyAction()));
            addSeparator();
            add(new JMenuItem(new DeleteAction(false)));
        }
    }
	
	/**
	 * isCreate chooses the create or edit dialog. The dialog is initialised, wrapped in an
	 * internal frame parented to the current one, and shown centred.
	 */
	void showGroupDialog(StructuredRootModel root,
            StructuredGroupModel group, boolean isCreate) {

        StructuredGroupDialog dialog = null;
        StudioService desktopService = (StudioService)getServices().find(
                StudioService.class);
        if (isCreate) {
            dialog = FixedlengthGroupDialog.createGroupDefinitionDialog(
                    getServices(), root, group, mediator, getTextType());
        } else {
            dialog = FixedlengthGroupDialog.editGroupDefinitionDialog(
                    getServices(), root, group, mediator, getTextType());
        }
        dialog.init(getServices());
        DataSpiderInternalFrame frame = dialog.createInternalFrame(
                desktopService.getCurrentInternalFrame());
        desktopService.showInternalDialog(frame, LaunchManager.LOCATION_CENTER);
    }
	
	protected class AddGroupAction extends AbstractAction {

        AddGroupAction() {
            super(StructuredTextConstants.ADD_GROUP_ACTION);
            putValue("MnemonicKey", new Integer(KeyEvent.VK_G));
        }

        /**
         * Acts only when the selection is the root. It opens the create dialog with a fresh group
         * from the mediator for the tree's text type.
         */
        public void actionPerformed(ActionEvent e) {
            TreePath selectionPath = getSelectionPath();
            if (selectionPath == null) {
                return;
            }
            ClientModel model = (ClientModel)selectionPath.getLastPathComponent();
            if (!(model instanceof StructuredRootModel)) {
                return;
            }
            StructuredRootModel root = (StructuredRootModel)model;
            StructuredGroupModel newGroup = mediator.createGroupModel(getTextType());
            showGroupDialog(root, newGroup, true);
        }
    }
	
	protected class AddRecordAction extends AbstractAction {

        AddRecordAction() {
            super(StructuredTextConstants.ADD_RECORD_ACTION);
            putValue("MnemonicKey", new Integer(KeyEvent.VK_R));
        }

        public void actionPerformed(ActionEvent e) {
            TreePath selectionPath = getSelectionPath();
            if (selectionPath == null) {
                return;
            }
            ClientModel model 
                = (ClientModel)selectionPath.getLastPathComponent();
            // Any container selection, such as the root or a group, can receive a record; other
            // nodes are ignored.
            if (!(model instanceof ClientContainerModel)) {
                return;
            }
            ClientContainerModel parent = (ClientContainerModel)model;
            StructuredRecordModel record = mediator.createRecordModel(getTextType());
            showRecordDialog(parent, record, true);
        }
    }
	
	protected class GroupPropertyAction extends AbstractAction {

        GroupPropertyAction() {
            super(StructuredTextConstants.PROPERTY_ACTION);
            putValue("MnemonicKey", new Integer(KeyEvent.VK_P));
        }

        public void actionPerformed(ActionEvent e) {
            TreePath selectionPath = getSelectionPath();
            if (selectionPath == null) {
                return;
            }
            ClientModel model 
                = (ClientModel)selectionPath.getLastPathComponent();
            if (model instanceof StructuredGroupModel) {
            	// Assumes the group's container is the root; a group nested elsewhere would fail
            	// this cast.
            	StructuredRootModel root = (StructuredRootModel)model.getContainer();
            	showGroupDialog(root,(StructuredGroupModel)model, false);
            }
        }
    }
}
