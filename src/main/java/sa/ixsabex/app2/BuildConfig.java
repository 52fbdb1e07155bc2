package sa.ixsabex.app2;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sa.ixsabex.app2";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionNormal";
  public static final int VERSION_CODE = 410034700;
  public static final String VERSION_NAME = "4.10.347";
  public static final String API_BASE_URL = "https://app-api.carrier.example/v1/";
  public static final String API_CATEGORY = "sim-pack";
  public static final String BUILD_ID = "null";
  public static final String BUILD_NUMBER = "null";
  public static final String JAWAL_CONTROL_LITE_URL = "https://dc.carrier.example/jawwal-control?lang=%s";
  public static final String RAISE_COMPLAINT_URL = "https://www.carrier.example/%s/content/support-form-page";
  public static final String VAT_CERTIFICATE = "https://carrier.example/%s/vatcertificate";
}
