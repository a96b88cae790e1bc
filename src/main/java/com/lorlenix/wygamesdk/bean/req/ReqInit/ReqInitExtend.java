/*
 * Collects device details for the init request as plain strings: identifiers, screen and display
 * data, hardware, OS, language, network and location. Each field is filled through its setter, and
 * only toString reads the fields back, turning the whole object into JSON with Gson. Numeric
 * values such as cpu_core, dpi_x or latitude are strings too, so the caller's formatting reaches
 * the JSON unchanged.
 */
package com.lorlenix.wygamesdk.bean.req.ReqInit;

import com.google.gson.Gson;

/**
 * 初始化请求: 设备详情
 */
public class ReqInitExtend {

    private String name;
    private String adid;
    private String meid;
    private String imei;
    private String imei2;
    private String oaid;
    private String udid;
    private String vaid;
    private String screen;
    /**
     * Stored as text, so a flag like this appears in the JSON as a quoted string, not a JSON
     * boolean.
     */
    private String landscape;
    private String scale;
    private String vendor;
    private String brand;
    private String product;
    private String model;
    private String lang;
    private String version;
    private String hardware;
    private String cpu_core;
    private String cpu_arch;
    private String mac;
    private String os;
    private String osv;
    private String wifi;
    private String phone;
    private String dpi_x;
    private String dpi_y;
    private String network;
    /**
     * Also a string rather than a boolean, so the JSON shows it quoted.
     */
    private String simulator;
    /**
     * Latitude and longitude are strings, so their precision is whatever the caller formatted.
     */
    private String latitude;
    private String longitude;

    public void setName(String name) {
        this.name = name;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setMeid(String meid) {
        this.meid = meid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setVaid(String vaid) {
        this.vaid = vaid;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public void setLandscape(String landscape) {
        this.landscape = landscape;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setProduct(String product) {
        this.product = product;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setHardware(String hardware) {
        this.hardware = hardware;
    }

    public void setCpu_core(String cpu_core) {
        this.cpu_core = cpu_core;
    }

    public void setCpu_arch(String cpu_arch) {
        this.cpu_arch = cpu_arch;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setDpi_x(String dpi_x) {
        this.dpi_x = dpi_x;
    }

    public void setDpi_y(String dpi_y) {
        this.dpi_y = dpi_y;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setSimulator(String simulator) {
        this.simulator = simulator;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    /**
     * The JSON form, as sent.
     */
    @Override
    public String toString() {
        // Each call makes a new Gson, which reads the fields by reflection, so each JSON key is
        // the field name as written, such as cpu_core or dpi_x. By default Gson leaves out null
        // fields, so a detail that was never set is missing rather than null: with only brand set
        // to "abc", the result is {"brand":"abc"}.
        return new Gson().toJson(this);
    }
}
