package com.zenlatix.ds.boot;
