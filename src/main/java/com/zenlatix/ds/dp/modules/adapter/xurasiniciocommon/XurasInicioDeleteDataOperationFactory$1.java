package com.zenlatix.ds.dp.modules.adapter.xurasiniciocommon;
