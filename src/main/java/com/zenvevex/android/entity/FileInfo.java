/*
 * A file entry with name, path, integer id and a selection flag that starts false.
 */
package com.zenvevex.android.entity;

import com.zalvarel.lutil.entity.LEntity;

public class FileInfo extends LEntity {
	public String fileName;//文件名
	public String filePath;//文件路径
	public boolean isSelect = false;//文件是否被选中
	public int id;//文件id
}
