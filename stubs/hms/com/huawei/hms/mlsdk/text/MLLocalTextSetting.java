/* Stand-in for Huawei's ML Kit (not served by any registry): the settings of an on-device text analyzer. */
package com.huawei.hms.mlsdk.text;

public class MLLocalTextSetting {
    private int ocrMode;
    private String language;

    public int getOCRMode() {
        return ocrMode;
    }

    public String getLanguage() {
        return language;
    }

    public static class Factory {
        private final MLLocalTextSetting setting = new MLLocalTextSetting();

        public Factory setOCRMode(int ocrMode) {
            setting.ocrMode = ocrMode;
            return this;
        }

        public Factory setLanguage(String language) {
            setting.language = language;
            return this;
        }

        public MLLocalTextSetting create() {
            return setting;
        }
    }
}
