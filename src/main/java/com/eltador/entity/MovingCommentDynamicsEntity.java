/*
 * Serializable summary of a dynamic post: its content, one picture entity, and integer flags for
 * collection, praise and vote.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MovingCommentDynamicsEntity implements Serializable {
    private static final long serialVersionUID = -257986196836542507L;
    public int id;
    public String content;
    public MovingCommentPicEntity image;
    public int iscollection;
    public int ispraise;
    public int ishavevote;
}
