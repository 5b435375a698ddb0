package com.zenlatix.ds.designer.gui.html.template;
