/*
 * Search filter for nearby users that keeps gender, ages, profession and home town as strings.
 */
package com.eltador.entity;

import java.io.Serializable;

public class NearlyUserSearchEntity implements Serializable {
    private static final long serialVersionUID = -3094481858274674427L;
    public String gender;//":0,
    public String ages;//":0,
    public String profession;//":0,
    public String homeTown;//":0
}
