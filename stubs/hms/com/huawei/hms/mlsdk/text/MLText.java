/* Stand-in for Huawei's ML Kit (not served by any registry): the text an analyzer recognised. */
package com.huawei.hms.mlsdk.text;

public class MLText {
    private final String stringValue;

    public MLText(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
