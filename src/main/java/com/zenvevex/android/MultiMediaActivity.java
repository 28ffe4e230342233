/*
 * Full-screen picker with three text tabs (album, take photo, take video) that swap a matching
 * fragment into the content frame. selectPage is the single path for tab changes: onCreate calls
 * it for the album tab, and the bound click handler calls it with the tapped tab's id. Each change
 * resets the tab colours, highlights the chosen one and replaces the fragment in one transaction.
 */
package com.zenvevex.android;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zenvevex.android.fragment.AlbumsFragment;
import com.zenvevex.android.fragment.CameraFragment;
import com.zenvevex.android.fragment.VideoFragment;
import com.umeng.analytics.MobclickAgent;

public class MultiMediaActivity extends AppCompatActivity {

	public static final int REQUEST = 1;
	@BindView(R.id.tvAlbum)
	TextView tvAlbum;
	@BindView(R.id.tvTakePhoto)
	TextView tvTakePhoto;
	@BindView(R.id.tvTakeVideo)
	TextView tvTakeVideo;

	private FragmentManager fragmentManager;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or the window rejects
		// it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_multi_media);
		ButterKnife.bind(this);
		fragmentManager = this.getSupportFragmentManager();
		// The album tab is shown first, and this also sets its highlight.
		this.selectPage(R.id.tvAlbum);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@OnClick({R.id.tvAlbum, R.id.tvTakePhoto, R.id.tvTakeVideo})
	protected void onClick(View view) {
		this.selectPage(view.getId());
	}

	private void selectPage(int id) {
		// All three tabs are reset first, so only the chosen one ends up highlighted, whichever
		// tab was active before.
		tvAlbum.setTextColor(ContextCompat.getColor(this, R.color.text_333));
		tvTakePhoto.setTextColor(ContextCompat.getColor(this, R.color.text_333));
		tvTakeVideo.setTextColor(ContextCompat.getColor(this, R.color.text_333));
		FragmentTransaction ft = fragmentManager.beginTransaction();
		switch (id) {
			case R.id.tvAlbum:
				tvAlbum.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
				// A new fragment instance replaces the current one on every selection, so a tab's
				// previous fragment state is not kept; tapping the active tab rebuilds it.
				ft.replace(R.id.flContent, new AlbumsFragment());
				break;
			case R.id.tvTakePhoto:
				tvTakePhoto.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
				ft.replace(R.id.flContent, new CameraFragment());
				break;
			case R.id.tvTakeVideo:
				tvTakeVideo.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
				ft.replace(R.id.flContent, new VideoFragment());
				break;
		}
		// An id that matches no tab still commits an empty transaction: the colours are reset and
		// the content is unchanged.
		ft.commit();

	}
}
