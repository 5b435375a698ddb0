package com.zenlatix.ds.studio.migration;
