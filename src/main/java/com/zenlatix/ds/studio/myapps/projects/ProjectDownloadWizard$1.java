package com.zenlatix.ds.studio.myapps.projects;
