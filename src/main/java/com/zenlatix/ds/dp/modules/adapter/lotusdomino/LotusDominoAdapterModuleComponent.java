/*
 * Builds the Lotus Domino adapter's operation factories for the host module framework, gating each
 * one on the license manager. getOperationFactories first reads a connection flag from a bundled
 * properties file through the context class loader. It then adds one factory per licensed
 * operation, and each factory gets the same connection resource name pattern and that flag. No
 * resource factories are offered.
 */
package com.zenlatix.ds.dp.modules.adapter.lotusdomino;

import com.zenlatix.ds.common.kernel.modules.LicenseManager;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.GetViewDataOperationFactory;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.NotesFormulaOperationFactory;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.PutFormDataOperationFactory;
import com.zenlatix.ds.dp.share.adapter.lotusdomino.SearchFullTextOperationFactory;
import com.zenlatix.ds.dp.spi.AdapterModuleComponent;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ResourceFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LotusDominoAdapterModuleComponent extends AdapterModuleComponent {
  private static final String MODULE_COMPONENT_NAME = "Lotus Domino Adapter";
  /**
   * [\\d]* allows zero or more digits, so both "lotusdomino_adapter:domino_server" and
   * "lotusdomino2_adapter:domino_server" match.
   */
  private static final String DEFAULT_CONNECTION_RESOURCE_NAME_REGEX =
          "lotusdomino[\\d]*_adapter:domino_server";

public void checkLicense() throws Exception {
    LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
    licenseManager.checkLicense(getModuleComponentName(), getPermittedPackageType());
  }

  private String getModuleComponentName() {
    return MODULE_COMPONENT_NAME;
  }

  private int[] getPermittedPackageType() {
    return new int[]{};
  }

  @Override
public ResourceFactory[] getResourceFactories() throws Exception {
    // Empty array, so this component contributes no resource factories.
    return new ResourceFactory[]{};
  }

  @Override
public OperationFactory[] getOperationFactories() throws Exception {

    LicenseManager licenseManager = (LicenseManager) getContext().getProxy(LicenseManager.class);
    List<OperationFactory> ofl = new ArrayList<OperationFactory>();

    boolean operationConnEnabled = false;

    InputStream in = null;

    // A missing file yields a null stream, which isOperationConnEnabled maps to false. The finally
    // block closes the stream even if reading fails.
    try {
      in = getContext().getClassLoader().getResourceAsStream("lotusdominocommon.properties");
      operationConnEnabled = isOperationConnEnabled(in);
    } finally {
      if (in != null)
        in.close();
    }

    // Each operation is checked separately, so the result holds zero to four factories in this
    // fixed order.
    if (licenseManager.checkOperation(getModuleComponentName(),
            "get_view_data")) {
      ofl.add(new GetViewDataOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX,
              operationConnEnabled));
    }

    if (licenseManager.checkOperation(getModuleComponentName(),
            "notes_formula")) {
      ofl.add(new NotesFormulaOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX,
              operationConnEnabled));
    }

    if (licenseManager.checkOperation(getModuleComponentName(),
            "search_full_text")) {
      ofl.add(new SearchFullTextOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX,
              operationConnEnabled));
    }
    
    if (licenseManager.checkOperation(getModuleComponentName(),
            "put_form_data")) {
      ofl.add(new PutFormDataOperationFactory(DEFAULT_CONNECTION_RESOURCE_NAME_REGEX,
              operationConnEnabled));
    }
    
    return ofl.toArray(new OperationFactory[]{});
  }

  /**
   * Returns false for a null stream, for an absent key (default "false"), or for any value other
   * than "true" ignoring case. A load failure is logged as a warning and also returns false.
   */
  private boolean isOperationConnEnabled(InputStream in) {
    boolean operationConnEnabled = false;
    try {

      if (in == null)
        return false;

      Properties props = new Properties();
      props.load(in);
      String value = props.getProperty("operation.connection.enabled",
              Boolean.FALSE.toString());

      // parseBoolean is case-insensitive: "TRUE" gives true, while "yes" or "1" give false.
      operationConnEnabled = Boolean.parseBoolean(value);

    } catch (Exception e) {
      getContext().log().warn("Could not initialize \"lotusdominocommon.properties\".",
              e);
    }

    return operationConnEnabled;
  }

  public static void main(String[] args) {
    // The + here needs at least one digit, and the digits in "lotusdomino65_adapter" satisfy it,
    // so this prints "matched: true".
    System.out.println("matched: " + "lotusdomino65_adapter".matches("lotusdomino[\\d]+_adapter"));
  }
}
