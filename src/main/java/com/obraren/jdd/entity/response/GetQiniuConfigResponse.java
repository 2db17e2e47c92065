/*
 * Parsed by JddApi.getQiniuConfig; data.qiNiuConfig carries the upload token, an image host and a
 * file name. The key qiNiuConfig is matched with its exact casing, so renaming the field breaks
 * parsing.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Upload token answer (90003).
 */
public class GetQiniuConfigResponse extends JddCommonResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private QiNiuConfig qiNiuConfig;

        public QiNiuConfig getQiNiuConfig() {
            return qiNiuConfig;
        }

        public static class QiNiuConfig {

            private String token;
            private String imgHost;
            private String fileName;

            public String getToken() {
                return token;
            }

            public String getImgHost() {
                return imgHost;
            }

            public String getFileName() {
                return fileName;
            }

        }
    }
}
