/*
 * Variable-length field model that adds nothing to CompatFieldModel.
 */
package com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.classic;

import com.zenlatix.ds.dp.share.adapter.structuredtext.common.compat.CompatFieldModel;

public class CompatVariableLengthFieldModel extends CompatFieldModel
{
}
