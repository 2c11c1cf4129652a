/*
 * Groups the reply entity and the dynamic entity that a moving comment refers to.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MovingCommentExtendEntity implements Serializable {
    private static final long serialVersionUID = 1090509931948374658L;
    public MovingCommentReplayEntity replay;
    public MovingCommentDynamicsEntity dynamics;
}
