/*
 * Callbacks for follow, praise, retransmission and reply actions; onReply receives a comment and a
 * reply.
 */
package com.zenvevex.android.impl;

import com.zenvevex.android.entity.Comments;
import com.zenvevex.android.entity.Reply;

public interface OnDoClickLister {
    void onFollow();

    void onPraise();

    void onRetransmission();

    void onReply(Comments comment, Reply reply);

}
