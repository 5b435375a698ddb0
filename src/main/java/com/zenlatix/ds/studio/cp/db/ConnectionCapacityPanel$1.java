package com.zenlatix.ds.studio.cp.db;

/*synthetic*/
 class ConnectionCapacityPanel$1 {}
