package com.albevia.model.response;

import java.util.List;

/**
 * The avatar catalogue (app/image/avatars/ios/avatars.json). Unlike the other responses it is not
 * wrapped in the code/message/data envelope: the file holds only the avatars array.
 */
public class Head {

    private List<HeadItem> avatars;

    public Head() {
    }

    public List<HeadItem> getAvatars() {
        return avatars;
    }

    public void setAvatars(List<HeadItem> avatars) {
        this.avatars = avatars;
    }

    @Override
    public String toString() {
        return "Head{" +
                "avatars=" + avatars +
                '}';
    }

    /**
     * One avatar. image is the path under the avatar base URL, without the "@2x.png" suffix.
     */
    public static class HeadItem {

        private String image;

        public HeadItem() {
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        @Override
        public String toString() {
            return "HeadItem{" +
                    "image='" + image + '\'' +
                    '}';
        }
    }
}
