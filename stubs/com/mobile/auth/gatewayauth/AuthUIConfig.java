package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Aliyun one-click login's auth-page style: the settings, kept by name. */
public class AuthUIConfig {
    final Map<String, Object> values;

    AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String name, Object... value) {
            values.put(name, value.length == 1 ? value[0] : value);
            return this;
        }

        public Builder setAppPrivacyOne(String name, String url) { return set("appPrivacyOne", name, url); }
        public Builder setAppPrivacyColor(int base, int link) { return set("appPrivacyColor", base, link); }
        public Builder setNavHidden(boolean v) { return set("navHidden", v); }
        public Builder setCheckboxHidden(boolean v) { return set("checkboxHidden", v); }
        public Builder setLogoHidden(boolean v) { return set("logoHidden", v); }
        public Builder setSloganHidden(boolean v) { return set("sloganHidden", v); }
        public Builder setSwitchAccHidden(boolean v) { return set("switchAccHidden", v); }
        public Builder setNumberFieldOffsetX(int v) { return set("numberFieldOffsetX", v); }
        public Builder setNumberLayoutGravity(int v) { return set("numberLayoutGravity", v); }
        public Builder setNumberSize(int v) { return set("numberSize", v); }
        public Builder setNumFieldOffsetY(int v) { return set("numFieldOffsetY", v); }
        public Builder setPrivacyOffsetY(int v) { return set("privacyOffsetY", v); }
        public Builder setPrivacyBefore(String v) { return set("privacyBefore", v); }
        public Builder setPageBackgroundPath(String v) { return set("pageBackgroundPath", v); }
        public Builder setLogBtnOffsetY(int v) { return set("logBtnOffsetY", v); }
        public Builder setNavText(String v) { return set("navText", v); }
        public Builder setNavTextSize(int v) { return set("navTextSize", v); }
        public Builder setSloganOffsetY(int v) { return set("sloganOffsetY", v); }
        public Builder setSloganTextSize(int v) { return set("sloganTextSize", v); }
        public Builder setLogBtnMarginLeftAndRight(int v) { return set("logBtnMarginLeftAndRight", v); }
        public Builder setLogBtnWidth(int v) { return set("logBtnWidth", v); }
        public Builder setLogBtnLayoutGravity(int v) { return set("logBtnLayoutGravity", v); }
        public Builder setLogBtnHeight(int v) { return set("logBtnHeight", v); }
        public Builder setLogBtnBackgroundPath(String v) { return set("logBtnBackgroundPath", v); }
        public Builder setDialogWidth(int v) { return set("dialogWidth", v); }
        public Builder setDialogHeight(int v) { return set("dialogHeight", v); }
        public Builder setDialogBottom(boolean v) { return set("dialogBottom", v); }
        public Builder setAuthPageActIn(String in, String out) { return set("authPageActIn", in, out); }
        public Builder setAuthPageActOut(String in, String out) { return set("authPageActOut", in, out); }
        public Builder setVendorPrivacyPrefix(String v) { return set("vendorPrivacyPrefix", v); }
        public Builder setVendorPrivacySuffix(String v) { return set("vendorPrivacySuffix", v); }
        public Builder setProtocolGravity(int v) { return set("protocolGravity", v); }
        public Builder setScreenOrientation(int v) { return set("screenOrientation", v); }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
