package com.zenlatix.ds.kernel;
