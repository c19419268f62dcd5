/* Stand-in for Huawei's ML Kit (not served by any registry): an on-device text analyzer; no on-device text engine is available here, so every frame fails. */
package com.huawei.hms.mlsdk.text;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.common.MLFrame;

import java.io.IOException;

public class MLTextAnalyzer {
    private final int ocrMode;
    private final String language;

    public MLTextAnalyzer(int ocrMode, String language) {
        this.ocrMode = ocrMode;
        this.language = language;
    }

    /**
     * Always fails, while Huawei's analyzer recognises the text in the frame.
     */
    public Task<MLText> asyncAnalyseFrame(MLFrame frame) {
        return Task.forFailure(new Exception("no on-device text engine is available (language "
                + language + ", OCR mode " + ocrMode + ")"));
    }

    public void stop() throws IOException {
    }

    public static class Factory {
        private int ocrMode;
        private String language;

        public Factory(Context context) {
        }

        public Factory setLocalOCRMode(int ocrMode) {
            this.ocrMode = ocrMode;
            return this;
        }

        public Factory setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MLTextAnalyzer create() {
            return new MLTextAnalyzer(ocrMode, language);
        }
    }
}
