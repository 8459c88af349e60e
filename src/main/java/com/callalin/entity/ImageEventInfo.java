/*
 * Models an image event in three nested levels: the event carries body, msgtype, url and info;
 * info carries w, h, orientation, mimetype, size and a thumbnail level plus its URL; the thumbnail
 * level repeats w, h, mimetype and size. Every level is a plain mutable bean, and nothing is
 * filled by default.
 */
package com.callalin.entity;

public class ImageEventInfo {

    private String body;
    /**
     * info starts null, so chains such as getInfo().getThumbnail_info() need a null check at each
     * step.
     */
    private InfoBean info;
    private String msgtype;
    private String url;

    public String getBody() {
        return body;
    }

    public InfoBean getInfo() {
        return info;
    }

    public String getMsgtype() {
        return msgtype;
    }

    public String getUrl() {
        return url;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    public void setMsgtype(String msgtype) {
        this.msgtype = msgtype;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static nested, so it can be created and set on its own without an ImageEventInfo instance.
     */
    public static class InfoBean {

        private int w;
        private int h;
        private int orientation;
        private String mimetype;
        /**
         * size is an int, so values above 2,147,483,647 cannot be stored here.
         */
        private int size;
        /**
         * thumbnail_info and thumbnail_url keep their underscore names in fields, getters and
         * setters; renaming them changes the accessor names callers use.
         */
        private ThumbnailInfoBean thumbnail_info;
        private String thumbnail_url;

        public int getH() {
            return h;
        }

        public String getMimetype() {
            return mimetype;
        }

        public int getOrientation() {
            return orientation;
        }

        public int getSize() {
            return size;
        }

        public ThumbnailInfoBean getThumbnail_info() {
            return thumbnail_info;
        }

        public String getThumbnail_url() {
            return thumbnail_url;
        }

        public int getW() {
            return w;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setMimetype(String mimetype) {
            this.mimetype = mimetype;
        }

        public void setOrientation(int orientation) {
            this.orientation = orientation;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public void setThumbnail_info(ThumbnailInfoBean thumbnail_info) {
            this.thumbnail_info = thumbnail_info;
        }

        public void setThumbnail_url(String thumbnail_url) {
            this.thumbnail_url = thumbnail_url;
        }

        public void setW(int w) {
            this.w = w;
        }

        /**
         * Shares w, h, mimetype and size with InfoBean but has no orientation or further nesting.
         */
        public static class ThumbnailInfoBean {

            private int w;
            private int h;
            private String mimetype;
            private int size;

            public int getH() {
                return h;
            }

            public String getMimetype() {
                return mimetype;
            }

            public int getSize() {
                return size;
            }

            public int getW() {
                return w;
            }

            public void setH(int h) {
                this.h = h;
            }

            public void setMimetype(String mimetype) {
                this.mimetype = mimetype;
            }

            public void setSize(int size) {
                this.size = size;
            }

            public void setW(int w) {
                this.w = w;
            }
        }
    }
}
