package com.eltador.entity;

import java.io.Serializable;

/**
 * Update check result. hasNewVersion is 1 when a newer version exists, and updateType 1 means the
 * update is forced.
 */
public class Version implements Serializable {
    private static final long serialVersionUID = 19874543545465L;
    /**
     * currVersion : String 当前版本
     * hasNewVersion : Integer 有新版本：1 无：0
     * description : String 更新信息
     * url:String 下载地址
     */

    public String currVersion;
    public int hasNewVersion;
    public String description;
    public String url;
    public int updateType; // 0普通更新，1强制更新
    public int buildid;
}
