/*
 * Serializable reference to a service station by id and name.
 */
package com.eltador.entity;

import java.io.Serializable;

public class ServiceEntity implements Serializable {

    private static final long serialVersionUID = -5010422648756234794L;
    public String id;
    public String name;

}
