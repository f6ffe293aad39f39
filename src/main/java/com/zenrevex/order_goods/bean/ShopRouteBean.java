/*
 * Carries a shop route in both directions: Gson fills it from the incoming JSON, with a person id,
 * visit date, return id, status and list of shops. The map screen also builds fresh instances with
 * only a few ids set and serialises them as its result. ShopBean holds one shop with coordinates
 * kept as strings, which the screen parses, and it is Serializable so it can travel in marker
 * bundles.
 */
package com.zenrevex.order_goods.bean;

import java.io.Serializable;
import java.util.List;

public class ShopRouteBean {
    String psndocId;
    String visitDate;
    String returnId;
    /**
     * Has a getter but no setter, so only JSON parsing fills it.
     */
    int returnStatus;
    List<ShopBean> bodyInfo;
    /**
     * Used only in outgoing results, where it names the shop the user chose.
     */
    String shopsId;

    public void setBodyInfo(List<ShopBean> bodyInfo) {
        this.bodyInfo = bodyInfo;
    }

    public void setShopsId(String shopsId) {
        this.shopsId = shopsId;
    }

    public void setPsndocId(String psndocId) {
        this.psndocId = psndocId;
    }

    public void setVisitDate(String visitDate) {
        this.visitDate = visitDate;
    }

    public void setReturnId(String returnId) {
        this.returnId = returnId;
    }



    public int getReturnStatus() {
        return returnStatus;
    }

    public String getPsndocId() {
        return psndocId;
    }

    public String getVisitDate() {
        return visitDate;
    }

    public String getReturnId() {
        return returnId;
    }

    public List<ShopBean> getBodyInfo() {
        return bodyInfo;
    }

    public static class ShopBean implements Serializable {
        String shopsId;
        String shopsName;
        String shopsLat;
        String shopsLon;
        String shopsAddress;
        int visitStatus;//1：未拜访 2：拜访中3：已拜访 4：失访
        /**
         * Has no setter, so its value comes only from JSON parsing; an absent field stays 0 and
         * hides the visit entry.
         */
        int visitFlag;//1：显示拜访入口

        public void setShopsId(String shopsId) {
            this.shopsId = shopsId;
        }

        public void setShopsName(String shopsName) {
            this.shopsName = shopsName;
        }

        public void setShopsLat(String shopsLat) {
            this.shopsLat = shopsLat;
        }

        public void setShopsLon(String shopsLon) {
            this.shopsLon = shopsLon;
        }

        public void setShopsAddress(String shopsAddress) {
            this.shopsAddress = shopsAddress;
        }

        public void setVisitStatus(int visitStatus) {
            this.visitStatus = visitStatus;
        }

        public String getShopsId() {
            return shopsId;
        }

        public String getShopsName() {
            return shopsName;
        }

        public String getShopsLat() {
            return shopsLat;
        }

        public String getShopsLon() {
            return shopsLon;
        }

        public String getShopsAddress() {
            return shopsAddress;
        }

        public int getVisitStatus() {
            return visitStatus;
        }

        public int getVisitFlag() {
            return visitFlag;
        }
    }
}
