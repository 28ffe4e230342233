/*
 * Binds the six views of a work cell into a ReadingItemAdapter.ViewHolder by id and nulls all six
 * on unbind. The six are the image, the listener and like counts, the title, the count row and the
 * tag image.
 */
package com.zenvevex.android.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zenvevex.android.R;

public class ReadingItemAdapter$ViewHolder$$ViewBinder<T extends ReadingItemAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id, or a view of another type, stops binding with an
        // error that carries the quoted field name, so the layout must hold all six ids.
        view = finder.findRequiredView(source, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
        target.itemStudentItemIv = finder.castView(view, R.id.item_student_item_iv, "field 'itemStudentItemIv'");
        view = finder.findRequiredView(source, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
        target.itemStudentItemTvListenerCount = finder.castView(view, R.id.item_student_item_tvListenerCount, "field 'itemStudentItemTvListenerCount'");
        view = finder.findRequiredView(source, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
        target.itemStudentItemTvLikeCount = finder.castView(view, R.id.item_student_item_tvLikeCount, "field 'itemStudentItemTvLikeCount'");
        view = finder.findRequiredView(source, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
        target.itemStudentItemTitle = finder.castView(view, R.id.item_student_item_title, "field 'itemStudentItemTitle'");
        // The count row is bound as a LinearLayout, so the view under that id in the layout must
        // be one.
        view = finder.findRequiredView(source, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
        target.itemStudentItemLlCount = finder.castView(view, R.id.item_student_item_llCount, "field 'itemStudentItemLlCount'");
        view = finder.findRequiredView(source, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
        target.itemStudentItemIvTag = finder.castView(view, R.id.item_student_item_ivTag, "field 'itemStudentItemIvTag'");
    }

    /**
     * Clearing every field lets the holder drop its references to the cell's views once they are
     * no longer needed.
     */
    @Override public void unbind(T target) {
        target.itemStudentItemIv = null;
        target.itemStudentItemTvListenerCount = null;
        target.itemStudentItemTvLikeCount = null;
        target.itemStudentItemTitle = null;
        target.itemStudentItemLlCount = null;
        target.itemStudentItemIvTag = null;
    }
}
