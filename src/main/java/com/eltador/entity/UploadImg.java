/*
 * Serializable record of a local picture path queued for upload, with an int mType; the
 * no-argument constructor keeps mType at 0.
 */
package com.eltador.entity;

import java.io.Serializable;

public class UploadImg implements Serializable {

	private static final long serialVersionUID = -148538571545L;
	// 待上传到七牛的图片地址
	public String mPicPath;
	// 0是表示相册添加图片，1标识拍照，在取消时需要把拍照产生的图片删除掉
	public int mType = 0;

    public UploadImg(String mPicPath, int mType) {
        this.mPicPath = mPicPath;
        this.mType = mType;
    }

    public UploadImg() {
        super();
    }

}
