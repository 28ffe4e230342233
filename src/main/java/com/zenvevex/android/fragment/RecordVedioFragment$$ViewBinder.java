/*
 * Connects RecordVedioFragment to its inflated layout. bind looks up seven views by id, stores
 * them in the fragment's package-visible fields and gives five of them click listeners that call
 * the fragment's handlers. unbind clears the same seven fields, and the fragment reaches both
 * methods through ButterKnife.bind and ButterKnife.unbind.
 */
package com.zenvevex.android.fragment;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.zenvevex.android.R;

public class RecordVedioFragment$$ViewBinder<T extends RecordVedioFragment> implements ButterKnife.ViewBinder<T>
{
	@Override
	public void bind ( final butterknife.ButterKnife.Finder finder, final T target, Object source )
	{
		View view;
		// findRequiredView fails with an error naming the quoted field when the id is absent from
		// source, so every listed view must exist in the layout. castView then casts to the
		// field's type and reuses the same text in its error.
		view = finder.findRequiredView(source, R.id.fragment_record_surfce, "field 'mSurfaceView'");
		target.mSurfaceView = finder.castView(view, R.id.fragment_record_surfce, "field 'mSurfaceView'");
		view = finder.findRequiredView(source, R.id.fragment_record_ivCarema, "field 'fragmentRecordIvCarema' and method 'switchCamera'");
		target.fragmentRecordIvCarema = finder.castView(view, R.id.fragment_record_ivCarema, "field 'fragmentRecordIvCarema'");
		// The listener goes on the same view just stored in the field. The debouncing base class
		// drops a second tap that arrives before the first has been handled on the main thread.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick ( android.view.View view )
			{
				target.switchCamera();
			}
		});
		view = finder.findRequiredView(source, R.id.fragment_record_ivDelete, "field 'fragmentRecordIvDelete' and method 'deleteRecord'");
		target.fragmentRecordIvDelete = finder.castView(view, R.id.fragment_record_ivDelete, "field 'fragmentRecordIvDelete'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick ( android.view.View view )
			{
				target.deleteRecord();
			}
		});
		view = finder.findRequiredView(source, R.id.fragment_record_ivTakePhoto, "field 'fragmentRecordIvTakePhoto' and method 'startRecord'");
		target.fragmentRecordIvTakePhoto = finder.castView(view, R.id.fragment_record_ivTakePhoto, "field 'fragmentRecordIvTakePhoto'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick ( android.view.View view )
			{
				target.startRecord();
			}
		});
		view = finder.findRequiredView(source, R.id.fragment_record_ivSelect, "field 'fragmentRecordIvSelect' and method 'finishRecording'");
		target.fragmentRecordIvSelect = finder.castView(view, R.id.fragment_record_ivSelect, "field 'fragmentRecordIvSelect'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick ( android.view.View view )
			{
				target.finishRecording();
			}
		});
		view = finder.findRequiredView(source, R.id.fragment_camera_ivCancle, "field 'fragmentCameraIvCancle' and method 'cancleRecord'");
		target.fragmentCameraIvCancle = finder.castView(view, R.id.fragment_camera_ivCancle, "field 'fragmentCameraIvCancle'");
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick ( android.view.View view )
			{
				target.cancleRecord();
			}
		});
		// The timer text gets no click handler; only its field is bound.
		view = finder.findRequiredView(source, R.id.fragment_record_vedio_tvTime, "field 'fragmentRecordVedioTvTime'");
		target.fragmentRecordVedioTvTime = finder.castView(view, R.id.fragment_record_vedio_tvTime, "field 'fragmentRecordVedioTvTime'");
	}
	@Override
	public void unbind ( T target )
	{
		// Nulling every bound field releases the views once the fragment's view is destroyed. The
		// fragment's timer thread also ends its loop when it finds fragmentRecordVedioTvTime null.
		target.mSurfaceView = null;
		target.fragmentRecordIvCarema = null;
		target.fragmentRecordIvDelete = null;
		target.fragmentRecordIvTakePhoto = null;
		target.fragmentRecordIvSelect = null;
		target.fragmentCameraIvCancle = null;
		target.fragmentRecordVedioTvTime = null;
	}
}
