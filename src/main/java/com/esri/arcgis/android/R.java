package com.esri.arcgis.android;

/* Automatically generated file. DO NOT MODIFY */
public final class R {
    private R() {}
    public static final class string {
        private string() {}
        public static final int app_name = 0x7f100044;
    }
    public static final class style {
        private style() {}
        public static final int AppTheme = 0x7f110028;
    }
}
