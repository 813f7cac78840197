/*
 * Typed reply: getData().getChannelKey() yields the media-channel key, and the holder is null if
 * the reply has no data.
 */
package com.mellevan.children.model;

/**
 * Reply of /videoCall/get_channel_key: data.channelKey is the key for joining the media channel.
 */
public class ChannelKeyData extends BaseResponse<ChannelKeyData.DataBean> {

    public static class DataBean {

        private String channelKey;

        public String getChannelKey() {
            return channelKey;
        }
    }
}
