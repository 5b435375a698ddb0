/*
 * Base for structured text resources. It keeps the resource context and configuration for
 * subclasses, which describe the layout through group, record and field lists. The Resource
 * lifecycle methods do nothing here.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.binary;

import com.zenlatix.ds.dp.spi.Configuration;
import com.zenlatix.ds.dp.spi.Resource;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;
import com.zenlatix.ds.dp.spi.ResourceContext;

import java.util.List;

public abstract class StructuredTextResource implements Resource{
	
    private final ResourceContext context;
    private final ResourceConfiguration conf;
   
	public StructuredTextResource(final ResourceContext context, final ResourceConfiguration conf){
		this.context = context;
		this.conf = conf;
	}

	protected ResourceContext getContext() {
		return this.context;
	}


	protected ResourceConfiguration getConf() {
		return conf;
	}

	public abstract List getGroupList();

	public abstract List getRecordList();

	public abstract FieldModel[] getFormatFields();
	
	/**
	 * Walks the configuration node tree depth-first, recursing into each child with the depth
	 * increased by one.
	 */
	private void printTreeInfo(final Configuration.NodeIterator parent, int depth) {
		if(parent.hasChildren()) {
			final Configuration.NodeIterator i = parent.childrenIterator();
			while(i.next()) {
				printTreeInfo( i ,depth +1);
			}
		}
	}
	
	/**
	 * Prefixes one space per depth level; depth 3 and "X" give "   X".
	 */
	private String getTabbedString(String str, int depth) {
		StringBuilder sb = new StringBuilder();
		for(int i=0;i<depth;i++) {
			sb.append(" ");
		}
		sb.append(str);
		return sb.toString();
	}

	public void setup() throws Exception {
    }

    public void cleanup() throws Exception {
    }

    public void destroy() throws Exception {

    }
}
