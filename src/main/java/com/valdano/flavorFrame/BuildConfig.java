package com.valdano.flavorFrame;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.valdano.photo_frames.spring_photo_frames";
  public static final String BUILD_TYPE = "frames_spring_release";
  public static final String FLAVOR = "frames_spring";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "18.2";
  public static final String CONTENT_PROVIDER_URI = "content://valdano.photo_frames.frames_spring/";
  public static final String CONTENT_PROVIDER_URI_PREFIX = "valdano.photo_frames";
  public static final String admob_app_id = "ca-app-pub-0000000000000000~0000000000";
  public static final String admob_id_banner = "ca-app-pub-0000000000000000/1111111111";
  public static final String admob_id_interstitial = "ca-app-pub-0000000000000000/2222222222";
  public static final int database_version = 1;
  public static final String in_app_no_ads_sku = "no_ads";
  public static final boolean mostrar_anuncios = true;
  public static final String pk_r = "BAQADIwjTkXQ0miPNoU26B8Ifb/ELk9gdR/jofY8k5b6dUMyafnwkwSedN534iHjD7E0xcI9/kXOUpbi3fYzxnX3gowJOd6kwMTTrLMYvgo88jV0H2W95+ircPAzpWTJxb2Slw92ROA38Yx3wMEV1LbBZurnmpajGCG2o9AW23r4ITlJ0CjFJJWV9bpHsr0KPKXZL0C2r266wszlY+As2gWXJB8i36s0wEd/BKbUyFaX79WnzTCBexnkGHeAD3XdPrAApQ/d8g+YgmFeTI/sVgeq6wxJJBYF3Xt6urKBvjVklT/Rsfn4XkEPEIgKTIzvcOWJKEquaBKGv5R4C2TLFAVJcN+lAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
  public static final String pk_r_p = "BAQADIwjTkXQ0miPNoU26BpAlMerA8Ifb/ELk9gdR/jofY8k5b6dUMyafnwkwSedN534iHjD7E0xcI9/kXOUpbi3fYzxnX3gowJOd6kwMTTrLMYvgo88jV0H2W95+ircPAzpWTJxb2Slw92ROA38Yx3wMEV1LbBZurnmpajGCG2o9AW23r4ITlJ0CjFJJWV9bpHsr0KPKXZL0C2r266wszlY+As2gWXJB8i36s0wEd/BKbUyFaX79WnzTCBexnkGHeAD3XdPrAApQ/d8g+YgmFeTI/sVgeq6wxJJBYF3Xt6urKBvjVklT/Rsfn4XkEPEIgKTIzvcOWJKEquaBKGv5R4C2TLFAVJcN+lAEQACKgCBIIMA8QACOAAFEQAB0w9GikhqkgBNAjIBIIM";
}
