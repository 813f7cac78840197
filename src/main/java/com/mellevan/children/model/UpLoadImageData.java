/*
 * Gson fills DataBean with the path of the uploaded image, taken from the reply of uploadImage.
 */
package com.mellevan.children.model;

/**
 * Reply of /image/upload: data.path is the URL the stored image is served under.
 */
public class UpLoadImageData extends BaseResponse<UpLoadImageData.DataBean> {

    public static class DataBean {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
