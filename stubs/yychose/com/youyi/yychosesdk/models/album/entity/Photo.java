/* Stand-in for the com.youyi.yychosesdk SDK (not served by any registry): one picked photo. */
package com.youyi.yychosesdk.models.album.entity;

public class Photo {
    public String path;

    public Photo(String path) {
        this.path = path;
    }
}
