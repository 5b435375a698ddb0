package com.zenlatix.ds.studio.cp.gdr;

interface WizardController {
   /**
    * Receives the type chosen on the first page; it may be null.
    */
   void fireResourceTypeSelected(GlobalDataResourceType type);  // call from SelectResourceTypePage.SelectResourceTypePageListener
   void clickNextButton();  // call from SelectResourceTypePage -> controller.clickNextButton();
}
