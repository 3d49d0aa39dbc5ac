// Stand-in for AppsFlyer's standard in-app event parameter names.
package com.appsflyer;

public class AFInAppEventParameterName {
    public static final String REVENUE = "af_revenue";
    public static final String CURRENCY = "af_currency";
    public static final String QUANTITY = "af_quantity";
    public static final String CONTENT_ID = "af_content_id";
    public static final String ORDER_ID = "af_order_id";
    public static final String RECEIPT_ID = "af_receipt_id";
    public static final String REGSITRATION_METHOD = "af_registration_method";
    public static final String SUCCESS = "af_success";
    public static final String TUTORIAL_ID = "af_tutorial_id";
    public static final String LEVEL = "af_level";
}
