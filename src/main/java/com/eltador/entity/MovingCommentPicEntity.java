/*
 * Serializable picture reference with an id, a key, and URLs for the original and small images.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MovingCommentPicEntity implements Serializable {

    private static final long serialVersionUID = 5733534667150710184L;
    public String id;
    public String originUrl;
    public String smallUrl;
    public String key;

}
