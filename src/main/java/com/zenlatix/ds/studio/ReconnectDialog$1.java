package com.zenlatix.ds.studio;
