/*
 * Holds fixed endpoint addresses and app identifiers as static string constants; of these, only
 * UPLOAD_PIC_URL is read in the code shown here, as the address RoomUtil posts photos to.
 */
package com.zenrevex.order_goods.utils;

public class Constants {
    public static final String REGISTER_ADMIT_URL = "https://api.example/pms-web/api/amap/addRegisterUploadLocation";
    public static final String UPLOAD_POSITION_URL = "https://api.example/pms-web/api/amap/addDynamicUploadLocation";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
    public static final String CHECK_APP_VERSION_URL = "https://api.example/pms-web/api/version/getLatestVersion";
    public static final String APP_MINI_PROGRAM_ID ="YOUR_MINI_PROGRAM_ID";
    public static final String ORDER_PRINT_URL ="https://api.example/pms-web/api/print/getOrderPrint";
    public static final String UPLOAD_PIC_URL = "https://api.example/pms-web/common/uploadBase64";

}
