/*
 * Provides the first wizard page, where the user picks a global data resource type from tabs built
 * out of the categories that GlobalDataResourceController supplies. createWizardContent builds the
 * tabbed pane and stores it in tabbedPane, which setupWizardButtons and the page listener read
 * later. Next is enabled only while a type is selected, and when the page closes the listener
 * passes the selection to WizardController.
 */
package com.zenlatix.ds.studio.cp.gdr;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.dialog.ErrorDialog;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;
import com.jidesoft.wizard.AbstractWizardPage;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * implements GUI of {@link com.jidesoft.wizard.Wizard Wizard}'s the 1st page
 *
 */
class SelectResourceTypePage extends AbstractWizardPage {
   
   /**
    * Receives the selected type when the page closes and handles the Next clicks requested through
    * clickNextButton.
    */
   private final WizardController controller;
   private final GlobalDataResourceController gdrController;
   private GlobalDataResourceCategoriesTabbedPane tabbedPane;
   
   SelectResourceTypePage(WizardController wizardController, 
                          GlobalDataResourceController gdrController) {
      super(ResourceManager.getString(Res.SELECT_PAGE_BANNER_TITLE),
            ResourceManager.getString(Res.SELECT_PAGE_BANNER_DESC),
            ResourceManager.getImage(Res.ICON_ADD));
      Assert.notNull(wizardController, "WizardController");
      Assert.notNull(gdrController, "GlobalDataResourceControllerr");
      controller = wizardController;
      this.gdrController = gdrController;
      // Registered in the constructor so the selection is reported each time the page closes.
      addPageListener(new SelectResourceTypePageListener());
   }
   
   public JComponent createWizardContent() {
      try {
         final JPanel panel = createTabPanel();
         panel.setBorder(getContentThinBorder());
         return panel;
      } catch(Exception e) {
         new ErrorDialog(
               (Frame) null, 
               ResourceManager.getString(Res.ERROR_DIALOG_TITLE),
               ResourceManager.getString(Res.ERROR_DIALOG_MSG),
               e, 
               true).show();
         return null;
      }
   }
   
   // button event ids: 7001 enables, 7002 disables
   public void setupWizardButtons() {
      // On this first page Back and Finish are disabled and Cancel is shown. Next is enabled only
      // when the tabbed pane already has a type selected.
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "BACK");
      if(tabbedPane.getSelectedResourceType() == null) {
         fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
      }
      else {
         fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
      }
      fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
      fireButtonEvent(ButtonEvent.SHOW_BUTTON, "CANCEL");
   }
   
   /**
    * Lets other code in the package turn Next on or off when the selection changes after the
    * buttons are set up.
    */
   void setNextButtonEnabled(boolean value) {
      if(value) {
         fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "NEXT");
      }
      else {
         fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "NEXT");
      }
   }
   
   void clickNextButton() {
      controller.clickNextButton();
   }

   ////////////////////////////////////////////////////////////////////////////
   private JPanel createTabPanel() throws Exception {
      tabbedPane = createResourceTypeTabbedPane();
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(tabbedPane, BorderLayout.CENTER);
      return panel;
   }

   private GlobalDataResourceCategoriesTabbedPane createResourceTypeTabbedPane() throws Exception {
      GlobalDataResourceCategories categories = createCategories();
      // The pane receives this page as well as the categories.
      GlobalDataResourceCategoriesTabbedPane pane = new GlobalDataResourceCategoriesTabbedPane(categories, this);
      return pane;
   }

   private GlobalDataResourceCategories createCategories() throws Exception {
      // get gdr categories from the controller
      GlobalDataResourceCategories categories = gdrController.getDataResourceCategories();
      return categories;
   }   
   
   /**
    * <code>PageListener</code> of the 1st wizard page. On page event 7100 it passes
    * the resource type selected in the tabbed pane to the controller.
    */
   private class SelectResourceTypePageListener implements PageListener {
      public void pageEventFired(PageEvent pe) {
         // Only the closing event is handled; the current selection is forwarded as it is, even
         // when it is null.
         if(pe.getID() == PageEvent.PAGE_CLOSING) {
            controller.fireResourceTypeSelected(tabbedPane.getSelectedResourceType());
         }
      }
   }
}
