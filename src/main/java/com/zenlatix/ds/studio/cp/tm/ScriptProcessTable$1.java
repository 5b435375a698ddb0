package com.zenlatix.ds.studio.cp.tm;
