package com.zenrevex.order_goods.bean;

import java.io.Serializable;

/**
 * The registration screen's record: it arrives as the Serializable extra "data", and goes back to the
 * caller or the server as Gson JSON with the current position filled in through the setters. The
 * values it only hands out arrive through Java serialization or Gson, so they have no setters.
 */
public class MapRegisterBean implements Serializable {
    int registerType;//1：抵达 2：离开
    int registerStatus;//1：已登记
    int forceStatus;//1：需要拍照
    int positionAbnormalStatus;//1：提示位置异常
    String shopsId;
    String shopsLat;
    String shopsLon;
    String shopsAddress;
    String distanceDifference;
    String registerLat;
    String registerLon;
    String registerDate;
    String registerAddress;
    String lat;
    String lon;
    String address;
    String positionDifference;
    int positionStatus;

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPositionDifference(String positionDifference) {
        this.positionDifference = positionDifference;
    }

    public void setPositionStatus(int positionStatus) {
        this.positionStatus = positionStatus;
    }

    public int getRegisterType() {
        return registerType;
    }

    public int getRegisterStatus() {
        return registerStatus;
    }

    public int getForceStatus() {
        return forceStatus;
    }

    public int getPositionAbnormalStatus() {
        return positionAbnormalStatus;
    }

    public String getShopsId() {
        return shopsId;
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

    public String getDistanceDifference() {
        return distanceDifference;
    }

    public String getRegisterLat() {
        return registerLat;
    }

    public String getRegisterLon() {
        return registerLon;
    }

    public String getRegisterDate() {
        return registerDate;
    }

    public String getRegisterAddress() {
        return registerAddress;
    }
}
