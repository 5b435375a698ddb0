package com.zenlatix.ds.dp.share.adapter.db.oracle.compat;

import com.zenlatix.ds.dp.share.adapter.db.compat.ActionHolder;
import com.zenlatix.ds.dp.share.adapter.db.compat.Actions;
import com.zenlatix.ds.dp.share.adapter.db.compat.DefaultGetBatchSize;
import com.zenlatix.ds.dp.spi.DataProcessingModuleContext;
import com.zenlatix.ds.dp.spi.ResourceConfiguration;

import java.sql.Connection;

/**
 * Gets the batch size for Oracle.
 */
public class OracleGetBatchSize implements Actions.GetBatchSize {

  private static final int BATCH_SIZE = 50;
  
  private final DefaultGetBatchSize defaultBatchSizeAction = new DefaultGetBatchSize();
  private final DefaultGetBatchSize ociBatchSizeAction = new DefaultGetBatchSize(BATCH_SIZE);

  /**
   * Returns the batch size for Oracle.<br>
   * OCI connections use a batch size of 50,
   * all other connections use the default batch size.
   */
  public int run(ActionHolder actionHolder, ResourceConfiguration configuration, Connection connection, DataProcessingModuleContext dpmc)
      throws Exception {
    // The batch size depends on the URL prefix alone; a null URL gets the default size.
    String url = actionHolder.getGetToConnectionURLAction().run(actionHolder, configuration);
    // The URL from the thin XA action starts with "jdbc:oracle:thin", so this factory always takes
    // the default branch.
    if (url != null && url.startsWith("jdbc:oracle:oci")) {
      return ociBatchSizeAction.run(actionHolder, configuration, connection, dpmc);
    }
    return defaultBatchSizeAction.run(actionHolder, configuration, connection, dpmc);
  }
}
