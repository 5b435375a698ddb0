package com.zenlatix.ds.studio.cp.calendar;

/*synthetic*/
 class RootRequiredDialog$1 {}
