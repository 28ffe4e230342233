// Stands in for entity.LResponse of the maker's library lutil (not served): one reply of LRequestTool.
package com.zalvarel.lutil.entity;

/**
 * The reply of one request.
 */
public class LResponse {

    public int responseCode;// HTTP 状态码, 没有收到回复时为 0
    public String body;// 回复的原文, 出错的回复也有, 空时为 ""
    public int requestCode;// 发请求时传入的 requestCode
}
