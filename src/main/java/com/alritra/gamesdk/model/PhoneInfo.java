package com.alritra.gamesdk.model;

/**
 * 设备信息
 */
public class PhoneInfo {
    private String device;
    private String phoneType;
    private String cpuId;
    private String deviceName;
    private String phoneNum;
    private String imei;
    private String imsi;
    private String iccid;
    private String androidId;
    private String mac;

    public void setDevice(String device) {
        this.device = device;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public void setCpuId(String cpuId) {
        this.cpuId = cpuId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Only deviceName can be read back; the other fields are only written here.
     */
    public String getDeviceName() {
        return deviceName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    /**
     * The setter names keep upper-case acronyms while the fields are lower case, so anything
     * reading fields by name sees imei, imsi and iccid.
     */
    public void setIMEI(String imei) {
        this.imei = imei;
    }

    public void setIMSI(String imsi) {
        this.imsi = imsi;
    }

    public void setICCID(String iccid) {
        this.iccid = iccid;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
