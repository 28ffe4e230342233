/*
 * Shows searched records with RecentAdapter's rows, passing "recent" as its third argument, and
 * adds no behavior of its own.
 */
package com.zenvevex.android.adapter;

import android.content.Context;

import com.zenvevex.android.entity.Record;

import java.util.List;

/**
 * Records found by a search: the rows of the recent feed, each opening its record.
 */
public class SearchWorkAdapter extends RecentAdapter {

    public SearchWorkAdapter(Context context, List<Record> results) {
        super(context, results, "recent");
    }
}
