/*
 * Pairs a comment id with an extend object that nests the reply and dynamic details.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MovingCommentEntity implements Serializable {
    private static final long serialVersionUID = 970404758643728242L;
    public String id;
    public MovingCommentExtendEntity extend;
}
