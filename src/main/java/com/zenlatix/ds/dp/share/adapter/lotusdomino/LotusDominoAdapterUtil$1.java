package com.zenlatix.ds.dp.share.adapter.lotusdomino;
