/*
 * Parsed by JddApi.getShareInfo, which always asks for the share_app text. data.userShareDoc
 * carries the page url, title, image url, content and a content image. Each level mirrors a JSON
 * object and may be absent, so check data and userShareDoc for null first.
 */
package com.obraren.jdd.entity.response;

import com.obraren.jdd.http.JddCommonResponse;

/**
 * Share text answer (90002).
 */
public class GetShareInfoResponse extends JddCommonResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserShareDocBean userShareDoc;

        public UserShareDocBean getUserShareDoc() {
            return userShareDoc;
        }

        public static class UserShareDocBean {

            private String webUrl;
            private String title;
            private String imageUrl;
            private String content;
            private String contentImg;

            public String getWebUrl() {
                return webUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public String getContent() {
                return content;
            }

            public String getContentImg() {
                return contentImg;
            }

        }
    }
}
